/*
 * Collects bibliographic metadata for a text through a fixed-size Swing form, then saves the text
 * wrapped in a TEI-style XML document. start stores the text and builds the form. initComponents
 * fills the language, mode, genre and subcorpus combo boxes from BD, opening a connection only for
 * the subcorpus list. The button handler reads every field, appends the header to the metadatos
 * field, wraps the text with setdatos, asks where to save through Ficheros, remembers that
 * location under a stored key, and disposes the window whether or not saving worked.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.ComboConSeparador;
import Evvebex.Konfigurazio;
import Evvebex.SubCorpus;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class Metadatos extends javax.swing.JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Platform line separator, written after every XML element and around the wrapped text.
	 */
	String Carro = System.getProperty("line.separator");
	public String texto1;
	/**
	 * Built with += by the button handler, so it must start empty; the window is disposed after
	 * one press, so the header is built only once.
	 */
	public String metadatos = "";
	/**
	 * Passed to BD.listaIdiomas and BD.listaSubCorpus2 to choose which languages and subcorpora
	 * are listed.
	 */
	private int Zertan;

	/**
	 * setVisible on a JFrame does not wait for the user, so the value returned is the text passed
	 * in; the wrapped version reaches disk only through the button handler.
	 */
	public String start(String texto, int Zertan) {
		// Abrimos en pantalla el formulario
		this.Zertan = Zertan;
		initComponents(texto);
		// The 400x500 size is fixed because every component is placed by absolute bounds; the
		// button ends at y 465, inside the frame.
		this.setSize(400, 500);
		this.setResizable(false);
		this.setTitle("MisaRio");
		this.setLocationRelativeTo(null);

		Image icono = Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif");
		this.setIconImage(icono);
		this.setVisible(true);
		return texto1;
	}

	/**
	 * All components are locals captured by the button's anonymous listener, so the only state
	 * that outlives this method is texto1, metadatos and the listener itself.
	 */
	public void initComponents(String texto) {
		javax.swing.JButton botondatos;
		javax.swing.JLabel lautor;
		javax.swing.JTextField autor;
		javax.swing.JLabel ltitulo;
		javax.swing.JTextField titulo;
		javax.swing.JLabel lfecha;
		javax.swing.JTextField fecha;
		javax.swing.JLabel lidioma;
		javax.swing.JComboBox<Konfigurazio> cidioma;
		javax.swing.JComboBox<Konfigurazio> cgenero;
		javax.swing.JLabel lmodo;
		javax.swing.JComboBox<Konfigurazio> cmodo;
		javax.swing.JLabel lSubCorpus;
		javax.swing.JTextField codigo;
		javax.swing.JTextField traductor;
		javax.swing.JLabel ltraductor;
		javax.swing.JLabel leditorial;
		javax.swing.JTextField editorial;
		javax.swing.JLabel lcoleccion;
		javax.swing.JTextField coleccion;
		ArrayList<Konfigurazio> zerren;
		Konfigurazio konAux;
		JLabel lGenero;

		DefaultComboBoxModel<SubCorpus> corpusModelo = new DefaultComboBoxModel<>(); // creo
																						// un
																						// modelo;
		ArrayList<SubCorpus> zerrenda;
		Connection con;

		// Set here so the button handler wraps this text rather than anything assigned later.
		texto1 = texto;

		autor = new javax.swing.JTextField("", 16);
		autor.setBounds(150, 35, 200, 25);
		titulo = new javax.swing.JTextField("", 16);
		titulo.setBounds(150, 70, 200, 25);
		editorial = new javax.swing.JTextField("", 16);
		editorial.setBounds(150, 105, 200, 25);
		fecha = new javax.swing.JTextField("", 16);
		coleccion = new javax.swing.JTextField("", 16);
		fecha.setBounds(150, 175, 200, 25);
		coleccion.setBounds(150, 140, 200, 25);
		traductor = new javax.swing.JTextField("", 16);
		traductor.setBounds(150, 240, 200, 25);
		ltraductor = new javax.swing.JLabel("Traductor: ");
		ltraductor.setBounds(10, 240, 200, 25);
		lautor = new javax.swing.JLabel("Autor: ");
		lautor.setBounds(10, 35, 200, 25);
		ltitulo = new javax.swing.JLabel("Titulo: ");
		ltitulo.setBounds(10, 70, 200, 25);
		leditorial = new javax.swing.JLabel("Editorial/Exp.AGA: ");
		leditorial.setBounds(10, 105, 200, 25);
		lfecha = new javax.swing.JLabel("Fecha: ");
		lcoleccion = new javax.swing.JLabel("Colección: ");
		lfecha.setBounds(10, 175, 200, 25);
		lcoleccion.setBounds(10, 140, 200, 25);
		JLabel lCodigo = new JLabel("Código: ");
		lSubCorpus = new javax.swing.JLabel("SubCorpus: ");
		lCodigo.setBounds(10, 310, 200, 25);
		lSubCorpus.setBounds(10, 345, 200, 25);
		lGenero = new javax.swing.JLabel("Genero: ");
		lGenero.setBounds(10, 380, 200, 25);
		cidioma = new javax.swing.JComboBox<>();
		cidioma.setRenderer(new ComboConSeparador());
		cmodo = new javax.swing.JComboBox<Konfigurazio>();
		cgenero = new javax.swing.JComboBox<Konfigurazio>();

		zerren = BD.listaIdiomas(Zertan);
		boolean marraJarrita = false;
		// Placeholder with code 0 at index 0; the handlers treat index 0 as no selection and write
		// an empty element.
		konAux = new Konfigurazio();
		konAux.setKodea(0);
		konAux.setErakustekoIzena("----------------");
		cidioma.addItem(konAux);
		marraJarrita = true;
		for (int i = 0; i < zerren.size(); i++) {

			if ((marraJarrita == false) && (zerren.get(i).getBalioa() == 0)) {
				konAux = new Konfigurazio();
				konAux.setKodea(0);
				konAux.setErakustekoIzena("SEPARATOR");
				cidioma.addItem(konAux);
				marraJarrita = true;

			}

			cidioma.addItem(zerren.get(i));

		}

		zerren = null;

		// The same placeholder object becomes index 0 of the mode list and, below, of the genre
		// list, so those handlers also test index > 0.
		cmodo.addItem(konAux);
		zerren = BD.listaModos();
		for (int i = 0; i < zerren.size(); i++) {

			cmodo.addItem(zerren.get(i));

		}

		zerren = null;
		zerren = BD.listaGeneros();
		cgenero.addItem(konAux);
		for (int i = 0; i < zerren.size(); i++) {

			cgenero.addItem(zerren.get(i));

		}

		// This connection is used only for the subcorpus list and is closed right after the combos
		// are decorated; a failure to close is only printed.
		con = BD.getConnection();

		zerrenda = null;
		zerrenda = BD.listaSubCorpus2(con, this.Zertan); // esto devuelve un
															// array list
		corpusModelo.removeAllElements();
		// cargo los datos en el modelo
		for (int i = 0; i < zerrenda.size(); i++) {
			// DefaultComboBoxModel selects the first element added, so the subcorpus combo starts
			// on the first entry rather than on nothing.
			corpusModelo.addElement(zerrenda.get(i));
		}
		codigo = new javax.swing.JTextField("", 16);

		codigo.setBounds(150, 310, 200, 25);
		javax.swing.JComboBox<SubCorpus> subcorpus = new javax.swing.JComboBox<SubCorpus>();
		subcorpus.setModel(corpusModelo);// le digo cual es el modelo de mi combobox

		// The SwingX decorator lets the user pick an entry by typing its text.
		AutoCompleteDecorator.decorate(cidioma);
		AutoCompleteDecorator.decorate(cmodo);
		AutoCompleteDecorator.decorate(cgenero);
		AutoCompleteDecorator.decorate(subcorpus);

		try {
			con.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		cidioma.setBounds(150, 205, 200, 25);
		cidioma.setBackground(Color.WHITE);
		cmodo.setBounds(150, 275, 200, 25);
		cmodo.setBackground(Color.WHITE);
		lidioma = new javax.swing.JLabel("Idioma: ");
		lidioma.setBounds(10, 205, 200, 25);
		lmodo = new javax.swing.JLabel("Modo: ");
		lmodo.setBounds(10, 275, 200, 25);
		subcorpus.setBounds(150, 345, 200, 25);
		subcorpus.setBackground(Color.WHITE);
		cgenero.setBounds(150, 380, 200, 25);
		cgenero.setBackground(Color.WHITE);

		codigo.setBounds(150, 310, 200, 25);

		botondatos = new javax.swing.JButton("Guardar Texto");
		botondatos.setBounds(135, 435, 200, 30);

		// Añadimos los elementos al panel
		javax.swing.JPanel pan = new javax.swing.JPanel();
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
		pan.add(lGenero);
		pan.add(cgenero);
		pan.add(lCodigo);
		pan.add(codigo);
		pan.add(lSubCorpus);
		pan.add(subcorpus);
		this.getContentPane().add(pan);
		// With a null layout the setBounds calls above fix each position; without it the panel
		// would ignore them.
		pan.setLayout(null);

		botondatos.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				String ruta = "";
				metadatos += "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" + Carro;
				metadatos += "<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">" + Carro + "<teiHeader>"
						+ Carro + "<fileDesc>" + Carro;

				metadatos += "<titleStmt>" + Carro + "<title>" + titulo.getText() + "</title>" + Carro;
				metadatos += "<author>" + autor.getText() + "</author>" + Carro;
				metadatos += "<translator>" + traductor.getText() + "</translator>" + Carro;
				String valor = "";
				// The element written is getIzena of the chosen entry, not the text shown in the
				// combo.
				if (cidioma.getSelectedIndex() > 0) {
					valor = cidioma.getModel().getElementAt(cidioma.getSelectedIndex()).getIzena();
				}
				metadatos += "<language>" + valor + "</language>" + Carro;

				int clave = 0;
				// No placeholder here, so index 0 is a real subcorpus; only an empty list gives
				// -1, leaving clave at 0.
				if (subcorpus.getSelectedIndex() >= 0) {
					clave = corpusModelo.getElementAt(subcorpus.getSelectedIndex()).getClave();
				}

				valor = "";
				if (cmodo.getSelectedIndex() > 0) {
					valor = cmodo.getModel().getElementAt(cmodo.getSelectedIndex()).getIzena();
				}

				metadatos += "<tradmode>" + valor + "</tradmode>" + Carro
						+ "</titleStmt>" + Carro;

				metadatos += "<publicationStmt>"+ Carro;				
				metadatos += "<date>"  + fecha.getText() + "</date>" + Carro;
				metadatos += "<codigo>" + codigo.getText() + "</codigo>" + Carro;				
				metadatos += "<subcorpus>"  + clave + "</subcorpus>" + Carro;
				valor = "";
				if (cgenero.getSelectedIndex() > 0) {
					valor = cgenero.getModel().getElementAt(cgenero.getSelectedIndex())
							.getIzena();
				}
				metadatos += "<genero>" + valor + "</genero>" + Carro;
				metadatos += "</publicationStmt>" + Carro;
				
				metadatos += "<sourceDesc>" + Carro;
				metadatos += "<p>Editorial_AGA: " + editorial.getText();
				metadatos += "   Coleccion: " + coleccion.getText() + "</p>" + Carro;
				metadatos += "</sourceDesc>" + Carro;				
				metadatos += "</fileDesc>" + Carro + "</teiHeader>";

				// Ponemos metadatos al principio y fin del texto
				texto1 = setdatos(texto1, metadatos);
				try {

					JOptionPane.showMessageDialog(null,"Seleccione localización para el archivo etiquetado"," "
							,JOptionPane.PLAIN_MESSAGE);
					
					// A result of "-1" means no location is stored yet; a default is then created
					// so that eguneratuGiltza below has a key to update.
					ruta =BD.consultarGiltza("guardarEtiquetado"); 
					if ("-1".equals(ruta)) {
						ruta = ".\\\\";
						BD.sortuGiltza("guardarEtiquetado", ruta);
					}
					
					Ficheros save = new Ficheros();
					// The location returned by the save dialog is stored back so the next save
					// starts there.
					ruta = save.saveFileDevolviendoDirectorio(new Frame(), "Save...", ruta, "*.xml", texto1);	
					BD.eguneratuGiltza("guardarEtiquetado", ruta);

				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, "No se ha podido guardar el archivo", " ", JOptionPane.PLAIN_MESSAGE);
				}

				// Runs after both success and failure, so the form never stays open for a second
				// attempt.
				exit();
			}
		});

	}

	// Ponemos metadatos al principio y fin del texto
	public String setdatos(String texto1, String metadatos) {
		// With metadatos "H" and text "T" the result is H, <text>, <body>, T, </body>, </text>,
		// </TEI>, each on its own line.
		return metadatos + Carro + "<text>" + Carro + "<body>" + Carro + texto1 + Carro + "</body>"
				+ Carro + "</text>" + Carro + "</TEI>";
	}

	// Cerramos la ventana de metadatos
	public void exit() {
		// Releases the window's resources without asking the user to confirm.
		this.dispose();
	}
}
