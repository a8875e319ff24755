package Evvebex;

import Ralronia.BD;

import MisaRio.Ficheros;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Kargatutako fitxategien taula, fitxategiak ezabatzeko aukerarekin
 */

public class TablaTextos extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTable tabla; // Tabla para mostrar los datos
	private ModeloTextos modelo; // Modelo de la tabla
	private static Font catFont = new Font("Verdana", Font.PLAIN, 12);
	private JPopupMenu popup; // Menu emergente
	private int lerro;
	private int zutabe;
	private String testua;
	private int testuZenb;
	/**
	 * One word-count map per loaded text, kept in the same order as the table rows, so row index
	 * and list index point at the same text.
	 */
	private ArrayList<Map<String, Integer>> glosarios;
	/**
	 * Counts are built from the lowercased text, so "Casa" and "casa" add to one entry here but
	 * stay separate in glosarios.
	 */
	private ArrayList<Map<String, Integer>> glosariosMayMin; // glosarios con las palabras pasadas a minúsculas
	private Connection con;
	private boolean quitarNumeros; // Numeroak kendu edo ez adierazten dau
	String Carro = System.getProperty("line.separator");

	/**
	 * Eraikitzailea
	 */
	public TablaTextos(Connection con, ArrayList<Map<String, Integer>> glosarios, ArrayList<Map<String, Integer>> glosariosMayMin, boolean quitarNumeros) {
		
		tabla = new JTable();
		this.glosarios = glosarios;
		this.glosariosMayMin = glosariosMayMin;
		this.quitarNumeros = quitarNumeros;
		this.modelo = new ModeloTextos();
		tabla = new JTable(modelo);
		tabla.setFont(catFont);
		// Todas las filas tendrán como alto esta variable
		tabla.setRowHeight(30);
		// Starts at 0 and only ever grows, so removing a row never gives a later text a key that
		// is already used.
		testuZenb = 0;
		this.con = con;

		// Dejamos seleccionar toda la celda
		tabla.setCellSelectionEnabled(true);
		// Para que la columna ocupe todo la parte de la ventana
		tabla.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		// Tabla con Scroll
		setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(tabla);
		scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER,
				tabla.getTableHeader());
		// Dimensiones ( 300 x 500)
		Dimension dimtaula = tabla.getPreferredSize();
		dimtaula.width = 300;
		dimtaula.height = 500;
		scrollPane.setPreferredSize(dimtaula);
		// Añadimos la tabla con scroll al panel
		add(scrollPane, BorderLayout.CENTER);

		// No permitimos que el usuario reorganize las columnas
		tabla.getTableHeader().setReorderingAllowed(false);

		// Definimos los valores del menu emergente
		popup = new JPopupMenu();
		JMenuItem item;

		// ELIMINAR
		item = new JMenuItem("Eliminar");
		popup.add(item);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				egin(1, ev);
			}
		});

		// Hace falta comprobar que el click se ha hecho con el botón derecho
		tabla.addMouseListener( new MouseAdapter () {
		   public void mouseClicked ( MouseEvent evt ) {
			  eginSoXaguari2 ( evt ); // Metodos auxiliar
		   }
		} );
	}

	/**
	 * Comprobamos si el usuario ha hecho "click derecho"
	 * 
	 * @param evt
	 */
	private void eginSoXaguari2(MouseEvent evt) {
		// The clicked cell is stored in lerro and zutabe on any button. Eliminar later reads
		// lerro, so it acts on the last cell clicked.
		lerro = tabla.rowAtPoint(evt.getPoint());
		zutabe = tabla.columnAtPoint(evt.getPoint());
		  /* LAS LINEAS SIGUIENTES seleccionan la celda al hacer CLICK DERECHO */
		  TableCellRenderer renderer = tabla.getCellRenderer(lerro, zutabe);
		  Component component = tabla.prepareRenderer(renderer,
		  lerro, zutabe);
		  // Only re-selects when the cell is not already drawn as selected, so the highlighted row
		  // matches lerro before the popup shows.
		  if ( component.getBackground() != tabla.getSelectionBackground() ) {
		      tabla.setRowSelectionInterval( lerro, lerro );
		     tabla.setColumnSelectionInterval( zutabe, zutabe );
		  }
		  // Si no ha sido click derecho no seguimos
		  if ( evt.getButton() == MouseEvent.BUTTON3 ) {
		  // Ensenar lo popup menu
		     popup.show ( tabla, evt.getX(), evt.getY() );
		   }
	}

	/**
	 * Definimos el comportamiento de las opciones del menu emergente.
	 * En nuestro caso solo 'Eliminar'
	 * @param ev
	 */
	private void egin( int zer, ActionEvent ev ){

		switch ( zer ) {
		case 1:		// ¿Quiere eliminar...?
		   int aukera = JOptionPane.showConfirmDialog(null, "¿Desea eliminar el texto: " 
				+modelo.emanLerroa(lerro).getIzena()+"?","Ventana de confirmación", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	      // Any answer but YES, including closing the dialog, leaves the lists and the table
	      // untouched.
	      if(aukera != JOptionPane.YES_OPTION) return;
	      // The same index is removed from both glossary lists and the model, keeping all three
	      // aligned.
	      glosariosMayMin.remove(lerro);
	      glosarios.remove(lerro);
	      modelo.kenduLerroa(lerro);
	      break;
		}

	}

	/**
	 * Añade una fila vacía al modelo
	 * 
	 * @param testua
	 */
	public void gehitu_zutabea2(String testua) {

		FitxDatuak fitxDatuak = new FitxDatuak();

		// Añadimos la fila al modelo
		modelo.gehituFitxategia(fitxDatuak);
	}

	public void hustu_taula() {
	}

	public void setQuitarNumeros(boolean quitarNumeros) {
		this.quitarNumeros = quitarNumeros;
	}

	public void guardar_bd(String testua) throws SQLException {
         String check = testua;
			// Empty or single-space input inserts nothing.
			if(!check.equalsIgnoreCase("") && !check.equalsIgnoreCase(" ") ) {
			
				check = check.replaceAll("\\.", "");
				check = check.replaceAll("\\,", "");
				check = check.replaceAll("\\;", "");
				check = check.replaceAll("\\:", "");
				check = check.replaceAll("\\!", "");
				check = check.replaceAll("\\?", "");
				check = check.replaceAll("\\¡","");
				check = check.replaceAll("\\¿","");
				check = check.replaceAll("»","");
				check = check.replaceAll("«","");
				check = check.replaceAll("\\—","");
				check = check.replaceAll("\\–","");
				check = check.replaceAll("\\-","");	

			// Splitting on single spaces leaves empty tokens where spaces repeat; those are
			// skipped below.
			String[] tokens = check.split(" ");

			for(int l = 0; l < tokens.length; l++) {
				if(!tokens[l].equalsIgnoreCase("") && !tokens[l].equalsIgnoreCase(" ") ) {
					int posguion = check.indexOf("\\-");
					if( posguion < 2 || posguion > check.length()-2){
						check = check.replaceAll("\\-","");
					}
				
				// One row per non-empty token, with posenfrase 0 and frase set to the current
				// testuZenb.
				String query= "insert into palabras (tpalabra, posenfrase, frase) values(?, ?, ?)";	
				PreparedStatement sta= con.prepareStatement(query);
				sta.setString(1, tokens[l]);
				sta.setInt(2, 0);
				sta.setInt(3, testuZenb);
				sta.executeUpdate();
				sta.close();
				}
			}
			}
				
	}

	/**
	 * Cargar el archivo y añadirlo
	 */
	public void kargatuFitx() {
		// Objeto ficheros que se encarga de cargar los archivos
		Ficheros fic = new Ficheros();

		// The last folder used is kept under the key "cargarFicheros". A "-1" answer is treated as
		// no saved folder, and the key is created.
		String non = BD.consultarGiltza("cargarFicheros");
		if (non=="-1") {
			non = ".\\\\";
			BD.sortuGiltza("cargarFicheros", non);
		}
		
		ArrayList<FitxDatuak> fitxDatuak = fic.loadFileDatuakAsko(non);
		// The saved folder becomes the folder of the last file chosen.
		if (fitxDatuak.size()>0) BD.eguneratuGiltza("cargarFicheros",fitxDatuak.get(fitxDatuak.size()-1).getKarpeta());
		
		for (int testnum=0;testnum<fitxDatuak.size();testnum++) {
			testua = fic.loadFile(fitxDatuak.get(testnum).getKarpeta(),fitxDatuak.get(testnum).getIzena());

		// Quitamos los signos de puntuación (y los números si se pide)
		
			testua = testua.replaceAll("\\.", "");
			testua = testua.replaceAll("\\,", "");
			testua = testua.replaceAll("\\;", "");
			testua = testua.replaceAll("\\:", "");
			testua = testua.replaceAll("\\!", "");
			testua = testua.replaceAll("\\?", "");
			testua = testua.replaceAll("\\¡","");
			testua = testua.replaceAll("\\¿","");
			testua = testua.replaceAll("»","");
			testua = testua.replaceAll("«","");
			testua = testua.replaceAll("\\—","");
			testua = testua.replaceAll("\\–","");
			testua = testua.replaceAll("\\-","");
			testua = testua.replaceAll("“","");
			testua = testua.replaceAll("”","");
			testua = testua.replaceAll("\"","");
			testua = testua.replaceAll("'", "");
			testua = testua.replaceAll("\\]","");
			testua = testua.replaceAll("\\[","");
			testua = testua.replaceAll("\\)","");
			testua = testua.replaceAll("\\(","");
			testua = testua.replaceAll("<","");
			testua = testua.replaceAll(">","");
			testua = testua.replaceAll("\\\\", "");
			testua = testua.replaceAll("/", "");
			// Each pass halves runs of spaces. Eight spaces become 4, then 2, then 1. Longer runs
			// that survive are absorbed by the split on "\\s+".
			testua = testua.replaceAll("  ", " ");
			testua = testua.replaceAll("  ", " ");
			testua = testua.replaceAll("  ", " ");
			// Digits are deleted in place, so "a1b" becomes "ab" and an all-digit token
			// disappears.
			if (quitarNumeros) {
				testua = testua.replaceAll("0","");
				testua = testua.replaceAll("1","");
				testua = testua.replaceAll("2","");
				testua = testua.replaceAll("3","");
				testua = testua.replaceAll("4","");
				testua = testua.replaceAll("5","");
				testua = testua.replaceAll("6","");
				testua = testua.replaceAll("7","");
				testua = testua.replaceAll("8","");
				testua = testua.replaceAll("9","");
				}
	        // words keeps the original case. Text that starts with whitespace gives a leading "",
	        // which the loops skip.
	        String[] words = testua.split("\\s+");
	        testua = testua.toLowerCase();
	        String[] wordsMinusculas = testua.split("\\s+");
			
			// A map is added to each list for every file, so pos is this file's index in both
			// lists.
			glosarios.add(new HashMap<String, Integer>());
			glosariosMayMin.add(new HashMap<String, Integer>());

		int pos = glosarios.size()-1;
		
		for(String word : words) 
		   {
		   if(word.compareTo("")!=0) {
		      if(glosarios.get(pos).containsKey(word))
		      {
		         glosarios.get(pos).put(word, glosarios.get(pos).get(word)+1);
		      }
		      else
		      {
		        glosarios.get(pos).put(word,1);
		      }
		   }
		   }

		for(String word : wordsMinusculas) 
		   {
		   if(word.compareTo("")!=0) {
		      if(glosariosMayMin.get(pos).containsKey(word))
		      {
		         glosariosMayMin.get(pos).put(word, glosariosMayMin.get(pos).get(word)+1);
		      }
		      else
		      {
		        glosariosMayMin.get(pos).put(word,1);
		      }
		   }
		   }
		
		// The key is set before the row is added, so the model never holds a text without its key.
		fitxDatuak.get(testnum).setClave(testuZenb);
		testuZenb++;
		// Añadimos la fila al modelo
		modelo.gehituFitxategia(fitxDatuak.get(testnum));
		
		}
	}
	
}
