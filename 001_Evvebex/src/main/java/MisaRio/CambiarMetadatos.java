package MisaRio;

import Ralronia.BD;

import Evvebex.ComboConSeparador;
import Evvebex.FitxDatuak;
import Evvebex.Konfigurazio;
import Evvebex.MetaListener;
import Evvebex.SubCorpus;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Ventana con campos para editar los  metadatos del Libro
 */
public class CambiarMetadatos extends JDialog {

	private static final long serialVersionUID = 1L;
	private FitxDatuak fitx; // Campos que necesitamos para los metadatos
	private MetaListener metaListener; // Listener al que se pasan los metadatos editados
	
	/**
	 * Zertan is passed on to listaIdiomas and listaSubCorpus2.
	 */
	private int Zertan;

	/**
	 * Constructor al que llamaremos cuando queramos editar los metadatos
	 *
	 * @param parent ventana padre.
	 * @param f Los campos necesarios para las clases del Libro actual
	 */
	public CambiarMetadatos(Frame parent, FitxDatuak f,int Zertan) {
		// The dialog is modal, so setVisible(true) blocks the caller until dispose() runs on save
		// or the window is closed.
		super(parent, "Edición de Metadatos", true);
		this.Zertan=Zertan;
		
		// The dialog edits a separate FitxDatuak, so closing without saving leaves f unchanged.
		// The edited values reach the caller only through the listener on save.
		fitx = new FitxDatuak();
		fitx.setMetaAutor(f.getMetaAutor());
		fitx.setMetaColeccion(f.getMetaColeccion());
		fitx.setMetaEditorial(f.getMetaEditorial());
		fitx.setMetaFecha(f.getMetaFecha());
		fitx.setMetaIdioma(f.getMetaIdioma());
		fitx.setMetaModoTraduccion(f.getMetaModoTraduccion());
		fitx.setMetaTitulo(f.getMetaTitulo());
		fitx.setMetaTraductor(f.getMetaTraductor());
		fitx.setMetaCodigo(f.getMetaCodigo());
		fitx.setSubcorpus(f.getSubcorpus());
		fitx.setMetaGenero(f.getMetaGenero());

		initComponents(); // Inicializa componentes de la ventana
		setSize(400, 500); // Se le da un tamaño a la ventana
		setResizable(false); // Para que no se pueda cambiar el tamaño de la ventana
		// Titulua
		setTitle("MisaRio");

		setLocationRelativeTo(null); // Aparecera en el centro de la pantalla

		Image icono = Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif"); // Cargamos el logo

		setIconImage(icono); // Se lo agregamos a la ventana
	}

	/**
	 * Creamos y posicionamos los campos y componentes
	 */
	// Precondiciones iniciales: Estarse llamando desde el constructor
	// Poscondiciones finales: Crear todos los campos necesarios, junto con el
	// componente de su derecha
	public void initComponents() {

		// Creamos el campo de texto donde estara el autor del libro y los posicionamos
		JTextField autor = new JTextField(fitx.getMetaAutor(), 16);
		autor.setBounds(150, 35, 200, 25);

		// Creamos el campo de texto donde estara el titulo y los posicionamos
		JTextField titulo = new JTextField(fitx.getMetaTitulo(), 16);
		titulo.setBounds(150, 70, 200, 25);

		// Creamos el campo de texto donde estara la editorial del libro y los
		// posicionamos
		JTextField editorial = new JTextField(fitx.getMetaEditorial(), 16);
		editorial.setBounds(150, 105, 200, 25);

		// Creamos el campo de texto donde estara la fecha y los posicionamos
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String lafecha;
		// A null date is shown as an empty field.
		if (fitx.getMetaFecha() == null) {
			lafecha = "";
		} else {
			lafecha = df.format(fitx.getMetaFecha());
		}
		JTextField fecha = new JTextField(lafecha, 16);

		// Creamos el campo de texto donde estara la coleccion del libro y los
		// posicionamos
		JTextField coleccion = new JTextField(fitx.getMetaColeccion(), 16);

		fecha.setBounds(150, 175, 200, 25);

		coleccion.setBounds(150, 140, 200, 25);

		JTextField traductor = new JTextField(fitx.getMetaTraductor(), 16);
		traductor.setBounds(150, 240, 200, 25);
		JLabel ltraductor = new JLabel("Traductor: ");
		ltraductor.setBounds(10, 240, 200, 25);

		// Creamos la etiqueta para el autor
		JLabel lautor = new JLabel("Autor: ");
		lautor.setBounds(10, 35, 200, 25);

		// Creamos la etiqueta para el titulo
		JLabel ltitulo = new JLabel("Titulo: ");
		ltitulo.setBounds(10, 70, 200, 25);

		// Creamos la etiqueta para la editorial
		JLabel leditorial = new JLabel("Editorial/Exp.AGA: ");
		leditorial.setBounds(10, 105, 200, 25);

		// Creamos la etiqueta para la fecha
		JLabel lfecha = new JLabel("Fecha (dd/mm/aaaa): ");
		JLabel lcoleccion = new JLabel("Colección: ");
		// Posicionamos las etiquetas para la fecha y la coleccion
		lfecha.setBounds(10, 175, 200, 25);
		lcoleccion.setBounds(10, 140, 200, 25);

		JLabel lCodigo = new JLabel("Código: ");
		JLabel lSubCorpus = new JLabel("SubCorpus: ");

		lCodigo.setBounds(10, 310, 200, 25);
		lSubCorpus.setBounds(10, 345, 200, 25);
		
		JLabel lGenero = new JLabel("Genero: ");

		lGenero.setBounds(10, 380, 200, 25);

		// Declaramos los combos que nos serviran para elegir el idioma original,el modo
		// y el genero
		JComboBox<Konfigurazio> cidioma = new JComboBox<Konfigurazio>();
		cidioma.setRenderer(new ComboConSeparador());
		JComboBox<Konfigurazio> cmodo = new JComboBox<Konfigurazio>();
		JComboBox<Konfigurazio> cgenero = new JComboBox<Konfigurazio>();
		// Llamamos a listaIdioma para que nos rellene un ArrayList con todos los
		// nombres
		ArrayList<Konfigurazio> zerren = BD.listaIdiomas(Zertan);

		// Escribimos en el combo para el idioma la lista
		boolean marraJarrita = false;
		// Index 0 of each combo is a dashed placeholder meaning "no value". Loading maps an empty
		// string to index 0, and saving maps index 0 back to an empty string.
		Konfigurazio konAux = new Konfigurazio();
		konAux.setKodea(0);
		konAux.setErakustekoIzena("----------------");
		konAux.setIzena("----------------");
		cidioma.addItem(konAux);
		// With marraJarrita already true, the SEPARATOR branch below never runs, so konAux is
		// still the dashed placeholder when it is reused for cmodo and cgenero.
		marraJarrita = true;
		for (int i = 0; i < zerren.size(); i++) {
			if (!marraJarrita && zerren.get(i).getBalioa() == 0) {
				konAux = new Konfigurazio();
				konAux.setKodea(0);
				konAux.setErakustekoIzena("SEPARATOR");
				cidioma.addItem(konAux);
				marraJarrita = true;
			}
			cidioma.addItem(zerren.get(i));
		}
		zerren = null;

		// Llamamos a listaModos para que nos rellene un ArrayList con todos los nombres
		cmodo.addItem(konAux);
		zerren = BD.listaModos();

		// Escribimos en el combo para el modo la lista
		for (int i = 0; i < zerren.size(); i++) {
			cmodo.addItem(zerren.get(i));
		}
		zerren = null;

		// Llamamos a listaGeneros para que nos rellene un ArrayList con todos los
		// nombres
		zerren = BD.listaGeneros();

		// Escribimos en el combo para el genero la lista
		cgenero.addItem(konAux);
		for (int i = 0; i < zerren.size(); i++) {
			cgenero.addItem(zerren.get(i));
		}

		boolean aurkitua = false;
		int pos = 0;

		// Esto se encarga de mostrar el idioma,modo y genero cuando entras y los autoselecciona en los combos
		if (fitx.getMetaIdioma().compareTo("") != 0) {
			// The search starts at 1 to skip the placeholder. If there is no match on getIzena,
			// pos falls back to 0.
			pos = 1;
			while (!aurkitua && pos < cidioma.getModel().getSize()) {
				if (cidioma.getModel().getElementAt(pos).getIzena().compareTo(fitx.getMetaIdioma()) == 0) {
					aurkitua = true;
				} else {
					pos++;
				}
			}
		}
		if (aurkitua == false) {
			pos = 0;
		}
		cidioma.setSelectedIndex(pos);

		aurkitua = false;
		pos = 0;

		if (fitx.getMetaGenero().compareTo("") != 0) {
			pos = 1;
			while (!aurkitua && pos < cgenero.getModel().getSize()) {
				if (cgenero.getModel().getElementAt(pos).getIzena().compareTo(fitx.getMetaGenero()) == 0) {
					aurkitua = true;
				} else {
					pos++;
				}
			}
		}

		if (aurkitua == false) {
			pos = 0;
		}
		cgenero.setSelectedIndex(pos);

		aurkitua = false;
		pos = 0;

		if (fitx.getMetaModoTraduccion().compareTo("") != 0) {
			pos = 1;
			while (!aurkitua && pos < cmodo.getModel().getSize()) {
				if (cmodo.getModel().getElementAt(pos).getIzena().compareTo(fitx.getMetaModoTraduccion()) == 0) {
					aurkitua = true;
				} else {
					pos++;
				}
			}
		}
		if (aurkitua == false) {
			pos = 0;
		}
		cmodo.setSelectedIndex(pos);

		DefaultComboBoxModel<SubCorpus> corpusModelo = new DefaultComboBoxModel<SubCorpus>();
		// This connection is used only for listaSubCorpus2 and is closed once the subcorpus combo
		// is filled.
		Connection con = BD.getConnection();
		ArrayList<SubCorpus> zerrenda = BD.listaSubCorpus2(con,Zertan);
		corpusModelo.removeAllElements();

		for (int i = 0; i < zerrenda.size(); i++) {
			corpusModelo.addElement(zerrenda.get(i));
		}

		JTextField codigo = new JTextField(fitx.getMetaCodigo(), 16);
		codigo.setBounds(150, 310, 200, 25);

		JComboBox<SubCorpus> subcorpus = new JComboBox<SubCorpus>();
		subcorpus.setModel(corpusModelo);

		for (int k = 0; k < corpusModelo.getSize(); k++) {
			// Matching is by getClave. If no entry matches, the combo keeps the first element,
			// which DefaultComboBoxModel selects when it is added, and that key is what gets
			// saved.
			if (corpusModelo.getElementAt(k).getClave() == fitx.getSubcorpus()) {
				subcorpus.setSelectedIndex(k);
			}
		}

		try {
			con.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		cmodo.setSelectedItem(fitx.getMetaModoTraduccion());
		cidioma.setBounds(150, 205, 200, 25);
		cidioma.setBackground(Color.WHITE);

		cmodo.setBounds(150, 275, 200, 25);
		cmodo.setBackground(Color.WHITE);
		JLabel lidioma = new JLabel("Idioma: ");
		lidioma.setBounds(10, 205, 200, 25);
		JLabel lmodo = new JLabel("Modo: ");
		lmodo.setBounds(10, 275, 200, 25);

		subcorpus.setSelectedItem(fitx.getSubcorpus());
		subcorpus.setBounds(150, 345, 200, 25);
		subcorpus.setBackground(Color.WHITE);

		cgenero.setBounds(150, 380, 200, 25);
		cgenero.setBackground(Color.WHITE);
		cgenero.setSelectedItem(fitx.getMetaGenero());

		codigo.setBounds(150, 310, 200, 25);

		// Creamos el boton para guardar y lo posicionamos
		JButton botondatos = new JButton("Guardar Texto");
		botondatos.setBounds(135, 435, 200, 30);
		JPanel pan = new JPanel();

		// Agregamos todos los campos al panel y el panel al content
		pan.add(lautor);
		pan.add(autor);
		pan.add(ltitulo);
		pan.add(titulo);
		pan.add(leditorial);
		pan.add(editorial);
		pan.add(lfecha);
		pan.add(fecha);
		pan.add(lcoleccion);
		pan.add(coleccion);
		pan.add(botondatos);
		pan.add(cidioma);
		pan.add(lidioma);
		pan.add(traductor);
		pan.add(cmodo);
		pan.add(ltraductor);
		pan.add(lmodo);
		pan.add(cgenero);
		pan.add(lGenero);

		pan.add(lCodigo);
		pan.add(codigo);
		pan.add(lSubCorpus);
		pan.add(subcorpus);

		getContentPane().add(pan);
		// A null layout is what makes the setBounds positions take effect. It is applied at
		// validation, so setting it after the components are added still works.
		pan.setLayout(null);

		// Añadimos el escuchador al boton para pasar los datos al listener
		// y una vez termina cerrar la ventana.
		botondatos.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fitx.setMetaAutor(autor.getText());
				fitx.setMetaColeccion(coleccion.getText());
				fitx.setMetaEditorial(editorial.getText());
				try {
					// SimpleDateFormat is lenient by default, so "32/01/2020" is stored as 1
					// February 2020. Text that does not parse as dd/MM/yyyy, including an empty
					// field, stores a null date.
					fitx.setMetaFecha(new SimpleDateFormat("dd/MM/yyyy").parse(fecha.getText()));
				} catch (ParseException ex) {

					fitx.setMetaFecha(null);
				}
				// Only the name (getIzena) of the chosen entry is stored, not its code.
				if (cidioma.getSelectedIndex() > 0) {
					fitx.setMetaIdioma(cidioma.getModel().getElementAt(cidioma.getSelectedIndex()).getIzena());
				} else {
					fitx.setMetaIdioma("");
				}
				if (cmodo.getSelectedIndex() > 0) {
					fitx.setMetaModoTraduccion(cmodo.getModel().getElementAt(cmodo.getSelectedIndex()).getIzena());

				} else {
					fitx.setMetaModoTraduccion("");
				}

				fitx.setMetaTitulo(titulo.getText());
				fitx.setMetaTraductor(traductor.getText());
				fitx.setMetaCodigo(codigo.getText());
				if (cgenero.getSelectedIndex() > 0) {
					fitx.setMetaGenero(cgenero.getModel().getElementAt(cgenero.getSelectedIndex()).getIzena());
				} else {
					fitx.setMetaGenero("");
				}

				// Unlike the other combos, subcorpus has no placeholder, so index 0 is a real
				// entry. Only an empty list gives -1, which stores 0.
				if (subcorpus.getSelectedIndex() >= 0) {
					fitx.setSubcorpus(corpusModelo.getElementAt(subcorpus.getSelectedIndex()).getClave());
				} else {
					fitx.setSubcorpus(0);
				}

				// metaListener must be set with setMetaListener before the button is pressed, or
				// this call throws a NullPointerException.
				metaListener.aukeratuMeta(fitx);
				dispose();
			}
		});

	}

	/**
	 * Funcion que sirve para asignar un listener al CambiarMetadatos
	 * 
	 * @param metaListener Listener que se utiliza para asignar
	 */
	public void setMetaListener(MetaListener metaListener) {
		this.metaListener = metaListener;
	}
}
