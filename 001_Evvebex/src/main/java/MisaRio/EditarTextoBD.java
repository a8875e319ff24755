/*
 * A modal dialog for editing one text's metadata record. The constructor copies the given record
 * into a private working copy. initComponents then builds a form from it, pre-selecting the
 * language, mode, genre and subcorpus lists from BD, with two TablaCorpusMini panels listing the
 * text's originals and translations. Nothing is written back until "Guardar Texto" is pressed.
 * That click reads every field into the copy, passes it to the registered MetaListener and closes
 * the dialog, so setMetaListener must be called before the user can save.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.ComboConSeparador;
import Evvebex.FitxDatuak;
import Evvebex.Konfigurazio;
import Evvebex.MetaListener;
import Evvebex.SubCorpus;
import Evvebex.TablaCorpusMini;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EditarTextoBD extends JDialog{

	private static final long serialVersionUID = 1L;
	/**
	 * Working copy that the form reads on build and overwrites on save; the caller's record is
	 * only reached through the listener.
	 */
	private FitxDatuak fitx;
	private MetaListener metaListener;
	/**
	 * Passed unchanged to BD.listaIdiomas, BD.listaSubCorpus2 and both TablaCorpusMini panels.
	 */
	private int Zertan;	
	private TablaCorpusMini panelOriginal, panelTraduccion;

	
	public EditarTextoBD(Frame parent, FitxDatuak f, int Zertan) {
		super(parent, "Edición de Metadatos y relaciones", true);
		
		setLayout(new BorderLayout());
		
		this.Zertan = Zertan;
		
		// Copia de los datos para no modificar f directamente
		fitx = new FitxDatuak();
		
		fitx.setClave(f.getClave());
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

		// Must run after the copy, because every widget is initialised from fitx.
		initComponents();
		
		setSize(1100, 500);
		setResizable(false);
		setTitle("MisaRio");
		setLocationRelativeTo(null);
		//Icono
		setIconImage(Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif"));
	}
	
	/**
	 * Builds three areas: the form on the west, originals in the centre and translations on the
	 * east. It loads the combo lists from BD and opens one connection for the subcorpus list, then
	 * wires the save button.
	 */
	public void initComponents() {
		// Pestaina, datuen jartzen dituen panela.
		JPanel panelDatos = new JPanel();
		panelDatos.setBorder(BorderFactory.createTitledBorder("Ficha del Texto:"));
		
		// Panel original
		panelOriginal = new TablaCorpusMini(Zertan, fitx.getClave(), true);
		panelOriginal.setBackground(new Color(247, 254, 255));
		panelOriginal.setBorder(BorderFactory.createTitledBorder("Originales de este texto"));
		panelOriginal.jarriDatuak(fitx.getClave());

		// Panel traduccion
		panelTraduccion = new TablaCorpusMini(Zertan, fitx.getClave(), false);
		panelTraduccion.setBackground(new Color(247, 254, 255));
		panelTraduccion.setBorder(BorderFactory.createTitledBorder("Traducciones de este texto"));
		panelTraduccion.jarriDatuak(fitx.getClave());

		// Label eta Textfield hauek dira azaltzen diren eremuak
		JTextField autor = new JTextField(fitx.getMetaAutor(),16);
		autor.setBounds(150,35,200,25);
		JTextField titulo = new JTextField(fitx.getMetaTitulo(),16);
		titulo.setBounds(150,70,200,25);
		JTextField editorial = new JTextField(fitx.getMetaEditorial(),16);
		editorial.setBounds(150,105,200,25);
		// The same dd/MM/yyyy pattern is used to parse the field on save, so a stored date
		// round-trips unchanged.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		String lafecha;
		// A missing date shows as an empty field rather than failing in format.
		if(fitx.getMetaFecha() == null) {
			lafecha = "";
		}else {
			lafecha = df.format(fitx.getMetaFecha());
		}
		final JTextField fecha = new JTextField(lafecha,16);
		final JTextField coleccion = new JTextField(fitx.getMetaColeccion(),16);
		fecha.setBounds(150,175,200,25);
		coleccion.setBounds(150,140,200,25);
		JTextField traductor = new JTextField(fitx.getMetaTraductor(),16);
		traductor.setBounds(150,240,200,25);
		// Azaltzen diren gainerako elementuak (labelak eta botoia)
		JLabel ltraductor = new JLabel("Traductor: ");
		ltraductor.setBounds(10,240,200,25);
		JLabel lautor = new JLabel("Autor: ");
		lautor.setBounds(10, 35, 200, 25);
		JLabel ltitulo = new JLabel("Titulo: ");
		ltitulo.setBounds(10, 70, 200, 25);
		JLabel leditorial = new JLabel("Editorial/Exp.AGA: ");
		leditorial.setBounds(10,105,200,25);
		JLabel lfecha = new JLabel("Fecha (dd/mm/aaaa)");
		final JLabel lcoleccion = new JLabel("Colección: ");
		lfecha.setBounds(10,175,200,25);
		lcoleccion.setBounds(10,140,200,25);
		
		JLabel lCodigo = new JLabel("Código: ");
		JLabel lSubCorpus = new JLabel("SubCorpus: ");
		lCodigo.setBounds(10,310,200,25);
		lSubCorpus.setBounds(10,345,200,25);

		JLabel lGenero = new JLabel("Genero: ");
		lGenero.setBounds(10,380,200,25);
		
		final JComboBox<Konfigurazio> cidioma = new JComboBox<>();
		cidioma.setRenderer(new ComboConSeparador());
		final JComboBox<Konfigurazio> cmodo = new JComboBox<>();
		final JComboBox<Konfigurazio> cgenero = new JComboBox<>();
		ArrayList<Konfigurazio> zerren = BD.listaIdiomas(Zertan);
		boolean marraJarrita = false;
		// Placeholder entry at index 0 of the language list; index 0 means "none chosen" both when
		// selecting and when saving.
		Konfigurazio konAux = new Konfigurazio();
		konAux.setKodea(0);
		konAux.setErakustekoIzena("----------------");
		konAux.setIzena("----------------");
		cidioma.addItem(konAux);
		marraJarrita = true;
		for (int idx=0;idx<zerren.size();idx++) {
			if(!marraJarrita && zerren.get(idx).getBalioa()==0) {
				konAux = new Konfigurazio();
				konAux.setKodea(0);
				konAux.setErakustekoIzena("SEPARATOR");
				cidioma.addItem(konAux);
				marraJarrita = true;
			}
			cidioma.addItem(zerren.get(idx));
		}
		zerren = null;
		
		// konAux still holds the dash placeholder here, so the same object also sits at index 0 of
		// the mode and genre lists.
		cmodo.addItem(konAux);
		zerren = BD.listaModos();
		for (int idx=0;idx<zerren.size();idx++) {
			cmodo.addItem(zerren.get(idx));
		}
		zerren = null;
		
		zerren = BD.listaGeneros();
		cgenero.addItem(konAux);
		for (int idx=0;idx<zerren.size();idx++) {
			cgenero.addItem(zerren.get(idx));
		}
		
		// Linear search by getIzena starting at index 1, past the placeholder. For example, a
		// stored language equal to the name of the item at index 3 selects 3. An empty stored
		// value skips the search and keeps 0.
		boolean aurkitua=false;
		int pos = 0;
		if (fitx.getMetaIdioma().compareTo("")!=0) {
			pos = 1;
			while (!aurkitua && pos<cidioma.getModel().getSize()) {
				if (cidioma.getModel().getElementAt(pos).getIzena().compareTo(fitx.getMetaIdioma())==0) {
					aurkitua=true;
					continue;
				}
				pos++;
			}
		}
		// A name not present in the list falls back to the placeholder rather than leaving a stale
		// index.
		if (!aurkitua) {
			pos = 0;
		}
		cidioma.setSelectedIndex(pos);
		
		aurkitua=false;
		 pos = 0;
		// Genre is the one lookup guarded against null; a null or empty genre selects the
		// placeholder.
		if ((fitx.getMetaGenero() != null)  && (fitx.getMetaGenero().compareTo("")!=0)) {
			pos = 1;
			while (!aurkitua && pos<cgenero.getModel().getSize()) {
				if (cgenero.getModel().getElementAt(pos).getIzena().compareTo(fitx.getMetaGenero())==0) {
					aurkitua=true;
					continue;
				}
				pos++;
			}
		}
		if (!aurkitua) {
			pos = 0;
		}
		cgenero.setSelectedIndex(pos);
		
		aurkitua=false;
		 pos = 0;
		if (fitx.getMetaModoTraduccion().compareTo("")!=0) {
			pos = 1;
			while (!aurkitua && pos<cmodo.getModel().getSize()) {
				if (cmodo.getModel().getElementAt(pos).getIzena().compareTo(fitx.getMetaModoTraduccion())==0) {
					aurkitua=true;
					continue;
				}
				pos++;
			}
		}
		if (!aurkitua) {
			pos = 0;
		}
		cmodo.setSelectedIndex(pos);

		//SubCorpus
		DefaultComboBoxModel<SubCorpus> corpusModelo = new DefaultComboBoxModel<SubCorpus>();
		Connection con = BD.getConnection();
		ArrayList<SubCorpus> zerrenda = BD.listaSubCorpus2(con,Zertan);
		corpusModelo.removeAllElements();
		for (int idxSub=0;idxSub<zerrenda.size();idxSub++) {
			corpusModelo.addElement(zerrenda.get(idxSub));
		}

		JTextField codigo = new JTextField(fitx.getMetaCodigo(),16);
		codigo.setBounds(150,310,200,25);

		final JComboBox<SubCorpus> subcorpus = new JComboBox<SubCorpus>();
		subcorpus.setModel(corpusModelo);
		// Selects by matching key, and a later match would override an earlier one. With no match,
		// DefaultComboBoxModel keeps its default selection, the first element added, so saving
		// would then store that subcorpus's key.
		for (int idxSel=0;idxSel<corpusModelo.getSize();idxSel++) {
			if (corpusModelo.getElementAt(idxSel).getClave() == fitx.getSubcorpus()) {
				subcorpus.setSelectedIndex(idxSel);
			}
		}
		// The connection is only needed to fill the list; a failure to close is printed and the
		// dialog still opens.
		try {
			con.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		cmodo.setSelectedItem(fitx.getMetaModoTraduccion());
		cidioma.setBounds(150,205,200,25);
		cidioma.setBackground(Color.WHITE);
		cmodo.setBounds(150,275,200,25);
		cmodo.setBackground(Color.WHITE);
		JLabel lidioma = new JLabel("Idioma: ");
		lidioma.setBounds(10,205,200,25);
		JLabel lmodo = new JLabel("Modo: ");
		lmodo.setBounds(10,275,200,25);
		
		subcorpus.setSelectedItem(fitx.getSubcorpus());
		subcorpus.setBounds(150,345,200,25);
		subcorpus.setBackground(Color.WHITE);

		cgenero.setBounds(150,380,200,25);
		cgenero.setBackground(Color.WHITE);
		cgenero.setSelectedItem(fitx.getMetaGenero());
		
		codigo.setBounds(150,310,200,25);

		JButton botondatos = new JButton("Guardar Texto");
		botondatos.setBounds(135,435,200,30);
		
		JPanel pan = new JPanel();
		// Panelera gehitu
		panelDatos.add(lautor);
		panelDatos.add(autor);
		panelDatos.add(ltitulo);
		panelDatos.add(titulo);
		panelDatos.add(leditorial);
		panelDatos.add(editorial);
		panelDatos.add(lfecha);
		panelDatos.add(fecha);
		panelDatos.add(lcoleccion);
		panelDatos.add(coleccion);
		panelDatos.add(botondatos);
		panelDatos.add(cidioma);
		panelDatos.add(lidioma);
		panelDatos.add(traductor);
		panelDatos.add(cmodo);
		panelDatos.add(ltraductor);
		panelDatos.add(lmodo);
		panelDatos.add(cgenero);
		panelDatos.add(lGenero);
		panelDatos.add(lCodigo);
		panelDatos.add(codigo);
		panelDatos.add(lSubCorpus);
		panelDatos.add(subcorpus);
		// A null layout makes the setBounds coordinates above the actual positions inside the
		// form.
		panelDatos.setLayout(null);
		
		// Botoiaren entzulea: fitxa gorde eta entzuleari bidali
		botondatos.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fitx.setMetaAutor(autor.getText());
				fitx.setMetaColeccion(coleccion.getText());
				fitx.setMetaEditorial(editorial.getText());
				// Text that does not match dd/MM/yyyy, including an empty field, clears the date
				// instead of blocking the save.
				try {
					fitx.setMetaFecha(new SimpleDateFormat("dd/MM/yyyy").parse(fecha.getText()));
				} catch (ParseException ex) {
					fitx.setMetaFecha(null);
				}
				// Index 0 is the placeholder, so only indexes above 0 store a name; otherwise an
				// empty string is stored, mirroring how an empty value selected 0 on load.
				if(cidioma.getSelectedIndex() > 0) {
					fitx.setMetaIdioma(cidioma.getModel().getElementAt(cidioma.getSelectedIndex()).getIzena());
				}else {
					fitx.setMetaIdioma("");
				}
				if(cmodo.getSelectedIndex() > 0) {
					fitx.setMetaModoTraduccion(cmodo.getModel().getElementAt(cmodo.getSelectedIndex()).getIzena());
				}else {
					fitx.setMetaModoTraduccion("");
				}

				fitx.setMetaTitulo(titulo.getText());
				fitx.setMetaTraductor(traductor.getText());
				fitx.setMetaCodigo(codigo.getText());
				if(cgenero.getSelectedIndex() > 0) {
					fitx.setMetaGenero(cgenero.getModel().getElementAt(cgenero.getSelectedIndex()).getIzena());
				}else {
					fitx.setMetaGenero("");
				}
				
				// Here 0 is a valid choice, so only -1 (an empty list) stores subcorpus 0.
				if(subcorpus.getSelectedIndex() >= 0) {
					fitx.setSubcorpus(corpusModelo.getElementAt(subcorpus.getSelectedIndex()).getClave());
				}else {
					fitx.setSubcorpus(0);
				}

				// The listener is notified before the dialog is disposed, so it can still read the
				// copy.
				metaListener.aukeratuMeta(fitx);
				dispose();
			}
		});
		
		panelDatos.add(pan);
		
		// Pestaina ze tamainakoa izan behar duen
		Dimension dimtaula = panelDatos.getPreferredSize();
		
		dimtaula.width=400;
		dimtaula.height=400;
		panelDatos.setPreferredSize(dimtaula);
		panelDatos.setMinimumSize(dimtaula);
		panelDatos.setMaximumSize(dimtaula);
		
		add(panelDatos, BorderLayout.WEST);
		add(panelOriginal, BorderLayout.CENTER);
		add(panelTraduccion, BorderLayout.EAST);

	}
	
	/**
	 * Must be called before the user presses save, since the button handler calls aukeratuMeta on
	 * this field.
	 */
	public void setMetaListener (MetaListener metaListener) {
		this.metaListener = metaListener;
	}	
}
