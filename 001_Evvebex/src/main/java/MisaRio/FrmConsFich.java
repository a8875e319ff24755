/*
 * A Swing panel that loads text files, merges their per-file string-to-count maps into one table
 * of totals, keeps only the entries whose total lies in a user-given minimum/maximum range, and
 * shows the result sorted both alphabetically and by count. The constructor opens a database
 * connection through BD, builds the form, and shares its two lists of count maps by reference with
 * TablaTextos, whose file loading is started from the "Cargar textos" toolbar button. Pressing
 * "Consultar" reads one of those two lists, chosen by the case checkbox, and hands the sorted maps
 * to TablaResultado. "Exportar" delegates to that table.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.CloseListener;
import Evvebex.FitxDatuak;
import Evvebex.FormUtility;
import Evvebex.TablaResultado;
import Evvebex.TablaTextos;

import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;

public class FrmConsFich extends JPanel {

    private static final long serialVersionUID = 1L;
    private CloseListener closeListener;
    JToolBar toolBar;
    private TablaResultado tablaResultado;
    private TablaTextos tablaTextos;
    FitxDatuak fitxDatuak;
    private int Zertan;
    String testua;
    String tLerrokatua;
    static int giltza;
    String accion = "";
    String Carro = System.getProperty("line.separator");
    static ProgressMonitor pbar;
    int balioa = 0;
    private Connection con;
    /**
     * One count map per loaded file, merged on query only when "Diferenciar may/min" is checked;
     * the same list object is given to TablaTextos, so entries it adds are visible here.
     */
    ArrayList<Map<String, Integer>> glosarios;
    /**
     * Per-file count maps merged when the case checkbox is unchecked.
     */
    ArrayList<Map<String, Integer>> glosariosMayMin;
    /**
     * Summed totals of the latest query, unfiltered; rebuilt on every click of "Consultar".
     */
    HashMap<String, Integer> glosario;
    /**
     * Range-filtered totals in case-insensitive key order; ordenCant holds the same entries by
     * descending count.
     */
    Map<String, Integer> ordenAlf;
    HashMap<String, Integer> ordenCant;

    private JButton btnConsultar;
    private JButton btnExportar;
    private JLabel lblCuantos;
    private JLabel lblDif;
    private JLabel lblNum;
    private JLabel lblCuantos2;
    private JTextField txtCuantos;
    private JCheckBox difMayMin;
    private JCheckBox quitarNumeros;
    private JTextField txtCuantos2;
    private JPanel panelResultado;
    private JPanel panelBotones;
    private JPanel panelTextos;
    private JScrollPane scrollResultado;

    /**
     * The connection is opened before initComponents because TablaTextos is built with it there,
     * and the toolbar must exist before createMenuBar fills it. It is added last because
     * initComponents installs the BorderLayout that the NORTH constraint needs.
     */
    public FrmConsFich(int Zertan) {
	this.Zertan = Zertan;
	glosarios = new ArrayList<>();
	glosariosMayMin = new ArrayList<>();
	con = BD.getConnection3();
	BD.dbSortuTaulakKontsulta(con);
	toolBar = new JToolBar("Barra de Herramientas", JToolBar.HORIZONTAL);
	initComponents();
	createMenuBar();
	add(toolBar, BorderLayout.NORTH);
	testua = "";
	tLerrokatua = "";
    }

    /**
     * Only the query button is toggled; export and load stay as they are.
     */
    public void activarBotones(boolean b) {
	btnConsultar.setEnabled(b);
    }

    private void initComponents() {
	panelResultado = new javax.swing.JPanel();
	panelBotones = new javax.swing.JPanel();
	panelTextos = new javax.swing.JPanel();
	scrollResultado = new javax.swing.JScrollPane();
	btnConsultar = new javax.swing.JButton();
	btnExportar = new javax.swing.JButton();
	lblCuantos = new javax.swing.JLabel("M\u00ednimo de repeticiones:");
	txtCuantos = new javax.swing.JTextField();
	lblCuantos2 = new javax.swing.JLabel("M\u00e1ximo de repeticiones:");
	txtCuantos2 = new javax.swing.JTextField();
	lblDif = new JLabel("Diferenciar may/min:");
	difMayMin = new JCheckBox();
	lblNum = new JLabel("Quitar n\u00fameros:");
	quitarNumeros = new JCheckBox();
	// Checked by default; this initial state goes to TablaTextos, and the current state is sent
	// again before each load.
	quitarNumeros.setSelected(true);

	panelTextos.setBackground(new java.awt.Color(247, 254, 255));
	panelTextos.setBorder(javax.swing.BorderFactory.createTitledBorder("Ficheros seleccionados"));
	panelBotones.setBackground(new java.awt.Color(247, 254, 255));

	// The Dimension returned by getPreferredSize is overwritten in place and then set back, fixing
	// the side panel at 200x70.
	Dimension dimBotones = panelBotones.getPreferredSize();
	dimBotones.width = 200;
	dimBotones.height = 70;

	panelBotones.setMaximumSize(dimBotones);
	panelBotones.setPreferredSize(dimBotones);

	Dimension dimTexto = panelTextos.getPreferredSize();
	dimTexto.width = 350;
	panelTextos.setPreferredSize(dimTexto);

	panelBotones.setLayout(new GridBagLayout());

	FormUtility formUtility = new FormUtility();

	// Etiketen edukiak gehitu
	panelBotones.setLayout(new GridBagLayout());

	Dimension dimEtiquetas = lblCuantos.getPreferredSize();
	dimEtiquetas.width = 150;
	dimEtiquetas.height = 25;

	Dimension dimMargen = lblCuantos.getPreferredSize();
	dimMargen.width = 50;
	dimMargen.height = 25;

	lblCuantos.setMinimumSize(dimEtiquetas);
	lblCuantos.setPreferredSize(dimEtiquetas);
	txtCuantos.setMinimumSize(dimEtiquetas);
	txtCuantos.setPreferredSize(dimEtiquetas);
	txtCuantos2.setMinimumSize(dimEtiquetas);
	txtCuantos2.setPreferredSize(dimEtiquetas);
	lblCuantos2.setMinimumSize(dimEtiquetas);
	lblCuantos2.setPreferredSize(dimEtiquetas);

	formUtility.addLastField(lblDif, panelBotones);
	formUtility.addLastField(difMayMin, panelBotones);
	formUtility.addLastField(lblNum, panelBotones);
	formUtility.addLastField(quitarNumeros, panelBotones);
	formUtility.addLastField(lblCuantos, panelBotones);
	formUtility.addLastField(txtCuantos, panelBotones);
	formUtility.addLastField(lblCuantos2, panelBotones);
	formUtility.addLastField(txtCuantos2, panelBotones);

	formUtility.addLastField(btnConsultar, panelBotones);
	formUtility.addLastField(btnExportar, panelBotones);

	// Receives the same list objects this panel reads in btnConsultarActionPerformed.
	tablaTextos = new TablaTextos(con, glosarios, glosariosMayMin, quitarNumeros.isSelected());

	panelTextos.add(tablaTextos);

	panelResultado.setBackground(new java.awt.Color(247, 254, 255));
	panelResultado.setBorder(javax.swing.BorderFactory.createTitledBorder("Resultado"));

	scrollResultado.setViewportView(tablaResultado);

	panelResultado.add(scrollResultado);

	// Created here and placed directly in panelResultado with a fixed preferred and maximum width
	// of 720.
	tablaResultado = new TablaResultado();

	Dimension dimTaula = tablaResultado.getPreferredSize();
	dimTaula.width = 720;
	tablaResultado.setPreferredSize(dimTaula);
	tablaResultado.setMaximumSize(dimTaula);

	panelResultado.add(tablaResultado);

	btnConsultar.setIcon(Utils.createImageIcon("../icons/consulta.png"));
	btnConsultar.setText("Consultar");
	btnConsultar.setHorizontalTextPosition(SwingConstants.CENTER);
	btnConsultar.setVerticalTextPosition(SwingConstants.BOTTOM);
	btnConsultar.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		btnConsultarActionPerformed(evt);
	    }
	});

	btnExportar.setIcon(Utils.createImageIcon("../icons/exportar.png"));
	btnExportar.setText("Exportar");
	btnExportar.setHorizontalTextPosition(SwingConstants.CENTER);
	btnExportar.setVerticalTextPosition(SwingConstants.BOTTOM);
	btnExportar.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		btnExportarActionPerformed();
	    }
	});

	// Side panel on the east, results in the centre, loaded files on the west.
	setLayout(new java.awt.BorderLayout());
	add(panelBotones, java.awt.BorderLayout.EAST);
	add(panelResultado, java.awt.BorderLayout.CENTER);
	add(panelTextos, java.awt.BorderLayout.WEST);
    }

    private void btnExportarActionPerformed() {
	tablaResultado.exportar();
    }

    /**
     * Starts from a copy of the first map of the chosen list and adds each later map key by key,
     * summing counts for keys already present. For example, {a=2, b=1} and {a=3} merge to {a=5,
     * b=1}. An empty list leaves glosario empty.
     */
    private void btnConsultarActionPerformed(java.awt.event.ActionEvent evt) {

	glosario = new HashMap<String, Integer>();
	if (difMayMin.isSelected()) {
	    if (glosarios.size() > 0) {
		glosario.putAll(glosarios.get(0));
	    }
	    for (int i = 1; i < glosarios.size(); i++) {
		for (String x : glosarios.get(i).keySet()) {
		    Integer y = glosario.get(x);
		    if (y == null) {
			glosario.put(x, glosarios.get(i).get(x));
		    } else {
			// Removing and re-putting has the same effect as a single put of the new sum.
			int aux = glosario.get(x) + glosarios.get(i).get(x);
			glosario.remove(x);
			glosario.put(x, aux);
		    }
		}

	    }
	} else {
	    if (glosariosMayMin.size() > 0) {
		glosario.putAll(glosariosMayMin.get(0));
	    }
	    for (int i = 1; i < glosariosMayMin.size(); i++) {
		for (String x : glosariosMayMin.get(i).keySet()) {
		    Integer y = glosario.get(x);
		    if (y == null) {
			glosario.put(x, glosariosMayMin.get(i).get(x));
		    } else {
			int aux = glosario.get(x) + glosariosMayMin.get(i).get(x);
			glosario.remove(x);
			glosario.put(x, aux);
		    }
		}

	    }
	}

	// quitar de la copia las palabras cuyas apariciones quedan fuera del rango minimo/maximo
	Set entradas = glosario.entrySet();
	Iterator iterador = entradas.iterator();
	// Entries are removed from a copy while iterating the original; removing from the map being
	// iterated would throw ConcurrentModificationException.
	HashMap<String, Integer> copia = new HashMap<>(glosario);
	// Blank or non-numeric fields fall back to 0 and Integer.MAX_VALUE, and both bounds are
	// inclusive. For example, a minimum of 2 with an empty maximum keeps every total of 2 or more.
	int minimo = 0;
	try {
	    minimo = Integer.parseInt(txtCuantos.getText());
	} catch (NumberFormatException ex) {
	    minimo = 0;
	}
	int maximo;
	try {
	    maximo = Integer.parseInt(txtCuantos2.getText());
	} catch (NumberFormatException ex) {
	    maximo = Integer.MAX_VALUE;
	}
	while (iterador.hasNext()) {
	    Map.Entry entrada = (Map.Entry) iterador.next();
	    if (((Integer) entrada.getValue()) < minimo || ((Integer) entrada.getValue()) > maximo) {
		copia.remove(entrada.getKey());
	    }
	}

	// ordenar por orden alfabetico
	ordenAlf = sortByKeys(copia);

	// ordenar por numero de repeticiones
	ordenCant = sortByValues(copia);

	// The table gets both sorted views of the filtered entries plus the full unfiltered totals.
	tablaResultado.eguneratu(ordenAlf, ordenCant, glosario);
    }

    public void setCloseListener(CloseListener listener) {
	closeListener = listener;
    }

    /**
     * Pushes the current balioa percentage to the shared static pbar. If the user has cancelled
     * the monitor, it closes the monitor and ends the JVM with status 1 instead.
     */
    class Update implements Runnable {

	@Override
	public void run() {
	    if (pbar.isCanceled()) {
		pbar.close();
		System.exit(1);
	    }
	    pbar.setProgress(balioa);
	    pbar.setNote("Operation is " + balioa + "% complete");
	}
    }

    /**
     * Fills the field toolbar with a load button and a close button and returns it.
     */
    private JToolBar createMenuBar() {
	ImageIcon icon = Utils.createImageIcon("../icons/close_04.png");
	JButton exitItem = new JButton(icon);
	icon = Utils.createImageIcon("../icons/open_01.png");

	JButton abrirMenu = new JButton();
	abrirMenu.setIcon(icon);
	abrirMenu.setText("Cargar textos");
	toolBar.add(abrirMenu);

	toolBar.add(exitItem);
	toolBar.setFloatable(false);

	exitItem.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent arg0) {
		// The close button closes the connection before notifying the listener with this title.
		// setCloseListener must have been called first, otherwise itxi throws
		// NullPointerException. An SQLException on close is only printed, and the listener is
		// still notified.
		String aux = "Consultas ficheros";
		try {
		    con.close();
		} catch (SQLException e) {
		    e.printStackTrace();
		}
		closeListener.itxi(aux);
	    }
	});
	abrirMenu.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent arg0) {
		// Syncs the checkbox into TablaTextos before loading, so the load uses the setting shown
		// at that moment.
		tablaTextos.setQuitarNumeros(quitarNumeros.isSelected());
		tablaTextos.kargatuFitx();
	    }
	});

	return toolBar;
    }

    /**
     * Sorts the entries by value in descending order, since o2 is compared to o1, and copies them
     * into a LinkedHashMap so iteration keeps that order. For example, {a=1, b=5, c=3} becomes b,
     * c, a. Collections.sort is stable, so equal counts keep the input map's iteration order.
     */
    @SuppressWarnings("unchecked")
    private static HashMap sortByValues(HashMap map) {

	List list = new LinkedList(map.entrySet());
	Collections.sort(list, new Comparator() {
	    @Override
	    public int compare(Object o1, Object o2) {

		return ((Comparable) ((Map.Entry) (o2)).getValue()).compareTo(((Map.Entry) (o1)).getValue());
	    }
	});

	HashMap sortedHashMap = new LinkedHashMap();
	for (Iterator it = list.iterator(); it.hasNext();) {
	    Map.Entry entry = (Map.Entry) it.next();
	    sortedHashMap.put(entry.getKey(), entry.getValue());
	}
	return sortedHashMap;
    }

    /**
     * Orders entries by lower-cased key, so "Casa" and "casa" compare equal and keep their
     * relative input order because the sort is stable. For example, keys b, A, c come out as A, b,
     * c. The result is a LinkedHashMap, so that order survives iteration.
     */
    @SuppressWarnings("unchecked")
    private static HashMap sortByKeys(HashMap map) {
	List list = new LinkedList(map.entrySet());
	Collections.sort(list, new Comparator() {
	    @Override
	    public int compare(Object o1, Object o2) {

		String clave1 = (String) ((Map.Entry) o1).getKey();
		clave1 = clave1.toLowerCase();
		String clave2 = (String) ((Map.Entry) o2).getKey();
		clave2 = clave2.toLowerCase();

		return clave1.compareTo(clave2);
	    }
	});

	HashMap sortedHashMap = new LinkedHashMap();
	for (Iterator it = list.iterator(); it.hasNext();) {
	    Map.Entry entry = (Map.Entry) it.next();
	    sortedHashMap.put(entry.getKey(), entry.getValue());
	}
	return sortedHashMap;
    }
}
