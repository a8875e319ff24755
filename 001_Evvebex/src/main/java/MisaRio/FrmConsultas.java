/*
 * Builds a Swing search panel over a corpus of texts and sentences, keeping one database
 * connection for the panel's whole life. The constructor fills the filter combos. The FILTRAR
 * button runs actualizarBusqueda, which narrows the working tables textos and frases with a series
 * of SQL deletes, builds the word tables palabras1 to palabras3 through sartuHitzakKontsulta when
 * a distance is chosen, and runs one final join. Each hit goes into the TablaConsultas grid with
 * its neighbouring sentences and, on request, the aligned sentences of related texts;
 * emanFormatua2 and buscarObservaciones turn a hit into HTML. setCloseListener must be called
 * before SALIR is pressed, because that handler closes the connection and then calls the listener.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.CloseListener;
import Evvebex.ComboConSeparador;
import Evvebex.FormUtility;
import Evvebex.Konfigurazio;
import Evvebex.SubCorpus;
import Evvebex.TablaConsultas;

import Utils.Observacion;
import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

/**
 * A JPanel, so the caller places it in its own container. Every field below lives as long as the
 * panel, and each search overwrites the search state rather than starting from a new object.
 */
public class FrmConsultas extends javax.swing.JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * This grid receives the result rows. actualizarBusqueda empties and refills it on each
	 * search, and both export buttons only delegate to it.
	 */
	private TablaConsultas tablaConsultas;
	private CloseListener closeListener;
	private JButton btnFiltrar;
	private JButton btnSalir;    
	private JButton btnExportar;    
	private JButton btnExportarTXT;
	/**
	 * Shows the number of rows the final query returned. This is not the number of grid rows,
	 * which also include context rows and blank padding rows.
	 */
	private JLabel nCoincidencias;
	/**
	 * Every query in this panel runs on this one connection, including the lists loaded in the
	 * constructor. Only the SALIR handler closes it, and after that no search can run.
	 */
	private Connection con;
	/**
	 * Only forwarded, unchanged, to the BD list and table calls and to the TablaConsultas
	 * constructor; no branch here reads it.
	 */
	private int Zertan;
	/**
	 * Counts the calls to gehitu_zutabea2 in the current search. The first call is for the code
	 * and sentence pair in columns 0 and 1. The konta-th related sentence writes into columns
	 * 2*konta and 2*konta+1, so a new call is made whenever konta reaches numCols.
	 */
	private int numCols;
	/**
	 * Prefix and suffix for the REGEXP pattern of search text 1. actualizarBusqueda resets them
	 * and then sets them from tipoBusqueda1 before building the sentence query.
	 */
	private String inicioFiltro   ="";
	private String finFiltro      ="";
	/**
	 * The same REGEXP prefix and suffix pair as above, for search text 2 and tipoBusqueda2.
	 */
	private String inicioFiltro2  ="";
	private String finFiltro2     ="";
	/**
	 * The same REGEXP prefix and suffix pair as above, for search text 3 and tipoBusqueda3.
	 */
	private String inicioFiltro3  ="";
	private String finFiltro3     ="";
	/**
	 * Prefix and suffix for the LIKE pattern that sartuHitzakKontsulta uses to trim palabras1.
	 * They are set in the same switch as the REGEXP pair, so both always follow the same search
	 * mode.
	 */
	private String inicioFiltroLIKE  ="";
	private String finFiltroLIKE     ="";
	/**
	 * The LIKE pair used to trim palabras2, taken from tipoBusqueda2.
	 */
	private String inicioFiltro2LIKE ="";
	private String finFiltro2LIKE    ="";
	/**
	 * The LIKE pair used to trim palabras3, taken from tipoBusqueda3.
	 */
	private String inicioFiltro3LIKE ="";
	private String finFiltro3LIKE    ="";

	/**
	 * Index 0 holds the line entry added in the constructor. A selected index above 0 deletes
	 * every text whose idioma differs from the selected item's string form.
	 */
	JComboBox<Konfigurazio> idioma1;
	/**
	 * The selected index n is the number of context sentences shown on each side of a hit, and
	 * each hit takes 2n+1 grid rows. With index 2 that is five rows: two before, the hit, and two
	 * after.
	 */
	JComboBox<String> cuantos;
	JComboBox<String> titulos;
	JComboBox<String> tipoBusqueda1;
	JComboBox<String> tipoBusqueda2;
	JComboBox<String> tipoBusqueda3;
	JComboBox<Konfigurazio> modos;
	JComboBox<Konfigurazio> generos;
	/**
	 * For these three combos the selected index itself is used as the maximum gap between word
	 * positions, and index 0 means no limit. When all three are at 0, the word tables are not
	 * built at all.
	 */
	JComboBox<String> distancia2_1;
	JComboBox<String> distancia3_1;
	JComboBox<String> distancia3_2;
	JComboBox<String> autores;
	JComboBox<String> traductores;
	/**
	 * Only indexes 1 and 2 have an effect, each deleting one side of the relaciones pairs from
	 * textos. Any other index leaves textos as it is.
	 */
	JComboBox<String> especial;
	JComboBox<SubCorpus> subcorpus;

	/**
	 * The selected index picks an observation type from observacionModelo, whose key goes into a
	 * type=K!> LIKE pattern. Index 0 adds no filter.
	 */
	JComboBox<Observacion> observaciones;
	/**
	 * Holds three fixed entries whose clave selects the tipo condition applied to comentarios2.
	 */
	JComboBox<Observacion> tipos;
	private DefaultComboBoxModel<SubCorpus> corpusModelo;
	private DefaultComboBoxModel<Observacion> observacionModelo;
	private DefaultComboBoxModel<Observacion> tiposModelo;

	JTextField texto1;
	JTextField texto2;
	JTextField texto3;
	JTextField codigo;
	JTextField observacion;
	/**
	 * When selected, each shown sentence row also gets the sentences with the same numfrase from
	 * texts linked to the hit's text in relaciones, in either direction.
	 */
	JCheckBox traducciones;
	/**
	 * When selected, both the stored sentence or word and the search text are lowercased before
	 * comparison, so the match ignores case.
	 */
	JCheckBox maymin;
	/**
	 * When selected, frases.tfrase is replaced by the comentarios2 version before the observation
	 * filters run, so observation markup becomes part of the shown and searched text.
	 */
	JCheckBox buscarobs;
	/**
	 * When selected, only sentences with a row in comentarios2 are copied into frases, and their
	 * text is then replaced by that version.
	 */
	JCheckBox soloobs;

	/**
	 * Opens its own connection and rebuilds the working tables, dropping those an earlier tab
	 * left in the in-memory database, before building any list, since
	 * titulos, autores, traductores and subcorpus are loaded through this connection with Zertan.
	 * Zertan is passed on unchanged to BD and TablaConsultas.
	 */
	public FrmConsultas(int Zertan) {
		con=BD.getConnection3();
		BD.dbKenduTaulakKontsulta(con);
		BD.dbSortuTaulakKontsulta(con);
		BD.dbLotuTaulak(con,Zertan);
		BD.dbKopiatuTaulakKontsulta(con,Zertan);
		this.Zertan=Zertan;

		JPanel panelBusqueda=new JPanel();
		JPanel panelFiltro=new JPanel();
		JPanel panelExportar=new JPanel();
		JPanel panelTabla=new JPanel();
		JPanel panelResumen=new JPanel();

		Dimension dimBusqueda = panelBusqueda.getPreferredSize();
        // Only the height is fixed at 250. The width stays whatever the panel's own preferred size
        // gives.
        dimBusqueda.height=250;
		panelBusqueda.setPreferredSize(dimBusqueda);
		panelBusqueda.setMinimumSize(dimBusqueda);
		panelBusqueda.setBackground(new Color(0xF7FEFF));
		panelBusqueda.setBorder(BorderFactory.createTitledBorder(""));

		btnFiltrar = new JButton();
		btnFiltrar.setIcon(Utils.createImageIcon("../icons/filtro.png"));
		btnFiltrar.setText("FILTRAR");
		btnFiltrar.setHorizontalTextPosition(JButton.CENTER);
		btnFiltrar.setVerticalTextPosition(JButton.BOTTOM);
		// Each click runs the full search again from the BD table calls onward, so the deletes of
		// one search are not the starting point of the next one.
		btnFiltrar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				actualizarBusqueda();
			}
		});

		btnSalir = new JButton();
		btnSalir.setIcon(Utils.createImageIcon("../icons/minisalir.png"));
		btnSalir.setText("SALIR");
		btnSalir.setHorizontalTextPosition(JButton.CENTER);
		btnSalir.setVerticalTextPosition(JButton.BOTTOM);
		// The connection is closed before the listener is called. A close failure is only printed,
		// so the listener is still called with the title string.
		btnSalir.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				closeListener.itxi("Consultas corpus");
			}
		});

		btnExportar = new JButton();
		btnExportar.setIcon(Utils.createImageIcon("../icons/exportar.png"));
		btnExportar.setText("EXPORTAR XLS");
		btnExportar.setHorizontalTextPosition(JButton.CENTER);
		btnExportar.setVerticalTextPosition(JButton.BOTTOM);
		btnExportar.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportar();
			}
		});

		btnExportarTXT = new JButton();
		btnExportarTXT.setIcon(Utils.createImageIcon("../icons/exportar.png"));
		btnExportarTXT.setText("EXPORTAR TXT");
		btnExportarTXT.setHorizontalTextPosition(JButton.CENTER);
		btnExportarTXT.setVerticalTextPosition(JButton.BOTTOM);
		btnExportarTXT.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exportarTXT();
			}
		});

		panelFiltro.setLayout(new BorderLayout());
		panelExportar.setLayout(new BorderLayout());
		panelFiltro.add(btnSalir,BorderLayout.CENTER);
		panelFiltro.add(btnFiltrar,BorderLayout.NORTH);
		panelExportar.add(btnExportar,BorderLayout.CENTER);
		panelExportar.add(btnExportarTXT,BorderLayout.SOUTH);
		panelFiltro.add(panelExportar,BorderLayout.SOUTH);

		// Locale.setDefault changes the default locale for the whole JVM, so it affects every
		// component created afterwards, not only this panel.
		Locale.setDefault(new Locale("es"));
		panelTabla.setBackground(new Color(0xF7FEFF));
		panelTabla.setBorder(BorderFactory.createTitledBorder(""));
		panelResumen.setBackground(new Color(0xF7FEFF));
		panelResumen.setBorder(BorderFactory.createTitledBorder(""));
		// The count label and its value share the large serif font and both sit in panelResumen,
		// which is placed south of the grid.
		JLabel lCoincidencias=new JLabel("Nº Coincidencias: ");
		lCoincidencias.setFont(new java.awt.Font("Serif",1,24));
		panelResumen.add(lCoincidencias);
		nCoincidencias=new JLabel("0");
		nCoincidencias.setFont(new java.awt.Font("Serif",1,24));
		panelResumen.add(nCoincidencias);

		Dimension dimFiltro = panelFiltro.getPreferredSize();
        // The button column is fixed at 220 high and placed at the line end of the search panel.
        dimFiltro.height=220;
		panelFiltro.setPreferredSize(dimFiltro);
		panelFiltro.setMinimumSize(dimFiltro);

		JPanel panelSuperior=new JPanel();
		panelSuperior.setBackground(new Color(0xF7FEFF));
		panelSuperior.setBorder(BorderFactory.createTitledBorder(""));

		Locale.setDefault(new Locale("es"));

		FormUtility formUtility=new FormUtility();
		panelBusqueda.setLayout(new GridBagLayout());
		JLabel margen=new JLabel("");
		Dimension dim=margen.getPreferredSize();
		dim.width=100;dim.height=20;
		margen.setMinimumSize(dim);margen.setPreferredSize(dim);

		String izenburua="Consultar corpus ";
		JLabel izenburu2=new JLabel(izenburua,JLabel.RIGHT);
        izenburu2.setBackground(Color.LIGHT_GRAY);
        izenburu2.setForeground(Color.WHITE);
		izenburu2.setOpaque(true);
		izenburu2.setFont(new java.awt.Font("Serif",1,24));
		// The title is added with addLastField on panelBusqueda, so it takes a line of its own
		// above the seven filter rows.
		formUtility.addLastField(izenburu2, panelBusqueda);

		ArrayList<Konfigurazio> zerren;

		zerren=Ralronia.BD.listaIdiomas(Zertan);
		idioma1=new JComboBox<>();
		idioma1.setRenderer(new ComboConSeparador());
		modos=new JComboBox<>();
		modos.setRenderer(new ComboConSeparador());
		generos=new JComboBox<>();
		generos.setRenderer(new ComboConSeparador());

		boolean marraJarrita=false;
		// This entry, with kodea 0, sits at index 0 of idioma1. actualizarBusqueda reads index 0
		// as no language filter, so its name is never sent to the database.
		Konfigurazio konAux=new Konfigurazio();
		konAux.setKodea(0);
		konAux.setErakustekoIzena("----------------");
		idioma1.addItem(konAux);
		marraJarrita=true;

		// The remaining languages are added after the first entry in the order listaIdiomas
		// returns them.
		for (int i=0;i<zerren.size();i++){
			if (! marraJarrita && zerren.get(i).getBalioa()==0) {
				konAux=new Konfigurazio();
				konAux.setKodea(0);
				konAux.setErakustekoIzena("SEPARATOR");
				idioma1.addItem(konAux);
				marraJarrita=true;
			}
			idioma1.addItem(zerren.get(i));
		}
		zerren=null;
		zerren=Ralronia.BD.listaModos();

		// One Cualquiera object is index 0 of both modos and generos. The filters skip index 0, so
		// its izena is never compared with the database.
		Konfigurazio hutsa=new Konfigurazio();hutsa.setErakustekoIzena("Cualquiera");hutsa.setIzena("Cualquiera");
		modos.addItem(hutsa);
		for (int i=0;i<zerren.size();i++)modos.addItem(zerren.get(i));
		zerren=null;
		zerren=Ralronia.BD.listaGeneros();
		generos.addItem(hutsa);
		for (int i=0;i<zerren.size();i++)generos.addItem(zerren.get(i));
		// Titles, authors and translators are loaded through con with empty strings. Their index 0
		// entry is whatever these lists put first, and the filters skip it.
		titulos=new JComboBox<String>(Ralronia.BD.listaTitulos(con,"","",Zertan));
		// Each of the three mode combos gets its own call and list, so each has its own model and
		// keeps its own selection.
		tipoBusqueda1=new JComboBox<String>(Ralronia.BD.listaModosBusqueda());
		tipoBusqueda2=new JComboBox<String>(Ralronia.BD.listaModosBusqueda());
		tipoBusqueda3=new JComboBox<String>(Ralronia.BD.listaModosBusqueda());
		cuantos=new JComboBox<String>(Ralronia.BD.listaCuantos());
		especial=new JComboBox<String>(Ralronia.BD.listaEspeciales());

		corpusModelo=new DefaultComboBoxModel<>();
		ArrayList<SubCorpus> lista=null;
		lista=Ralronia.BD.listaSubCorpusConsultas(con,Zertan);
		corpusModelo.removeAllElements();
		corpusModelo.addElement(new SubCorpus());corpusModelo.getElementAt(0).setNombre("Todos");
		for (int i=0;i<lista.size();i++)corpusModelo.addElement(lista.get(i));

		subcorpus=new JComboBox<>();
		subcorpus.setModel(corpusModelo);


		// The whole list from tiposObservacionConVacio goes in as it is. The filter reads only
		// indexes above 0, so the entry at index 0 adds no condition.
		observacionModelo=new DefaultComboBoxModel<Observacion>();
		tiposModelo=new DefaultComboBoxModel<Observacion>();
		ArrayList<Observacion> listaobs=null;
		listaobs=Ralronia.BD.tiposObservacionConVacio();
		observacionModelo.removeAllElements();
		for (int i=0;i<listaobs.size();i++)observacionModelo.addElement(listaobs.get(i));
		// clave 2 is the Cualquiera entry at index 0, clave 0 keeps tipo 0 or 2, and clave 1 keeps
		// tipo 1 or 2. These values are read by the switch in actualizarBusqueda, not by their
		// position.
		tiposModelo.addElement(new Observacion());
		tiposModelo.getElementAt(0).setClave(2);
		tiposModelo.getElementAt(0).setObservacion("Cualquiera");
		tiposModelo.addElement(new Observacion());
		tiposModelo.getElementAt(1).setClave(0);
		tiposModelo.getElementAt(1).setObservacion("En conversación");
		tiposModelo.addElement(new Observacion());
		tiposModelo.getElementAt(2).setClave(1);
		tiposModelo.getElementAt(2).setObservacion("En acotación");

		observaciones=new JComboBox<>();
		observaciones.setModel(observacionModelo);
		tipos=new JComboBox<>();
		tipos.setModel(tiposModelo);

		// The three distance combos get separate lists, so they keep independent selections.
		distancia2_1=new JComboBox<String>(Ralronia.BD.listaDistancias());
		distancia3_1=new JComboBox<String>(Ralronia.BD.listaDistancias());
		distancia3_2=new JComboBox<String>(Ralronia.BD.listaDistancias());
		autores=new JComboBox<String>(Ralronia.BD.listaAutores(con,"",Zertan));
		traductores=new JComboBox<String>(Ralronia.BD.listaTraductores(con,"",Zertan));
		texto1=new JTextField();
		texto2=new JTextField();
		texto3=new JTextField();
		codigo=new JTextField();
		observacion=new JTextField();

		JLabel lCuantos=new JLabel("Antes y después:");
		JLabel lIdioma1=new JLabel("Idioma de búsqueda:");
		JLabel lModo1=new JLabel("Modo de búsqueda:");
		JLabel lEspecial=new JLabel("Cond. Especial:");
		JLabel lModo2=new JLabel("Modo de búsqueda:");
		JLabel lModo3=new JLabel("Modo de búsqueda:");
		JLabel lTexto1=new JLabel("Texto a buscar 1:");
		JLabel lTexto2=new JLabel("Texto a buscar 2:");
		JLabel lTexto3=new JLabel("Texto a buscar 3:");
		JLabel lAutor=new JLabel("Autor:");
		JLabel lTraductor=new JLabel("Traductor:");
		JLabel lTitulo=new JLabel("Título:");
		JLabel lGenero=new JLabel("Género:");
		JLabel lModo=new JLabel("Modo:");
		JLabel lSubCorpus=new JLabel("SubCorpus:");
		JLabel lCodigo=new JLabel("Código:");
		JLabel lBuscarObs=new JLabel("Buscar Observaciones:");
		JLabel lSoloObs=new JLabel("Sólo con observación:");
		JLabel lObservacion=new JLabel("Observación:");
		JLabel lTipoObservacion=new JLabel("Tipo Observación:");
		JLabel lObservacionEn=new JLabel("Observación en:");
		JLabel lDistancia2_1=new JLabel("Distancia a Texto 1:");
		JLabel lDistancia3_1=new JLabel("Distancia a Textos 1 y 2:");
		JLabel lDistancia3_2=new JLabel("Distancia a Texto 2:");
		JLabel lTraducciones=new JLabel("Buscar traducciones:");
		JLabel lMayMin=new JLabel("No diferenciar May/Min:");

		JLabel lmargen1_1=new JLabel("");
		JLabel lmargen1_2=new JLabel("");
		JLabel lmargen1_3=new JLabel("");
		JLabel lmargen1_4=new JLabel("");
		JLabel lmargen1_5=new JLabel("");
		JLabel lmargen2_1=new JLabel("");
		JLabel lmargen2_2=new JLabel("");
		JLabel lmargen2_3=new JLabel("");
		JLabel lmargen2_4=new JLabel("");
		JLabel lmargen2_5=new JLabel("");
		JLabel lmargen3_1=new JLabel("");
		JLabel lmargen3_2=new JLabel("");
		JLabel lmargen3_3=new JLabel("");
		JLabel lmargen3_4=new JLabel("");
		JLabel lmargen3_5=new JLabel("");
		JLabel lmargen4_1=new JLabel("");
		JLabel lmargen4_2=new JLabel("");
		JLabel lmargen4_3=new JLabel("");
		JLabel lmargen4_4=new JLabel("");
		JLabel lmargen4_5=new JLabel("");
		JLabel lmargen4_6=new JLabel("");
		JLabel lmargen4_7=new JLabel("");
		JLabel lmargen5_1=new JLabel("");
		JLabel lmargen5_2=new JLabel("");
		JLabel lmargen5_3=new JLabel("");
		JLabel lmargen5_4=new JLabel("");
		JLabel lmargen5_5=new JLabel("");
		JLabel lmargen5_6=new JLabel("");
		JLabel lmargen5_7=new JLabel("");
		JLabel lmargen5_8=new JLabel("");
		JLabel lmargen5_9=new JLabel("");
		JLabel lmargen5_10=new JLabel("");
		JLabel lmargen5_11=new JLabel("");
		JLabel lmargen6_1=new JLabel("");
		JLabel lmargen6_2=new JLabel("");
		JLabel lmargen6_3=new JLabel("");
		JLabel lmargen6_4=new JLabel("");
		JLabel lmargen6_5=new JLabel("");
		JLabel lmargen6_6=new JLabel("");
		JLabel lmargen6_7=new JLabel("");
		JLabel lmargen6_8=new JLabel("");
		JLabel lmargen6_9=new JLabel("");
		JLabel lmargen7_1=new JLabel("");
		JLabel lmargen7_2=new JLabel("");

		// By default, related-text sentences are shown and case is ignored, while both observation
		// options start off.
		traducciones=new JCheckBox();traducciones.setSelected(true);
		maymin=new JCheckBox();maymin.setSelected(true);
		buscarobs=new JCheckBox();buscarobs.setSelected(false);
		soloobs=new JCheckBox();soloobs.setSelected(false);

		// Labels are fixed at 110 by 25, spacers at 20 by 25 and input boxes at 130 by 25, so the
		// seven rows line up in columns.
		Dimension dimEtiquetas=lIdioma1.getPreferredSize();
		dimEtiquetas.width=110;dimEtiquetas.height=25;
        Dimension dimMargen=lIdioma1.getPreferredSize();
		dimMargen.width=20;dimMargen.height=25;
        Dimension dimCuadros=lIdioma1.getPreferredSize();
		dimCuadros.width=130;dimCuadros.height=25;

		lIdioma1.setMinimumSize(dimEtiquetas);lIdioma1.setPreferredSize(dimEtiquetas);
		lTexto1.setMinimumSize(dimEtiquetas);lTexto1.setPreferredSize(dimEtiquetas);
		lModo1.setMinimumSize(dimEtiquetas);lModo1.setPreferredSize(dimEtiquetas);
		lEspecial.setMinimumSize(dimEtiquetas);lEspecial.setPreferredSize(dimEtiquetas);
		lCuantos.setMinimumSize(dimEtiquetas);lCuantos.setPreferredSize(dimEtiquetas);
		lmargen1_1.setMinimumSize(dimMargen);lmargen1_1.setPreferredSize(dimMargen);
		lmargen1_2.setMinimumSize(dimMargen);lmargen1_2.setPreferredSize(dimMargen);
		lmargen1_3.setMinimumSize(dimMargen);lmargen1_3.setPreferredSize(dimMargen);
		lmargen1_4.setMinimumSize(dimMargen);lmargen1_4.setPreferredSize(dimMargen);
		lmargen1_5.setMinimumSize(dimMargen);lmargen1_5.setPreferredSize(dimMargen);

		idioma1.setMinimumSize(dimCuadros);idioma1.setPreferredSize(dimCuadros);
		tipoBusqueda1.setMinimumSize(dimCuadros);tipoBusqueda1.setPreferredSize(dimCuadros);
		texto1.setMinimumSize(dimCuadros);texto1.setPreferredSize(dimCuadros);

		lTexto2.setMinimumSize(dimEtiquetas);lTexto2.setPreferredSize(dimEtiquetas);
		lModo2.setMinimumSize(dimEtiquetas);lModo2.setPreferredSize(dimEtiquetas);
		lmargen2_1.setMinimumSize(dimMargen);lmargen2_1.setPreferredSize(dimMargen);
		lmargen2_2.setMinimumSize(dimMargen);lmargen2_2.setPreferredSize(dimMargen);
		lmargen2_3.setMinimumSize(dimMargen);lmargen2_3.setPreferredSize(dimMargen);
		lmargen2_4.setMinimumSize(dimMargen);lmargen2_4.setPreferredSize(dimMargen);
		lmargen2_5.setMinimumSize(dimMargen);lmargen2_5.setPreferredSize(dimMargen);
		lDistancia2_1.setMinimumSize(dimEtiquetas);lDistancia2_1.setPreferredSize(dimEtiquetas);
		tipoBusqueda2.setMinimumSize(dimCuadros);tipoBusqueda2.setPreferredSize(dimCuadros);
		texto2.setMinimumSize(dimCuadros);texto2.setPreferredSize(dimCuadros);

		lTexto3.setMinimumSize(dimEtiquetas);lTexto3.setPreferredSize(dimEtiquetas);
		lModo3.setMinimumSize(dimEtiquetas);lModo3.setPreferredSize(dimEtiquetas);
		lmargen3_1.setMinimumSize(dimMargen);lmargen3_1.setPreferredSize(dimMargen);
		lmargen3_2.setMinimumSize(dimMargen);lmargen3_2.setPreferredSize(dimMargen);
		lmargen3_3.setMinimumSize(dimMargen);lmargen3_3.setPreferredSize(dimMargen);
		lmargen3_4.setMinimumSize(dimMargen);lmargen3_4.setPreferredSize(dimMargen);
		lmargen3_5.setMinimumSize(dimMargen);lmargen3_5.setPreferredSize(dimMargen);
		tipoBusqueda3.setMinimumSize(dimCuadros);tipoBusqueda3.setPreferredSize(dimCuadros);
		texto3.setMinimumSize(dimCuadros);texto3.setPreferredSize(dimCuadros);
		lDistancia3_1.setMinimumSize(dimEtiquetas);lDistancia3_1.setPreferredSize(dimEtiquetas);
		lDistancia3_2.setMinimumSize(dimEtiquetas);lDistancia3_2.setPreferredSize(dimEtiquetas);

		lAutor.setMinimumSize(dimEtiquetas);lAutor.setPreferredSize(dimEtiquetas);
		lTraductor.setMinimumSize(dimEtiquetas);lTraductor.setPreferredSize(dimEtiquetas);
		lTitulo.setMinimumSize(dimEtiquetas);lTitulo.setPreferredSize(dimEtiquetas);
		lCodigo.setPreferredSize(dimEtiquetas);
		lmargen4_1.setMinimumSize(dimMargen);lmargen4_1.setPreferredSize(dimMargen);
		lmargen4_2.setMinimumSize(dimMargen);lmargen4_2.setPreferredSize(dimMargen);
		lmargen4_3.setMinimumSize(dimMargen);lmargen4_3.setPreferredSize(dimMargen);
		lmargen4_4.setMinimumSize(dimMargen);lmargen4_4.setPreferredSize(dimMargen);
		lmargen4_5.setMinimumSize(dimMargen);lmargen4_5.setPreferredSize(dimMargen);
		lmargen4_6.setMinimumSize(dimMargen);lmargen4_6.setPreferredSize(dimMargen);
		lmargen4_7.setMinimumSize(dimMargen);lmargen4_7.setPreferredSize(dimMargen);
		autores.setMinimumSize(dimCuadros);autores.setPreferredSize(dimCuadros);
		traductores.setMinimumSize(dimCuadros);traductores.setPreferredSize(dimCuadros);
		titulos.setMinimumSize(dimCuadros);titulos.setPreferredSize(dimCuadros);
		codigo.setPreferredSize(dimCuadros);codigo.setMinimumSize(dimCuadros);

		lModo.setMinimumSize(dimEtiquetas);lModo.setPreferredSize(dimEtiquetas);
		lGenero.setMinimumSize(dimEtiquetas);lGenero.setPreferredSize(dimEtiquetas);
		lTraducciones.setMinimumSize(dimEtiquetas);lTraducciones.setPreferredSize(dimEtiquetas);
		lMayMin.setMinimumSize(dimEtiquetas);lMayMin.setPreferredSize(dimEtiquetas);
		lBuscarObs.setPreferredSize(dimEtiquetas);lBuscarObs.setMinimumSize(dimEtiquetas);
		lSoloObs.setPreferredSize(dimEtiquetas);lSoloObs.setMinimumSize(dimEtiquetas);
		lmargen5_1.setMinimumSize(dimMargen);lmargen5_1.setPreferredSize(dimMargen);
		lmargen5_2.setMinimumSize(dimMargen);lmargen5_2.setPreferredSize(dimMargen);
		lmargen5_3.setMinimumSize(dimMargen);lmargen5_3.setPreferredSize(dimMargen);
		lmargen5_4.setMinimumSize(dimMargen);lmargen5_4.setPreferredSize(dimMargen);
		lmargen5_5.setMinimumSize(dimMargen);lmargen5_5.setPreferredSize(dimMargen);
		lmargen5_6.setMinimumSize(dimMargen);lmargen5_6.setPreferredSize(dimMargen);
		lmargen5_7.setMinimumSize(dimMargen);lmargen5_7.setPreferredSize(dimMargen);
		lmargen5_8.setMinimumSize(dimMargen);lmargen5_8.setPreferredSize(dimMargen);
		lmargen5_9.setMinimumSize(dimMargen);lmargen5_9.setPreferredSize(dimMargen);
		lmargen5_10.setMinimumSize(dimMargen);lmargen5_10.setPreferredSize(dimMargen);
		lmargen5_11.setMinimumSize(dimMargen);lmargen5_11.setPreferredSize(dimMargen);
		generos.setMinimumSize(dimCuadros);generos.setPreferredSize(dimCuadros);
		modos.setMinimumSize(dimCuadros);modos.setPreferredSize(dimCuadros);
		especial.setMinimumSize(dimCuadros);especial.setPreferredSize(dimCuadros);

		observacion.setPreferredSize(dimCuadros);observacion.setMinimumSize(dimCuadros);

		lmargen6_1.setMinimumSize(dimMargen);lmargen6_1.setPreferredSize(dimMargen);
		lmargen6_2.setMinimumSize(dimMargen);lmargen6_2.setPreferredSize(dimMargen);
		lmargen6_3.setMinimumSize(dimMargen);lmargen6_3.setPreferredSize(dimMargen);
		lmargen6_4.setMinimumSize(dimMargen);lmargen6_4.setPreferredSize(dimMargen);
		lmargen6_5.setMinimumSize(dimMargen);lmargen6_5.setPreferredSize(dimMargen);
		lmargen6_6.setMinimumSize(dimMargen);lmargen6_6.setPreferredSize(dimMargen);
		lmargen6_7.setMinimumSize(dimMargen);lmargen6_7.setPreferredSize(dimMargen);
		lmargen6_8.setMinimumSize(dimMargen);lmargen6_8.setPreferredSize(dimMargen);
		lmargen6_9.setMinimumSize(dimMargen);lmargen6_9.setPreferredSize(dimMargen);

		lmargen7_1.setMinimumSize(dimMargen);lmargen7_1.setPreferredSize(dimMargen);
		lmargen7_2.setMinimumSize(dimMargen);lmargen7_2.setPreferredSize(dimMargen);

		// Each row is its own GridBagLayout panel, filled left to right with addLabel. An empty
		// label passed to addLastField ends the row, and the row is then added to panelBusqueda
		// with addLastField as one line.
		JPanel linea1=new JPanel(new GridBagLayout());
		formUtility.addLabel(lmargen1_1, linea1);
		formUtility.addLabel(lIdioma1, linea1);
		formUtility.addLabel(idioma1, linea1);
		formUtility.addLabel(lmargen1_2, linea1);
		formUtility.addLabel(lModo1, linea1);
		formUtility.addLabel(lmargen1_3, linea1);
		formUtility.addLabel(tipoBusqueda1, linea1);
		formUtility.addLabel(lmargen1_4, linea1);
		formUtility.addLabel(lTexto1, linea1);
		formUtility.addLabel(lmargen1_5, linea1);
		formUtility.addLabel(texto1, linea1);
		formUtility.addLastField(new JLabel(""), linea1);
		formUtility.addLastField(linea1, panelBusqueda);

		JPanel linea2=new JPanel(new GridBagLayout());
		formUtility.addLabel(lmargen2_1, linea2);
		formUtility.addLabel(lModo2, linea2);
		formUtility.addLabel(tipoBusqueda2, linea2);
		formUtility.addLabel(lmargen2_2, linea2);
		formUtility.addLabel(lTexto2, linea2);
		formUtility.addLabel(lmargen2_3, linea2);
		formUtility.addLabel(texto2, linea2);
		formUtility.addLabel(lmargen2_4, linea2);
		formUtility.addLabel(lDistancia2_1, linea2);
		formUtility.addLabel(lmargen2_5, linea2);
		formUtility.addLabel(distancia2_1, linea2);
		formUtility.addLastField(new JLabel(""), linea2);
		formUtility.addLastField(linea2, panelBusqueda);

		JPanel linea3=new JPanel(new GridBagLayout());
		formUtility.addLabel(lmargen3_1, linea3);
		formUtility.addLabel(lModo3, linea3);
		formUtility.addLabel(tipoBusqueda3, linea3);
		formUtility.addLabel(lmargen3_2, linea3);
		formUtility.addLabel(lTexto3, linea3);
		formUtility.addLabel(lmargen3_3, linea3);
		formUtility.addLabel(texto3, linea3);
		formUtility.addLabel(lmargen3_4, linea3);
		formUtility.addLabel(lDistancia3_1, linea3);
		formUtility.addLabel(lmargen3_5, linea3);
		formUtility.addLabel(distancia3_1, linea3);
		formUtility.addLabel(distancia3_2, linea3);
		formUtility.addLastField(new JLabel(""), linea3);
		formUtility.addLastField(linea3, panelBusqueda);

		JPanel linea4=new JPanel(new GridBagLayout());
		formUtility.addLabel(lmargen4_1, linea4);
		formUtility.addLabel(lAutor, linea4);
		formUtility.addLabel(autores, linea4);
		formUtility.addLabel(lmargen4_2, linea4);
		formUtility.addLabel(lTraductor, linea4);
		formUtility.addLabel(lmargen4_3, linea4);
		formUtility.addLabel(traductores, linea4);
		formUtility.addLabel(lmargen4_4, linea4);
		formUtility.addLabel(lTitulo, linea4);
		formUtility.addLabel(lmargen4_5, linea4);
		formUtility.addLabel(titulos, linea4);
		formUtility.addLabel(lmargen4_6, linea4);
		formUtility.addLabel(lCodigo, linea4);
		formUtility.addLabel(codigo, linea4);
		formUtility.addLastField(new JLabel(""), linea4);
		formUtility.addLastField(linea4, panelBusqueda);

		JPanel linea5=new JPanel(new GridBagLayout());
		formUtility.addLabel(lmargen5_1, linea5);
		formUtility.addLabel(lModo, linea5);
		formUtility.addLabel(modos, linea5);
		formUtility.addLabel(lmargen5_2, linea5);
		formUtility.addLabel(lGenero, linea5);
		formUtility.addLabel(lmargen5_3, linea5);
		formUtility.addLabel(generos, linea5);
		formUtility.addLabel(lmargen5_4, linea5);
		formUtility.addLabel(lTraducciones, linea5);
		formUtility.addLabel(traducciones, linea5);
		formUtility.addLabel(lmargen5_6, linea5);
		formUtility.addLabel(lMayMin, linea5);
		formUtility.addLabel(maymin, linea5);
		formUtility.addLastField(new JLabel(""), linea5);
		formUtility.addLastField(linea5, panelBusqueda);

		JPanel linea6=new JPanel(new GridBagLayout());
		formUtility.addLabel(lmargen6_1, linea6);
		formUtility.addLabel(lEspecial, linea6);
		formUtility.addLabel(especial, linea6);
		formUtility.addLabel(lmargen6_2, linea6);
		formUtility.addLabel(lCuantos, linea6);
		formUtility.addLabel(lmargen6_3, linea6);
		formUtility.addLabel(cuantos, linea6);
		formUtility.addLabel(lmargen6_4, linea6);
		formUtility.addLabel(lSubCorpus, linea6);
		formUtility.addLabel(lmargen6_5, linea6);
		formUtility.addLabel(subcorpus, linea6);
		formUtility.addLastField(new JLabel(""), linea6);
		formUtility.addLastField(linea6, panelBusqueda);

		JPanel linea7=new JPanel(new GridBagLayout());
		formUtility.addLabel(lmargen5_8, linea7);
		formUtility.addLabel(lBuscarObs, linea7);
		formUtility.addLabel(buscarobs, linea7);
		formUtility.addLabel(lmargen5_10, linea7);
		formUtility.addLabel(lSoloObs, linea7);
		formUtility.addLabel(soloobs, linea7);
		formUtility.addLabel(lmargen6_6, linea7);
		formUtility.addLabel(lObservacion, linea7);
		formUtility.addLabel(lmargen6_7, linea7);
		formUtility.addLabel(observacion, linea7);
		formUtility.addLabel(lmargen6_8, linea7);
		formUtility.addLabel(lTipoObservacion, linea7);
		formUtility.addLabel(lmargen6_9, linea7);
		formUtility.addLabel(observaciones, linea7);
		formUtility.addLabel(lmargen7_1, linea7);
		formUtility.addLabel(lObservacionEn, linea7);
		formUtility.addLabel(lmargen7_2, linea7);
		formUtility.addLabel(tipos, linea7);
		formUtility.addLastField(new JLabel(""), linea7);
		formUtility.addLastField(linea7, panelBusqueda);

		// The filter rows fill the centre of the upper panel, and the button column sits at its
		// line end.
		panelSuperior.setLayout(new BorderLayout());
		panelSuperior.add(panelBusqueda,BorderLayout.CENTER);
		panelSuperior.add(panelFiltro,BorderLayout.LINE_END);

		this.setLayout(new BorderLayout());
		// The grid takes the centre of the panel, so it gets the space left between the filters
		// and the count line.
		this.tablaConsultas=new TablaConsultas(Zertan);
		this.setLayout(new BorderLayout());
		this.add(panelSuperior,BorderLayout.NORTH);
		this.add(tablaConsultas,BorderLayout.CENTER);
		this.add(panelResumen,BorderLayout.SOUTH);

		// observaciones and tipos are not decorated and stay plain drop-downs.
		AutoCompleteDecorator.decorate(autores);
		AutoCompleteDecorator.decorate(titulos);
		AutoCompleteDecorator.decorate(idioma1);
		AutoCompleteDecorator.decorate(traductores);
		AutoCompleteDecorator.decorate(cuantos);
		AutoCompleteDecorator.decorate(tipoBusqueda1);
		AutoCompleteDecorator.decorate(tipoBusqueda2);
		AutoCompleteDecorator.decorate(tipoBusqueda3);
		AutoCompleteDecorator.decorate(modos);
		AutoCompleteDecorator.decorate(generos);
		AutoCompleteDecorator.decorate(distancia2_1);
		AutoCompleteDecorator.decorate(distancia3_1);
		AutoCompleteDecorator.decorate(distancia3_2);
		AutoCompleteDecorator.decorate(especial);
        AutoCompleteDecorator.decorate(subcorpus);
	}

	/**
	 * Must be called before SALIR is pressed, because that handler calls the listener without a
	 * null check.
	 */
	public void setCloseListener(CloseListener listener){
		this.closeListener = listener;
	}

	private void actualizarBusqueda() {
		// These four calls repeat the constructor's, so each search starts from the tables as the
		// constructor set them up and not from the rows left by the previous search.
		BD.dbKenduTaulakKontsulta(con);
		BD.dbSortuTaulakKontsulta(con);
		BD.dbLotuTaulak(con,Zertan);
		BD.dbKopiatuTaulakKontsulta(con,Zertan);
		String consulta="";

		nCoincidencias.setText("0");
		numCols=0;
		tablaConsultas.hustu_taula();
		// The value passed is the block length per hit, 2n+1. With cuantos at index 1 this is 3:
		// one row before, the hit, and one row after.
		tablaConsultas.jarriZenbanaka(cuantos.getSelectedIndex()*2+1);;

		// Index 0 of each combo means no filter; for idioma1, modos, generos and subcorpus that is the entry
		// added in the constructor.
		if (idioma1.getSelectedIndex()>0){
			// Every text filter deletes from textos only. frases is not touched here, and the
			// final join on lasfrases.texto=lostextos.clave drops the sentences of deleted texts.
			ejecutarParametrizado("delete from textos where idioma <> ?",String.valueOf(idioma1.getModel().getSelectedItem()));
		}
		if (subcorpus.getSelectedIndex()>0){
			// The key is read from corpusModelo at the selected index, so the combo and the model
			// must stay in the same order.
			Ralronia.BD.ejecutar("delete from textos where subcorpus <>"+corpusModelo.getElementAt(subcorpus.getSelectedIndex()).getClave(),con);
		}
		if(modos.getSelectedIndex()>0){
			// The compared value is izena, not the displayed name, for both modos and generos.
			ejecutarParametrizado("delete from textos where modo <> ?",String.valueOf(modos.getModel().getElementAt(modos.getSelectedIndex()).getIzena()));
		}
		if(generos.getSelectedIndex()>0){
			ejecutarParametrizado("delete from textos where genero <> ?",String.valueOf(generos.getModel().getElementAt(generos.getSelectedIndex()).getIzena()));
		}
		if(autores.getSelectedIndex()>0){
			ejecutarParametrizado("delete from textos where autor <> ?",(String)autores.getModel().getSelectedItem());
		}
		if(codigo.getText().compareTo("")!=0){
			// The code is matched as a substring: typing 12 keeps texts whose codigo contains 12
			// anywhere.
			ejecutarParametrizado("delete from textos where NOT(codigo LIKE ?)","%"+codigo.getText()+"%");
		}
		if(traductores.getSelectedIndex()>0){
			ejecutarParametrizado("delete from textos where traductor <> ?",(String)traductores.getModel().getSelectedItem());
		}
		if(titulos.getSelectedIndex()>0){
			ejecutarParametrizado("delete from textos where titulo <> ?",(String)titulos.getModel().getSelectedItem());
		}
		// "Sin Traducción" keeps the texts that are no text's original, "Sin Original" those that
		// are no text's translation.
		if(especial.getSelectedIndex()==1)Ralronia.BD.ejecutar("delete from textos where clave in (select original from relaciones)",con);
		if(especial.getSelectedIndex()==2)Ralronia.BD.ejecutar("delete from textos where clave in (select traduccion from relaciones)",con);

		// The four strings are reset before the switch, so a mode chosen in the previous search
		// leaves nothing behind. Index 0 gives \bcas\b for REGEXP and the bare word cas for LIKE,
		// index 1 gives cas and %cas%, index 2 gives \bcas and cas%, and index 3 gives cas\b and
		// %cas.
		inicioFiltro		="";
		finFiltro			="";
		inicioFiltroLIKE	="";
		finFiltroLIKE		="";
		switch(tipoBusqueda1.getSelectedIndex()){
		case 0: inicioFiltro="\\b";finFiltro="\\b";break;
		case 1: inicioFiltroLIKE="%";finFiltroLIKE="%";break;
		case 2: inicioFiltro="\\b";finFiltroLIKE="%";break;
		case 3: finFiltro="\\b";inicioFiltroLIKE="%";break;
		}
		inicioFiltro2		="";
		finFiltro2			="";
		inicioFiltro2LIKE	="";
		finFiltro2LIKE		="";
		switch(tipoBusqueda2.getSelectedIndex()){
		case 0: inicioFiltro2="\\b";finFiltro2="\\b";break;
		case 1: inicioFiltro2LIKE="%";finFiltro2LIKE="%";break;
		case 2: inicioFiltro2="\\b";finFiltro2LIKE="%";break;
		case 3: finFiltro2="\\b";inicioFiltro2LIKE="%";break;
		}
		inicioFiltro3		="";
		finFiltro3			="";
		inicioFiltro3LIKE	="";
		finFiltro3LIKE		="";
		switch(tipoBusqueda3.getSelectedIndex()){
		case 0: inicioFiltro3="\\b";finFiltro3="\\b";break;
		case 1: inicioFiltro3LIKE="%";finFiltro3LIKE="%";break;
		case 2: inicioFiltro3="\\b";finFiltro3LIKE="%";break;
		case 3: inicioFiltro3LIKE="%";finFiltro3="\\b";break;
		}

		// The base query ends in where true, so each condition can start with and. Every non-empty
		// text adds one condition, so a sentence must match all of them to be copied from frases2
		// into frases.
		String buscarFrases;
		ArrayList<String> parametros=new ArrayList<>();
		if (soloobs.isSelected())buscarFrases="insert into frases (clave,texto,tfrase,numfrase,numparrafo) select clave,texto,tfrase,numfrase,numparrafo from frases2 where frases2.clave IN (select frase from comentarios2) ";
		else buscarFrases="insert into frases (clave,texto,tfrase,numfrase,numparrafo) select clave,texto,tfrase,numfrase,numparrafo from frases2 where true ";
		if(!texto1.getText().equals("")) {
			// The search text goes into the REGEXP pattern as it is, so regex characters typed
			// into it keep their regex meaning. With maymin, the \b pieces stay as they are and
			// only the text and tfrase are lowercased.
			if(maymin.isSelected()){buscarFrases+=" and LOWER(tfrase) REGEXP ?";parametros.add(inicioFiltro+texto1.getText().toLowerCase()+finFiltro);}
			else {buscarFrases+=" and tfrase REGEXP ?";parametros.add(inicioFiltro+texto1.getText()+finFiltro);}
		}
		if(!texto2.getText().equals("")) {
			if(maymin.isSelected()){buscarFrases+=" and LOWER(tfrase) REGEXP ?";parametros.add(inicioFiltro2+texto2.getText().toLowerCase()+finFiltro2);}
			else {buscarFrases+=" and tfrase REGEXP ?";parametros.add(inicioFiltro2+texto2.getText()+finFiltro2);}
		}
		if(!texto3.getText().equals("")) {
			if(maymin.isSelected()){buscarFrases+=" and LOWER(tfrase) REGEXP ?";parametros.add(inicioFiltro3+texto3.getText().toLowerCase()+finFiltro3);}
			else {buscarFrases+=" and tfrase REGEXP ?";parametros.add(inicioFiltro3+texto3.getText()+finFiltro3);}
		}
		// One parameter is added per non-empty text, in the same order as the question marks, so
		// the array lines up with the placeholders.
		ejecutarParametrizado(buscarFrases,parametros.toArray(new String[0]));
		// This replaces the text of each sentence in comentarios2 with its version there, which
		// carries the observation markup the later filters look for; other sentences keep theirs.
		// The guards below keep the next two steps from repeating it. The step for soloobs can run
		// it again, which gives the same result because the value comes from comentarios2 by key.
		if(buscarobs.isSelected()){
			String usar="update frases t1 set t1.tfrase=(select comentarios2.tfrase from comentarios2 where frase=t1.clave) where t1.clave in (select frase from comentarios2)";
			Ralronia.BD.ejecutar(usar,con);
		}

		if(observacion.getText().compareTo("")!=0){
			if(!buscarobs.isSelected()){
				String usar="update frases t1 set t1.tfrase=(select comentarios2.tfrase from comentarios2 where frase=t1.clave) where t1.clave in (select frase from comentarios2)";
				Ralronia.BD.ejecutar(usar,con);
			}
			// The typed text must occur after a TAT_COM marker and before a later <?TAT_COM?>
			// marker. This matches it inside the observation markup that the update above placed
			// into tfrase.
			ejecutarParametrizado("delete from frases where (tfrase LIKE ?)=false","%TAT_COM%"+observacion.getText()+"%<?TAT_COM?>%");
		}

		if(observaciones.getSelectedIndex()>0){
			// The update runs here only when neither the buscarobs step nor the observacion step
			// already ran it.
			if(!buscarobs.isSelected() && observacion.getText().compareTo("")==0){
				String usar="update frases t1 set t1.tfrase=(select comentarios2.tfrase from comentarios2 where frase=t1.clave) where t1.clave in (select frase from comentarios2)";
				Ralronia.BD.ejecutar(usar,con);
			}
			// The type key is placed into a LIKE pattern. With key 3, only sentences whose tfrase
			// contains type=3!> remain.
			Ralronia.BD.ejecutar("delete from frases where "+ "(tfrase LIKE '%type="+observacionModelo.getElementAt(observaciones.getSelectedIndex()).getClave()+"!>%')=false",con);
		}

		if(soloobs.isSelected()){
			String usar="update frases t1 set t1.tfrase=(select comentarios2.tfrase from comentarios2 where frase=t1.clave) where t1.clave in (select frase from comentarios2)";
			Ralronia.BD.ejecutar(usar,con);
		}

		// condicion starts as false so each case can append or-terms. Index 1 (clave 0) keeps
		// sentences with an observation of tipo 0 or 2, and index 2 (clave 1) keeps tipo 1 or 2.
		// In both cases, sentences without any matching comentarios2 row are deleted.
		if(tipos.getSelectedIndex()>0){
			String condicion="false";
			switch(tiposModelo.getElementAt(tipos.getSelectedIndex()).getClave()){
			case 0: condicion+=" or tipo=0 or tipo=2";break;//conversación
			case 1: condicion+=" or tipo=1 or tipo=2";break;//acotación
			case 2: condicion="true";break;//cualquiera
			}
			Ralronia.BD.ejecutar("delete from frases where clave NOT IN(select frase from comentarios2 where "+condicion+")",con);
		}

		// When no distance is chosen, the result is every sentence left in frases joined to its
		// text, ordered by title, code and sentence number, and the word tables are not built.
		if(distancia3_1.getSelectedIndex()==0 && distancia3_2.getSelectedIndex()==0 && distancia2_1.getSelectedIndex()==0) consulta="SELECT DISTINCT lostextos.titulo as titulo,"+
				"lostextos.codigo as codigo, lasfrases.clave as clavefrase,"+
				"lasfrases.numfrase as posicion, lasfrases.texto as eltexto, lasfrases.tfrase"+
				" from textos as lostextos,frases as lasfrases"+
				" where lasfrases.texto=lostextos.clave"+
				" order by lostextos.titulo,lostextos.codigo,lasfrases.numfrase";
		else {
			// An SQLException while building the word tables is only printed, and the distance
			// query still runs on whatever word rows were already inserted.
			try {sartuHitzakKontsulta();} catch (SQLException e1) {e1.printStackTrace();}
			// A sentence is kept only when each of palabras1 to palabras3 has a row for it.
			// DISTINCT merges the many word combinations of one sentence into a single result row.
			consulta="SELECT DISTINCT lostextos.titulo as titulo,"+
					"lostextos.codigo as codigo, lasfrases.clave as clavefrase,"+
					"lasfrases.numfrase as posicion, lasfrases.texto as eltexto, lasfrases.tfrase"+
					" from textos as lostextos,frases as lasfrases,palabras1,palabras2,palabras3"+
					" where lasfrases.clave=palabras1.frase and lasfrases.clave=palabras2.frase and lasfrases.clave=palabras3.frase"+
					" and lasfrases.texto=lostextos.clave ";
			// A bound is added only for a non-zero index, so pairs left at 0 are not constrained.
			// With index 2, words at positions 3 and 5 pass and words at positions 3 and 6 do not.
			if (distancia2_1.getSelectedIndex()>0) consulta+=" and abs(palabras1.posenfrase-palabras2.posenfrase)<="+
					distancia2_1.getSelectedIndex();
			if(distancia3_1.getSelectedIndex()>0) consulta+=" and abs(palabras1.posenfrase-palabras3.posenfrase)<="+
					distancia3_1.getSelectedIndex();
			if(distancia3_2.getSelectedIndex()>0) consulta+=" and abs(palabras3.posenfrase-palabras2.posenfrase)<="+
					distancia3_2.getSelectedIndex();
			consulta+=" order by lostextos.titulo,lostextos.codigo,lasfrases.numfrase";
		}

		texto1.getText().replaceAll("'","''");
		// The first column pair holds code and sentence, and numCols becomes 1.
		tablaConsultas.gehitu_zutabea2("");numCols++;
		// i is the grid row index across all hits, including the blank padding rows, so it keeps
		// growing from hit to hit.
		int i=0;
		int coincidencias=0;
		try{
			Statement select = con.createStatement();
			// Three statements are needed because result stays open while the nested queries run,
			// and re-executing a statement closes the ResultSet it returned earlier.
			Statement select2 = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			Statement select3 = con.createStatement();
			ResultSet result = select.executeQuery(consulta);
			String consulta3;
			ResultSet result3;
			while(result.next()){
				coincidencias++;
				int posicion=result.getInt("posicion");
				int texto=result.getInt("eltexto");				

				// Reads up to n sentences on each side of the hit from frases2 of the same text.
				// With posicion 0 and cuantos at index 2 the range is -2 to 2, so only numfrase 0
				// to 2 come back.
				ResultSet result2=select2.executeQuery("select * from frases2 where texto="+texto+" and numfrase>="+
						(posicion-cuantos.getSelectedIndex())+" and numfrase<="+
						(posicion+cuantos.getSelectedIndex())+" order by numfrase");
				// Moves to the first row of the window, which has the lowest numfrase found.
				result2.next();
				// Missing rows before the window are filled with blank cells so that each hit
				// still takes 2n+1 rows. In the posicion 0 example, two blank rows stand for -2
				// and -1.
				for (int pos=posicion-cuantos.getSelectedIndex();pos<result2.getInt("numfrase");pos++){
					tablaConsultas.gehitu_lerroa2();
					tablaConsultas.gehitu_balioa("",i,0);
					tablaConsultas.gehitu_balioa("",i,1);
					i++;
				}
				// fin ends as the numfrase of the last row read, which sets where the trailing
				// padding starts.
				int fin;
				do{
					fin=result2.getInt("numfrase");
					boolean lerroAukeratuaDa=(fin==posicion);
					tablaConsultas.gehitu_lerroa2();
					// Numbers are shown starting at 1, so numfrase 4 appears as (5). With false,
					// emanFormatua2 returns the text unchanged.
					tablaConsultas.gehitu_balioa(emanFormatua2(
							result.getString("codigo")+"<br>"+				"("+(result2.getInt("numfrase")+1)+")",false),i,0);
					if (lerroAukeratuaDa){
						// The hit row uses tfrase from frases, which may carry observation markup
						// from the update steps. It gets search-term highlighting first and
						// observation spans second, so buscarObservaciones works on the already
						// highlighted HTML.
						String frase=buscarObservaciones(emanFormatua2(result.getString("tfrase"),lerroAukeratuaDa));
						tablaConsultas.gehitu_balioa(frase,i,1);
					}
					else tablaConsultas.gehitu_balioa(emanFormatua2(result2.getString("tfrase"),lerroAukeratuaDa),i,1);

					if(traducciones.isSelected()){
						// This query finds sentences with the same numfrase in texts listed as
						// translations of the hit's text. The second query below finds them in
						// texts the hit's text is a translation of.
						consulta3="select lasfrases.*,lostextos.codigo from frases2 as lasfrases, textos2 as lostextos,relaciones "+
								"where lasfrases.texto=lostextos.clave and relaciones.traduccion=lostextos.clave "+
								"and relaciones.original="+texto+" and numfrase="+result2.getInt("numfrase");

						result3=select3.executeQuery(consulta3);          
						int konta=0;
						while(result3.next()){
							konta++;
							// konta runs across both queries, so related sentences fill column
							// pairs 1, 2 and so on in order, and a pair is added only when a row
							// needs more pairs than any earlier row did.
							if (konta>=numCols){
								tablaConsultas.gehitu_zutabea2("");
								numCols++;
							}
							tablaConsultas.gehitu_balioa(emanFormatua2(result3.getString("codigo")+": ("+(result2.getInt("numfrase")+1)+")",false),i,2*konta);
							tablaConsultas.gehitu_balioa(emanFormatua2(result3.getString("tfrase"),false),i,2*konta+1);
						}
						consulta3="select lasfrases.*,lostextos.codigo from frases2 as lasfrases, textos2 as lostextos,relaciones "+
								"where lasfrases.texto=lostextos.clave and relaciones.original=lostextos.clave "+
								"and relaciones.traduccion="+texto+" and numfrase="+result2.getInt("numfrase");
						result3=select3.executeQuery(consulta3);
						while(result3.next()){
							konta++;
							if (konta>=numCols){
								tablaConsultas.gehitu_zutabea2("");
								numCols++;
							}
							tablaConsultas.gehitu_balioa(emanFormatua2(result3.getString("codigo")+": ("+(result2.getInt("numfrase")+1)+")",false),i,2*konta);
							tablaConsultas.gehitu_balioa(emanFormatua2(result3.getString("tfrase"),false),i,2*konta+1);
						}

					}
					i++;
				}while(result2.next());
				// If the window stopped before posicion+n, for example because the hit is the
				// text's last sentence, the missing rows after it are filled with blanks.
				for (int pos=fin+1;pos<=posicion+cuantos.getSelectedIndex();pos++){
					tablaConsultas.gehitu_lerroa2();
					tablaConsultas.gehitu_balioa("",i,1);
					tablaConsultas.gehitu_balioa("",i,0);
					i++;
				}
			}
		}catch(Exception e){
			// Any exception ends the whole loop. The rows already added stay in the grid, and the
			// count shown is the number of hits read so far.
			System.err.println("SQLException: " + e.getMessage());
		}

		// The count is set after the try block, so it is shown even when the loop stopped early.
		nCoincidencias.setText(String.valueOf(coincidencias));
		tablaConsultas.eguneratu();
		egokitualtuerak();
	}

	/**
	 * Non-hit text is returned unchanged. For a hit, each occurrence of the three search texts is
	 * wrapped in a span with its own background colour, and the result is wrapped in <html>.
	 * Matching is a plain substring search that ignores the search mode, so in whole-word mode cas
	 * is also highlighted inside casa.
	 */
	private String emanFormatua2(String testu,boolean emaitzaLerroaDa){
		String formatua="";
		// txikiz is a lowercased copy used for searching, and jatorrizkoa supplies the original
		// casing for the output. Both are cut by the same amounts, so positions found in one index
		// the other as long as lowercasing keeps the length.
		String jatorrizkoa=testu;

		String txikiz=testu.toLowerCase();
		if (!emaitzaLerroaDa)return testu;

		// an empty search term is replaced by a text that never matches, so nothing is highlighted for it
		String t1;
		if(!texto1.getText().equals("")) t1=texto1.getText().toLowerCase();else t1="asdfkasdfasdfasdf";
		String t2;
		if(!texto2.getText().equals("")) t2=texto2.getText().toLowerCase();else t2="asdfkasdfasdfasdf";
		String t3;
		if(!texto3.getText().equals("")) t3=texto3.getText().toLowerCase();else t3="asdfkasdfasdfasdf";

		// Each pass emits one match and cuts both strings past it, so the loop ends. For La casa
		// with text 1 casa: pos1 is 3, La  is copied plain, casa is wrapped in yellow, and the
		// remaining text is empty.
		while (txikiz.indexOf(t1)>=0 || txikiz.indexOf(t2)>=0 || txikiz.indexOf(t3)>=0){
			int pos1=txikiz.indexOf(t1);
			int pos2=txikiz.indexOf(t2);
			int pos3=txikiz.indexOf(t3);

			// This block runs when text 1 is found before every other text that is found; the
			// blocks below do the same for texts 2 and 3. Texts found at the same place go to the
			// earlier one (1 before 2 before 3). After a piece is emitted both copies are cut past
			// it, so the search goes on in the rest.
			if (pos1>=0 && ((pos2<0 && pos3<0) || (pos2<0 && pos3>=pos1) || (pos3<0 && pos2>=pos1) || (pos3>=pos1&&pos2>=pos1))){
				if (pos1==0){
					formatua+="<span style='background-color:yellow'>"+jatorrizkoa.substring(0,t1.length())+"</span>";
					txikiz=txikiz.substring(t1.length());
					jatorrizkoa=jatorrizkoa.substring(t1.length());
				}
				else{
					formatua+=jatorrizkoa.substring(0,pos1);
					formatua+="<span style='background-color:yellow'>"+jatorrizkoa.substring(pos1,pos1+t1.length())+"</span>";
					txikiz=txikiz.substring(pos1+t1.length());
					jatorrizkoa=jatorrizkoa.substring(pos1+t1.length());
				}
			}

			if (pos2>=0 && ((pos1<0 && pos3<0) || (pos1<0 && pos3>=pos2) || (pos3<0 && pos1>pos2) || (pos3>=pos2&&pos1>pos2))){
				if (pos2==0){
					formatua+="<span style='background-color:#FFC0CB'>"+jatorrizkoa.substring(0,t2.length())+"</span>";
					txikiz=txikiz.substring(t2.length());
					jatorrizkoa=jatorrizkoa.substring(t2.length());
				}
				else{
					formatua+=jatorrizkoa.substring(0,pos2);
					formatua+="<span style='background-color:#FFC0CB'>"+jatorrizkoa.substring(pos2,pos2+t2.length())+"</span>";
					txikiz=txikiz.substring(pos2+t2.length());
					jatorrizkoa=jatorrizkoa.substring(pos2+t2.length());
				}
			}

			if (pos3>=0 && ((pos1<0 && pos2<0) || (pos1<0 && pos2>pos3) || (pos2<0 && pos3<pos1) || (pos3<pos2&&pos1>pos3))){
				if (pos3==0){
					formatua+="<span style='background-color:#DA70D6'>"+jatorrizkoa.substring(0,t3.length())+"</span>";
					txikiz=txikiz.substring(t3.length());
					jatorrizkoa=jatorrizkoa.substring(t3.length());
				}
				else{
					formatua+=jatorrizkoa.substring(0,pos3);
					formatua+="<span style='background-color:#DA70D6'>"+jatorrizkoa.substring(pos3,pos3+t3.length())+"</span>";
					txikiz=txikiz.substring(pos3+t3.length());
					jatorrizkoa=jatorrizkoa.substring(pos3+t3.length());
				}
			}
		}

		// Whatever follows the last match is appended without highlighting.
		formatua+=jatorrizkoa;

		formatua="<html>"+formatua+"</html>";
		return formatua;
	}

	/**
	 * Queued with invokeLater, so the row heights are adjusted after the current event, the
	 * FILTRAR click, has finished.
	 */
	private void egokitualtuerak(){
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				tablaConsultas.egokituLerroAltuerak();
			}
		});
	}


	/**
	 * Both export actions only delegate to the grid, so they export whatever the last search left
	 * in it.
	 */
	private void exportar(){
		tablaConsultas.exportar();
	}
	private void exportarTXT(){
		tablaConsultas.exportarTXT();
	}

	/**
	 * Binds each value as a string to the question marks in order, runs the statement as an
	 * update, and closes it. An SQLException is printed and not rethrown, so the search goes on
	 * with the tables in whatever state they reached.
	 */
	private void ejecutarParametrizado(String sql,String... valores){
		try (PreparedStatement ps=con.prepareStatement(sql)){
			for (int i=0;i<valores.length;i++)ps.setString(i+1,valores[i]);
			ps.executeUpdate();
		}catch(SQLException e){
			e.printStackTrace();
		}
	}

	/**
	 * Splits the tfrase of every sentence in frases into words and inserts each word, with its
	 * 0-based position and the sentence key, into all three word tables. It then trims each table
	 * to the words that match its search text. tfrase is used as it stands after the observation
	 * steps, so markup placed into it is split into words too.
	 */
	private void sartuHitzakKontsulta() throws SQLException{
		String consulta="Select * from frases order by clave";
		Statement select=con.createStatement();
		ResultSet result=select.executeQuery(consulta);

		PreparedStatement update = null;
		String str="";

		while(result.next()){
			String check=result.getString("tfrase");
			// Each listed punctuation mark becomes a space, so casa, and casa give the same word.
			check=check.replaceAll("\\.",  " ");
			check=check.replaceAll("\\,",   " ");
			check=check.replaceAll("\\;",   " ");
			check=check.replaceAll("\\:",   " ");
			check=check.replaceAll("\\!",   " ");
			check=check.replaceAll("\\?",   " ");
			check=check.replaceAll("\\¡",   " ");
			check=check.replaceAll("\\¿",   " ");
			check=check.replaceAll("\u00BB",    " ");
			check=check.replaceAll("\u00AB",    " ");			
			check=check.replaceAll("\\—", " ");
			check=check.replaceAll("\\–", " ");
			check=check.replaceAll("\\-",   " ");
			check=check.replaceAll("\\]",  " ");
			check=check.replaceAll("\\[",  " ");

			// Each pass halves a run of spaces, so three passes reduce runs of up to eight to one.
			// A leading space, or a run of nine or more, leaves an empty token that still takes a
			// position. Hola, mundo. becomes Hola mundo  and then the tokens Hola at 0 and mundo
			// at 1.
			check=check.replaceAll("  "," ");
			check=check.replaceAll("  "," ");
			check=check.replaceAll("  "," ");
			String tokens[] = check.split(" ");
			// The same word goes into all three tables with position i and the sentence key. The
			// clave value is null, which leaves the key to the database.
			for (int i=0;i<tokens.length;i++){str="insert into palabras1(clave,tpalabra,posenfrase,frase) values  (null,?,?, ?)";
			update=con.prepareStatement(str);
			update.setString(1,tokens[i]);
			update.setInt(2,i);
			update.setInt(3,result.getInt("clave"));
			update.executeUpdate();

			str="insert into palabras2(clave,tpalabra,posenfrase,frase) values  (null,?,?, ?)";
			update=con.prepareStatement(str);
			update.setString(1,tokens[i]);
			update.setInt(2,i);
			update.setInt(3,result.getInt("clave"));
			update.executeUpdate();

			str="insert into palabras3(clave,tpalabra,posenfrase,frase) values  (null,?,?, ?)";
			update=con.prepareStatement(str);
			update.setString(1,tokens[i]);
			update.setInt(2,i);
			update.setInt(3,result.getInt("clave"));
			update.executeUpdate();
			}
		}

		// Only words matching the LIKE pattern built from texto1 are kept; with search type 2 and
		// the text "cas" the pattern is "cas%". Each table is narrowed only when its text is set.
		// Otherwise it keeps every word, so its join in the distance query drops no sentence.
		if(texto1.getText().compareTo("")!=0){
			if (maymin.isSelected())ejecutarParametrizado("delete from palabras1 where LOWER(tpalabra) not LIKE ?",inicioFiltroLIKE+texto1.getText().toLowerCase()+finFiltroLIKE);
			else ejecutarParametrizado("delete from palabras1 where tpalabra not LIKE ?",inicioFiltroLIKE+texto1.getText()+finFiltroLIKE);
		}

		if(texto2.getText().compareTo("")!=0){
			if (maymin.isSelected())ejecutarParametrizado("delete from palabras2 where LOWER(tpalabra) not LIKE ?",inicioFiltro2LIKE+texto2.getText().toLowerCase()+finFiltro2LIKE);
			else ejecutarParametrizado("delete from palabras2 where tpalabra not LIKE ?",inicioFiltro2LIKE+texto2.getText()+finFiltro2LIKE);
		}

		if(texto3.getText().compareTo("")!=0){
			if (maymin.isSelected())ejecutarParametrizado("delete from palabras3 where LOWER(tpalabra) not LIKE ?",inicioFiltro3LIKE+texto3.getText().toLowerCase()+finFiltro3LIKE);
			else ejecutarParametrizado("delete from palabras3 where tpalabra not LIKE ?",inicioFiltro3LIKE+texto3.getText()+finFiltro3LIKE);
		}	
	}	

	/**
	 * Rewrites each observation block as HTML. The text between the first !> and <?TAT_COM?> goes
	 * into a zero-size span, the text from there up to <!TAT_COM_END!> stays visible inside a blue
	 * span, and everything through the 15-character <?TAT_COM_END?> is dropped. Each search starts
	 * again from the beginning of the rewritten string.
	 */
	private String buscarObservaciones(String texto){
		String aux=texto;
		int pos=aux.indexOf("<!TAT_COM ");
		while(pos>=0){
			String parte1=aux.substring(0,pos);
			parte1+="<span class='comment' style='background-color: blue;'>";

			int pos0=aux.indexOf("!>");
			int pos2=aux.indexOf("<?TAT_COM?>");
			int pos3=aux.indexOf("<!TAT_COM_END!>");
			int pos4=aux.indexOf("<?TAT_COM_END?>");

			parte1+="<span class='oculto' style='font-size:0;'>"+aux.substring(pos0+2,pos2)+"</span>";
			// 11 and 15 are the lengths of <?TAT_COM?> and <?TAT_COM_END?>, so the substrings
			// start right after those markers.
			parte1+=aux.substring(pos2+11,pos3)+"</span>"+aux.substring(
					pos4+15);
			aux=parte1;
			pos=aux.indexOf("<!TAT_COM");
		}
		return aux;
	}
}
