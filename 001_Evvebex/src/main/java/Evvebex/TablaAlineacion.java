/*
 * Shows several texts side by side in a JTable so they can be aligned: each loaded text becomes
 * one column and each sentence or line becomes one row. The list matrizea keeps the Esaldi rows of
 * each column and fitxategiak keeps its metadata, both at the same index as the model column, and
 * eguneratuTaula rebuilds a column's HTML cells from matrizea after every change. Texts are read
 * from a TEI file, a TAF bundle or a TMX file and edited through a popup menu whose actions push
 * undo entries onto movPrevios for deshacer. They are written back as TEI XML, TAF or TMX, or
 * inserted as rows over a JDBC connection. Popup actions work on the cell last clicked, kept in
 * lerro and zutabe.
 */
package Evvebex;

import Ralronia.BD;

import MisaRio.CambiarMetadatos;
import MisaRio.EdicionDialog;
import MisaRio.Ficheros;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * INTERFAZ PRINCIPAL DONDE SE VISUALIZAN LOS TEXTOS PARA SU REVISION
 */

public class TablaAlineacion extends JPanel{
	private static final long serialVersionUID = 1L;
	/**
	 * The table shown on screen. The constructor replaces the first instance with one built on
	 * modelo that has the tooltip override.
	 */
	private JTable tabla;
    private DefaultTableModel modelo;
	/**
	 * Row-header table placed in the scroll pane's row header; mugituZutabera forwards to it.
	 */
	LerroIzendunTaula rowTable;
	/**
	 * Number of columns that have had their renderer set. After each load or removal it equals
	 * fitxategiak.size(), and the font-size methods loop over this many columns.
	 */
	private int zenbatTestu;
	private static Font catFont = new Font("Verdana", Font.PLAIN, 12);
	/**
	 * One list of Esaldi per column, where outer index i is model column i and fitxategiak entry
	 * i. Every editing action changes these lists first and then copies them into the model
	 * through eguneratuTaula.
	 */
	private ArrayList<ArrayList<Esaldi>> matrizea;
	/**
	 * Metadata of each column's text, kept at the same index as matrizea; removing or adding a
	 * column changes both lists together.
	 */
	private List<FitxDatuak> fitxategiak;
	private JPopupMenu popup;
	/**
	 * Row and column under the last mouse click, set in eginSoXaguari2. Every popup action,
	 * guardar_bd, editarMeta and the XML savers read them, so they refer to the clicked cell
	 * rather than to the selection.
	 */
	private int lerro,zutabe;
	/**
	 * Sorted copy of the selected rows, refilled by the combine, blank and delete actions.
	 */
	private int[] zerrenda;
	private int alineazioModua;  //0 esaldika, 1 modu libreko
	private int Zertan; // 0 teatro, 1 narrativa
	/**
	 * Platform line separator appended when output text is built; the readers split on "\n", which
	 * this separator also ends with on common platforms.
	 */
	String Carro=System.getProperty("line.separator");
	/**
	 * Marker written after each text of a TAF bundle; kargatu_lerrokatzea cuts the bundle at each
	 * occurrence.
	 */
	String TestuBanatzailea="TrAcEtEsTuBaNaTzAiLeA";
	/**
	 * When false, the popup menu and the double-click editor are disabled, so the table is
	 * read-only.
	 */
	private boolean alineando;
	/**
	 * Texts returned by the last EdicionDialog; the first replaces the cell and any further ones
	 * become new rows.
	 */
	private ArrayList<String> Textos;
	/**
	 * Undo entries, one Mugimendua per editing action. It is emptied whenever a new set of texts
	 * is loaded, because its column and row indices would no longer match.
	 */
	private MugimenduZerrenda movPrevios;
	/**
	 * Font size written into every cell's HTML. It starts at 14 and moves by 2 in handituTamaina
	 * and txikituTamaina.
	 */
	private int testuTamaina;
	/**
	 * Running count of dialogue rows while eguneratuTaula formats a column, passed to kodifikatu
	 * as the dialogue number.
	 */
	private int numconv;
	/**
	 * CONSTRUCTOR DE LA CLASE
	 * @param KodiErkidegoa, 0 teatro; 1 narrativa
	 * @param EdizioModuan, true si esta editándose la tabla; false simplemente para visualizar (trabajando con alineaciones)
	 */
	public TablaAlineacion(int KodiErkidegoa, boolean EdizioModuan)
	{
		tabla=new JTable();
		Zertan=KodiErkidegoa;
		alineando=EdizioModuan;
		fitxategiak = new ArrayList<FitxDatuak>();
		matrizea = new ArrayList<ArrayList<Esaldi>>();
		movPrevios=new MugimenduZerrenda();
		zenbatTestu=0;
		testuTamaina=14;
		alineazioModua=2;       // 2 no se ha alineado; 1 modu libreko; 0 esaldika
        // Cells are never edited in place; every change goes through the popup actions, which
        // write matrizea and then the model.
        modelo=new DefaultTableModel() {
			private static final long serialVersionUID = 1L;
			public boolean isCellEditable(int row, int column) {
                    return false;
            	}
		};
		tabla.setFont(catFont);
        // The override shows as tooltip only the comment text hidden inside a cell, and an empty
        // string for any other cell.
        tabla=new JTable(modelo) {
	         public String getToolTipText(MouseEvent e) {
	                 String tip = null;
	                 Point p = e.getPoint();
	                 int rowIndex = rowAtPoint(p);
	                 int colIndex = columnAtPoint(p);
	                 convertColumnIndexToModel(colIndex);
	                 TableModel model = getModel();
	                 tip = (String)model.getValueAt(rowIndex, colIndex);
	                 // solo se muestra como tooltip el texto oculto de los comentarios
	                 if (tip == null || tip.indexOf("class='oculto'")==-1) {
	                	 tip = "";
	                 }
	                 else {
	                	 // Cuts the text between the '>' that closes the hidden span and the next
	                	 // "</span>". Example: "<span class='oculto'
	                	 // style='font-size:0;'>nota</span>" gives "nota", as buscarObservaciones
	                	 // writes it.
	                	 int pos=tip.indexOf("class='oculto'");
	                	 int pos1=tip.indexOf(">",pos+1);
	                	 int pos2=tip.indexOf("</span>",pos1+1);
	                     tip=tip.substring(pos1+1,pos2);
	                 }
	                 return tip;
	         }
		};
		// Starting height; egokituLerroAltuerak later fits each row to its content.
		tabla.setRowHeight(45);
		tabla.setCellSelectionEnabled(true);
		// The view column index is used as the data index everywhere, so columns stay in place.
		tabla.getTableHeader().setReorderingAllowed(false);
		// With auto-resize off, the preferred widths set in eguneratuZabalerak are kept and a
		// horizontal scrollbar appears when the columns are wider than the view.
		tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF );
	    setLayout(new BorderLayout());
	    rowTable=new LerroIzendunTaula(tabla);
	    JScrollPane scrollPane = new JScrollPane(tabla);
	    // The row-header table scrolls vertically with the main table and its header fills the
	    // upper-left corner.
	    scrollPane.setRowHeaderView(rowTable);
	    scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, rowTable.getTableHeader());
		Dimension dimtaula =tabla.getPreferredSize();
		dimtaula.width=1600;
		dimtaula.height=500;
		scrollPane.setPreferredSize(dimtaula);
	    add(scrollPane,BorderLayout.CENTER);
	    tabla.setFont(new Font("Serif", Font.BOLD, 20));
	    
	    popup = new JPopupMenu();
	    JMenuItem combinarItem = new JMenuItem("Combinar");
	    popup.add(combinarItem);
	    JMenuItem blancoItem = new JMenuItem("Insertar Blanco");
	    popup.add(blancoItem);
	    JMenuItem dividirItem = new JMenuItem("Dividir");
	    popup.add(dividirItem);
	    JMenuItem editarItem = new JMenuItem("Editar");
	    popup.add(editarItem);
	    JMenuItem cambiarPersonajeItem= new JMenuItem("Cambiar Personaje");
	    // The speaker-change item is only added to the menu for theatre, although its listener is
	    // attached in every genre.
	    if (Zertan==Constantes.TEATRO) popup.add(cambiarPersonajeItem);
	    JMenuItem eliminarItem = new JMenuItem("Eliminar");
	    popup.add(eliminarItem);
	    popup.addSeparator();
	    JMenuItem guardarItem= new JMenuItem("Guardar XML");
	    popup.add(guardarItem);
	    JMenuItem metaItem= new JMenuItem("Editar Metas");
	    popup.add(metaItem);
	    JMenuItem corpusItem= new JMenuItem("Añadir a corpus");
	    popup.add(corpusItem);
	    popup.addSeparator();
	    JMenuItem quitarItem= new JMenuItem("Quitar columna");
	    popup.add(quitarItem);
	    popup.addSeparator();
	    JMenuItem alturasItem = new JMenuItem("Ajustar altura de líneas");
	    popup.add(alturasItem);
	    JMenuItem igualarItem = new JMenuItem("Igualar longitud de textos");
	    popup.add(igualarItem);
	    // Each item calls egin with a code: 1 combine, 2 blank, 3 divide, 4 edit, 5 delete, 6 save
	    // XML, 7 remove column, 8 change speaker.
	    combinarItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(1,ev);
	            }
	    });
	    blancoItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(2,ev);
	            }
	    });
	    dividirItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(3,ev);
	            }
	    });
	    editarItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(4,ev);
	            }
	    });
	    eliminarItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(5,ev);
	            }
	    });
	    guardarItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(6,ev);
	            }
	    });
	    corpusItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
					try {
						// Stores the clicked column; a SQLException is only printed, with no
						// message to the user.
						guardar_bd(zutabe);
					} catch (SQLException e) {e.printStackTrace();}
	            }
	    });
	    metaItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               editarMeta();
	            }
	    });
	    quitarItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(7,ev);
	            }
	    });
	    cambiarPersonajeItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egin(8,ev);
	            }
	    });
	    alturasItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               egokituLerroAltuerak();
	            }
	    });
	    igualarItem.addActionListener(new ActionListener()
	    {
	            public void actionPerformed(ActionEvent ev)
	            {
	               igualar();
	            }
	    });
	    // Every click goes through eginSoXaguari2, which first records the clicked cell for the
	    // popup actions.
	    tabla.addMouseListener(new MouseAdapter() {
	    	  public void mouseClicked(MouseEvent evt) {
	    		eginSoXaguari2(evt);  
	    	  }
	    });
	}
	
	/**
	 * GESTION DE CLICK SOBRE LA TABLA
	 * @param evt Evento de raton
	 */
	private void eginSoXaguari2(MouseEvent evt) {
		// Stored before the popup opens, so a later menu action uses this cell even if the
		// selection changes meanwhile.
		lerro = tabla.rowAtPoint(evt.getPoint());
        zutabe = tabla.columnAtPoint(evt.getPoint());
        TableCellRenderer renderer = tabla.getCellRenderer(lerro, zutabe);
        Component component = tabla.prepareRenderer(renderer, lerro, zutabe);
        component.getBackground();
        tabla.getSelectionBackground();
        // A right click opens the menu and a double left click opens the editor (action 4); both
        // only happen in edit mode.
        if (evt.getButton()==MouseEvent.BUTTON3 && alineando) {
            popup.show(tabla, evt.getX(), evt.getY());
        }
        else if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            if (alineando) {
            	  ActionEvent ev = new ActionEvent(evt.getSource(), evt.getID(), evt.paramString());
            	  egin(4,ev);
            }
        }

	}
	
	/**
	 * MENU DESPLEGABLE
	 * @see TablaAlineacion
	 * @param zer acciones del menu desplegable
	 * @param evt
	 */
	private void egin(int zer,ActionEvent evt)
	{     
	        // All cases that change rows record an undo entry in movPrevios before touching
	        // matrizea, and finish by refreshing the column and its "Longitud" header.
	        switch (zer)
	        {
	        case 1: {
	        	int aukera=JOptionPane.showConfirmDialog(null, "¿Desea combinar todas las celdas seleccionadas?" ,"Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	        	// No, or closing the dialog, cancels.
	        	if (aukera!=JOptionPane.YES_OPTION) break;
	            // A single selected row has nothing to merge with.
	            if (tabla.getSelectedRowCount()==1) break;
	            // Sorting puts the rows in ascending order whatever order they were selected in,
	            // which the merge and the removal loop rely on.
	            zerrenda =tabla.getSelectedRows().clone();
	            Arrays.sort(zerrenda);
	            // A selection that starts past the column's end has nothing to combine.
	            if (zerrenda[0]>=matrizea.get(zutabe).size()) break;
	            String elkartua="";
	            // The COMBINE entry stores each selected row index with the Esaldi found there;
	            // deshacer puts the first back in place and re-adds the others at their indices.
	            Mugimendua mugi=new Mugimendua();
	            mugi.setZutabea(zutabe);
	            mugi.setMugimenduMota(Constantes.COMBINE);
	            // Selected rows past the column's end are not recorded.
	            for (int i = 0; i<zerrenda.length && zerrenda[i]<matrizea.get(zutabe).size(); i++) {
	            	Gelaxka gelaxka=new Gelaxka();
	            	gelaxka.setGelaxka(zerrenda[i]);
	            	gelaxka.setTestuak(matrizea.get(zutabe).get(zerrenda[i]));
	            	mugi.gehituGelaxka(gelaxka);
	            }
	            movPrevios.gehitu(mugi);
	            // The first selected row's text is the start, and each later row is joined to it
	            // in order. Example in narrative: rows 2, 3 and 5 holding "A", "B" and "C" give "A
	            // B C".
	            if (zerrenda.length>=1) elkartua = matrizea.get(zutabe).get(zerrenda[0]).getTestua();
	            for (int i = 1;i<zerrenda.length; i++) {
	                 if (!elkartua.equals("EzinDaitekeElkartu") && zerrenda[i]<matrizea.get(zutabe).size()) {
	                         elkartua=this.elkartuTestuak(elkartua,matrizea.get(zutabe).get(zerrenda[i]).getTestua());
	                   }
	             }
	             if (elkartua.equals("EzinDaitekeElkartu")){
	                 JOptionPane.showMessageDialog(null,"Las celdas seleccionadas no son combinables");
	                 // Nothing was combined, so there is nothing to undo.
	                 movPrevios.kenduAzkena();
	                 break;
	            }
	         matrizea.get(zutabe).get(zerrenda[0]).setTestua(elkartua);
	         // Rows are removed from the highest index down so that each removal leaves the lower
	         // indices still to be removed unchanged. Example: for rows {2,3,5}, row 5 goes first,
	         // then row 3, and row 2 keeps the merged text.
	         for (int i = zerrenda.length-1; i>0; i--) {
	        	 if (zerrenda[i]<matrizea.get(zutabe).size()) matrizea.get(zutabe).remove(zerrenda[i]);
	         }
	         eguneratuTaula(zutabe);
	         for (int i=matrizea.get(zutabe).size();i<modelo.getRowCount();i++) {
	        	 modelo.setValueAt(null, i, zutabe);
	         }
	         aldatu_zutabe_izena(zutabe, fitxategiak.get(zutabe).getIzena()+" - Longitud: "+matrizea.get(zutabe).size());
	         tabla.clearSelection();
	            break;
	        }
	        case 2: {
	            // The blank row is inserted above the first selected row and takes that row's
	            // paragraph number. Undo type INSERT removes the row at that index.
	            zerrenda =tabla.getSelectedRows().clone();
	            Arrays.sort(zerrenda);
	            // Here and in the actions below, a blank row past the column's end is left alone.
	            if (zerrenda[0]>=matrizea.get(zutabe).size()) break;
	            Mugimendua mugi=new Mugimendua();
	            mugi.setZutabea(zutabe);
	            mugi.setMugimenduMota(Constantes.INSERT);
	            Gelaxka gelaxka=new Gelaxka();
	            gelaxka.setGelaxka(zerrenda[0]);
	            Esaldi esaldi=new Esaldi();
	            esaldi.setTestua("");
	            esaldi.setParrafoa(matrizea.get(zutabe).get(zerrenda[0]).getParrafoa());
	        	gelaxka.setTestuak(esaldi);
	        	mugi.gehituGelaxka(gelaxka);
	        	movPrevios.gehitu(mugi);
	        	if (Zertan==Constantes.TEATRO) esaldi.setTestua("<stage></stage>");
	        	else esaldi.setTestua("");
	        	// Adding at the first selected index pushes that row and all below it down by one.
	        	matrizea.get(zutabe).add(zerrenda[0],esaldi);
	           	// One more row can be needed when this column becomes the longest.
	           	if (matrizea.get(zutabe).size()>modelo.getRowCount()) {
	         	this.gehitu_lerroa2();
	        	}
	        	eguneratuTaula(zutabe);
	        	aldatu_zutabe_izena(zutabe, fitxategiak.get(zutabe).getIzena()+" - Longitud: "+matrizea.get(zutabe).size());
	        	tabla.clearSelection();
	        	 break;
	        }
	         case 3: {
	        	 // Clicks below the end of the column hit empty model rows that have no Esaldi.
	        	 if (lerro>=matrizea.get(zutabe).size()) break;
	        	 if (Zertan==Constantes.TEATRO) {
	        		 if (matrizea.get(zutabe).get(lerro).getTestua().indexOf("</div")!=-1) {
	        			 JOptionPane.showMessageDialog(null, "La celda seleccionada no se puede dividir. Es fin de una sección.");
	        			 break;
	        		 }
	        		 if (matrizea.get(zutabe).get(lerro).getTestua().indexOf("<head")!=-1) {
	        			 JOptionPane.showMessageDialog(null, "La celda seleccionada no se puede dividir. Es inicio de una sección.");
	        			 break;
	        		 }
	        	 }
	              // Mode 1 opens the dialog for splitting; the dialog is modal, so getRespuesta
	              // runs after it closes.
	              EdicionDialog dividir=new EdicionDialog(null,true,matrizea.get(zutabe).get(lerro).getTestua(),1,Zertan);
	              dividir.setAlwaysOnTop(true);
	              Textos=dividir.getRespuesta();
	              Mugimendua mugi=new Mugimendua();
	              mugi.setZutabea(zutabe);
	              mugi.setMugimenduMota(Constantes.DIVIDE);
	              Gelaxka gelaxka=new Gelaxka();
	              gelaxka.setGelaxka(lerro);
	              gelaxka.setTestuak(matrizea.get(zutabe).get(lerro));
	              mugi.gehituGelaxka(gelaxka);
	              movPrevios.gehitu(mugi);
	              // Only the first two texts from the dialog are used. The first replaces the
	              // cell, and a non-empty second one becomes a new row right below, in the same
	              // paragraph. Each inserted row adds a cell to the undo entry.
	              if (Textos.size()>0) {
	            	  matrizea.get(zutabe).get(lerro).setTestua(Textos.get(0));
	            	  if (Textos.size()>1 && !Textos.get(1).equals("")) {
	            		  Esaldi esaldi = new Esaldi();
	            		  esaldi.setTestua(Textos.get(1));
	            		  esaldi.setParrafoa(matrizea.get(zutabe).get(lerro).getParrafoa());
	            		  mugi.gehituGelaxka(gelaxka);
	            		  matrizea.get(zutabe).add(lerro+1,esaldi);
	            	  }
	            	  // A split adds one row at most, so a single new model row is enough.
	            	  if (matrizea.get(zutabe).size()>modelo.getRowCount()) {
	  	            	this.gehitu_lerroa2();
	  	            }
	            	  eguneratuTaula(zutabe);
	              }
		          aldatu_zutabe_izena(zutabe, fitxategiak.get(zutabe).getIzena()+" - Longitud: "+matrizea.get(zutabe).size());
		          break;
	         }
	         case 4: {
	        	 // Same guards as for splitting, since an edit can also insert rows.
	        	 if (lerro>=matrizea.get(zutabe).size()) break;
	        	 if (Zertan==Constantes.TEATRO) {
	        		 if (matrizea.get(zutabe).get(lerro).getTestua().indexOf("</div")!=-1) {
	        			 JOptionPane.showMessageDialog(null, "La celda seleccionada no se puede modificar. Es fin de una sección.");
	        			 break;
	        		 }
	        		 if (matrizea.get(zutabe).get(lerro).getTestua().indexOf("<head")!=-1) {
	        			 JOptionPane.showMessageDialog(null, "La celda seleccionada no se puede modificar. Es inicio de una sección.");
	        			 break;
	        		 }
	        	 }
	              EdicionDialog edit=new EdicionDialog(null,true,matrizea.get(zutabe).get(lerro).getTestua(),0,Zertan);
	              edit.setAlwaysOnTop(true);
	              Textos=edit.getRespuesta();
	              Mugimendua mugi=new Mugimendua();
	              mugi.setZutabea(zutabe);
	              // Several texts mean rows were added below, so the undo type is DIVIDE. Otherwise it
	              // is EDIT, a plain text change.
	              if (Textos.size()>1) mugi.setMugimenduMota(Constantes.DIVIDE);
	              else mugi.setMugimenduMota(Constantes.EDIT);
	              Gelaxka gelaxka=new Gelaxka();
	              gelaxka.setGelaxka(lerro);
	              gelaxka.setTestuak(matrizea.get(zutabe).get(lerro));
	              mugi.gehituGelaxka(gelaxka);
	              movPrevios.gehitu(mugi);
	              if (Textos.size()>0) {
	            	  matrizea.get(zutabe).get(lerro).setTestua(Textos.get(0));
		              // Each further non-empty text is inserted at lerro+cont, so texts
		              // ["a","b","c"] leave "a" at lerro, "b" at lerro+1 and "c" at lerro+2. The
		              // new rows get no paragraph number here. Each one adds a cell to the undo
		              // entry, so deshacer removes that many rows below lerro.
		              for (int cont=1;cont<Textos.size();cont++) {
		            	  if (!Textos.get(cont).equals("")) {
			            	  Esaldi esaldi = new Esaldi();
		            		  esaldi.setTestua(Textos.get(cont));
		            		  mugi.gehituGelaxka(gelaxka);
		            		  matrizea.get(zutabe).add(lerro+cont,esaldi);
		            	  }
		              }
		              // Several rows may have been added, so the model grows until it holds the
		              // whole column.
		              while (matrizea.get(zutabe).size()>modelo.getRowCount()) {
	  	            	 this.gehitu_lerroa2();
	  	              }
		              eguneratuTaula(zutabe);
	              }
		          aldatu_zutabe_izena(zutabe, fitxategiak.get(zutabe).getIzena()+" - Longitud: "+matrizea.get(zutabe).size());
		          break;
	         }
	          case 5: {
	        	  int aukera=JOptionPane.showConfirmDialog(null, "¿Desea eliminar las celdas seleccionadas?" ,"Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	        	  if (aukera!=JOptionPane.YES_OPTION) break;
	        	  zerrenda =tabla.getSelectedRows().clone();
	              Arrays.sort(zerrenda);
	              // Cells are recorded in ascending row order; deshacer re-adds them in that
	              // order, so each lands back at its old index. Example: removing rows 2 and 4 and
	              // then re-adding at 2 and then at 4 gives the original order.
	              Mugimendua mugi=new Mugimendua();
	              mugi.setZutabea(zutabe);
	              mugi.setMugimenduMota(Constantes.REMOVE);
	              for (int i = 0; i<zerrenda.length && zerrenda[i]<matrizea.get(zutabe).size(); i++) {
	            	  Gelaxka gelaxka=new Gelaxka();
	            	  gelaxka.setGelaxka(zerrenda[i]);
	            	  gelaxka.setTestuak(matrizea.get(zutabe).get(zerrenda[i]));
	            	  mugi.gehituGelaxka(gelaxka);
	              }
	              movPrevios.gehitu(mugi);
	              // Descending removal keeps the indices of the rows not yet removed valid.
	              for (int i=zerrenda.length-1;i>=0;i--) {
	            	  if (zerrenda[i]<matrizea.get(zutabe).size()) matrizea.get(zutabe).remove(zerrenda[i]);
	              }
	              eguneratuTaula(zutabe);
	              for (int i=matrizea.get(zutabe).size();i<modelo.getRowCount();i++) {
	            	  modelo.setValueAt(null, i, zutabe);
	              }
	              aldatu_zutabe_izena(zutabe, fitxategiak.get(zutabe).getIzena()+" - Longitud: "+matrizea.get(zutabe).size());
	              tabla.clearSelection();
	              break;
	          }
	          case 6:
	        	// Writes only the clicked column, in the theatre or the narrative layout.
	        	if (Zertan==Constantes.TEATRO) guardarXMLTeatro();
	          	else guardarXML();
	          	break;
	          case 7: {
	        	  int erantzuna=JOptionPane.showConfirmDialog(null, "¿Desea quitar la columna seleccionada?" ,"",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	        	  // No, or closing the dialog, keeps the column.
	        	  if (erantzuna!=JOptionPane.YES_OPTION) break;
	        	  kenduZutabea(zutabe);
	        	  // The remaining columns share the panel width again.
	        	  eguneratuZabalerak(this.getSize().width);
	        	  break;
	          }
	          case 8: {
	        	  if (lerro>=matrizea.get(zutabe).size()) break;
	        	  String auxTexto=matrizea.get(zutabe).get(lerro).getTestua();
	        	  int pos1=auxTexto.indexOf("<speaker>");
	        	  int pos2=auxTexto.indexOf("</speaker>");
	        	  // Only a row with both speaker tags is a dialogue whose speaker can change.
	        	  if (pos1>=0 && pos2>=0) {
		        	  String pertsonaia=JOptionPane.showInputDialog("Indique el nuevo nombre del personaje: ");
		        	  // A cancelled dialog returns null, and an empty name is treated the same
		        	  // way; neither records an undo entry.
		        	  if (pertsonaia==null) break;
		        	  if (pertsonaia.compareTo("")==0) break;
		        	  Mugimendua mugi=new Mugimendua();
			          mugi.setZutabea(zutabe);
			          mugi.setMugimenduMota(Constantes.EDIT);
				      Gelaxka gelaxka=new Gelaxka();
				      gelaxka.setGelaxka(lerro);
				      gelaxka.setTestuak(matrizea.get(zutabe).get(lerro));
				      mugi.gehituGelaxka(gelaxka);
				      movPrevios.gehitu(mugi);	 
		        	  // Keeps everything up to the end of "<speaker>" (9 characters), writes the
		        	  // new name with a colon, and keeps from "</speaker>" on. Example:
		        	  // "<sp><speaker>ANA:</speaker>Hola</sp>" with "LUIS" becomes
		        	  // "<sp><speaker>LUIS:</speaker>Hola</sp>".
		        	  auxTexto=auxTexto.substring(0,pos1+9)+pertsonaia+":"+auxTexto.substring(pos2,auxTexto.length());
		        	  matrizea.get(zutabe).get(lerro).setTestua(auxTexto);
		        	  modelo.setValueAt(emanFormatua(auxTexto,lerro+1,true), lerro, zutabe);
		        	  eguneratuTaula(zutabe);
	        	  }
	        	  else JOptionPane.showMessageDialog(null, "La celda escogida no corresponde a un diálogo. No se puede cambiar de personaje."," ",JOptionPane.PLAIN_MESSAGE);
	        	  break;
	          }
	        }
	}

	public void eguneratuZabalerak() {
		// Shares the panel width minus 20 pixels among the columns.
		eguneratuZabalerak(this.getSize().width-20);
	}
	
	/**
	 * AÑADE VALOR EN CELDA
	 * @param balioa
	 * @param lerro
	 * @param zutabe
	 */
	public void gehitu_balioa(Double balioa, int lerro, int zutabe) {
		modelo.setValueAt(balioa, lerro, zutabe);
	}
	
	/**
	 * AÑADE VALOR EN CELDA
	 * @param balioa
	 * @param lerro
	 * @param zutabe
	 */
	public void gehitu_balioa(String balioa, int lerro, int zutabe) {
		modelo.setValueAt(balioa, lerro, zutabe);
	}
	
	
	/**
	 * AÑADE VALOR COMO ENCABEZADO DE COLUMNA
	 * @param zutabe
	 * @param izena
	 */
	public void aldatu_zutabe_izena(int zutabe, String izena) {
		// The header value belongs to the TableColumn and not to the model, so the header is
		// repainted by hand.
		JTableHeader th = tabla.getTableHeader();
		TableColumnModel tcm = th.getColumnModel();
		TableColumn tc = tcm.getColumn(zutabe);
		tc.setHeaderValue( izena );
		th.repaint() ;
	}
	
	/**
	 * MUEVE LA TABLA DE NOMBRES DE FILA A LA COLUMNA INDICADA
	 * @param col
	 */
	public void mugituZutabera(int col) {
		rowTable.mugitu_zutabera(col);
	}
	
	/**
	 * Añade una columna (un texto completo) a la tabla
	 * @param fitxDatuak
	 */
public void gehitu_zutabea(FitxDatuak fitxDatuak) {
		// A file is a duplicate when both its folder and its name match a loaded text.
		boolean dago=false;
		for (int i=0; i<fitxategiak.size();i++) {
			if (fitxategiak.get(i).getKarpeta().equals(fitxDatuak.getKarpeta()) && fitxategiak.get(i).getIzena().equals(fitxDatuak.getIzena())) dago=true;
		}
		if (dago) {
			JOptionPane.showMessageDialog(null, "El archivo escogido ya está cargado."," ",JOptionPane.PLAIN_MESSAGE);
			return;
		}
		Ficheros fic = new Ficheros();
		String testua=fic.loadFile(fitxDatuak.getKarpeta(),fitxDatuak.getIzena());
		// The Esaldi list, the model column and the metadata are added together, so the new text
		// has index fitxategiak.size()-1 in all three.
		matrizea.add(new ArrayList<Esaldi>());
		modelo.addColumn(fitxDatuak.getIzena());
		fitxategiak.add(fitxDatuak);
		// Only the header up to "</fileDesc" is parsed for metadata; the text must contain that
		// tag.
		irakurriMetak(fitxategiak.size()-1,testua.substring(0, testua.indexOf("</fileDesc")));
		if (Zertan==Constantes.TEATRO) {
			// Theatre ignores the mode, so the 1 passed here has no effect on how rows are cut.
			alinear(fitxategiak.size()-1,testua,1,true);
		} else {
			// For narrative and poetry the mode comes from the "tipoAlineacion" key, with "-1"
			// read as 0, sentence by sentence.
			String moduaAux = BD.consultarGiltza("tipoAlineacion");
			int modua;
			if(moduaAux.equals("-1")) {
				modua = 0;
			} else {
				modua = Integer.valueOf(moduaAux);
			}
			alinear(fitxategiak.size()-1,testua,modua,true);
		}
		this.aldatu_zutabe_izena(fitxategiak.size()-1, fitxDatuak.getIzena()+" - Longitud: "+matrizea.get(fitxategiak.size()-1).size());
		modelo.fireTableDataChanged();
		// addColumn rebuilds the table's columns, dropping the renderers and header values set
		// earlier, so every column up to the new one gets them again.
		for (int i = 0; i <= zenbatTestu; i++) {
			tabla.getColumnModel().getColumn(i).setCellRenderer(new CeldaMultiLineaRenderer());
			aldatu_zutabe_izena(i,fitxategiak.get(i).getIzena()+" - Longitud: "+matrizea.get(i).size());
		}
		zenbatTestu++;
}

/**
 * Añade una columna a partir del texto dado (se usa al cargar un TMX)
 * @param testua
 * @param modua
 * @param tablaGeneral
 */
public void gehitu_zutabea2(String testua,int modua, boolean tablaGeneral) {
	// The column gets a fresh FitxDatuak with no file behind it, and no irakurriMetak call;
	// alinear fills in whatever metadata it finds in the text.
	FitxDatuak fitxDatuak=new FitxDatuak();
	matrizea.add(new ArrayList<Esaldi>());
	modelo.addColumn(fitxDatuak.getIzena());
	fitxategiak.add(fitxDatuak);
	alinear(fitxategiak.size()-1,testua,modua,tablaGeneral);
	this.aldatu_zutabe_izena(fitxategiak.size()-1, fitxDatuak.getIzena()+" - Longitud: "+matrizea.get(fitxategiak.size()-1).size());
	modelo.fireTableDataChanged();
	for (int i = 0; i <= zenbatTestu; i++) {
		tabla.getColumnModel().getColumn(i).setCellRenderer(new CeldaMultiLineaRenderer());
	}
	zenbatTestu++;
}
	
	/**
	 * Miramos cuantos idiomas soporta el TMX, a partir del primer <tu>
	 * @param eltexto
	 * @return
	 */
	private int cuantosidiomas(String eltexto) {
		// Counts the "tuv" substrings inside the first translation unit. Each language has an
		// opening and a closing tuv tag, so the count is halved. Example: two languages give
		// "<tuv", "</tuv>", "<tuv" and "</tuv>", four hits, and the result is 2. The text must
		// contain "</tu>".
		int contador = 0;        
		String aux = eltexto.substring(1,eltexto.indexOf("</tu>"));
		while (aux.indexOf("tuv")>-1)
		{                 
		    aux = aux.substring(aux.indexOf("tuv")+3,aux.length());
		    contador ++;
		}
		return (contador/2);
	}
/**
 * CARGA UN CONJUNTO DE TEXTOS ALINEADOS DESDE UN ARCHIVO TAF
 */
public void kargatu_lerrokatzea(){
	// Loading replaces everything on screen, so the user confirms first when texts are already
	// loaded.
	if (matrizea.size()>0){
		int aukera=JOptionPane.showConfirmDialog(null, "Ya hay textos cargados en pantalla. Si continúa, serán quitados. ¿Desea continuar?" ,"Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
		if (aukera!=JOptionPane.YES_OPTION) return;
	}
	Ficheros fic = new Ficheros();
	String non=BD.consultarGiltza("abrirAlineacion");
	if (non=="-1") {
		non=".\\";
		BD.sortuGiltza("abrirAlineacion", non);
	}
	FitxDatuak fitxDatuak = fic.loadFileDatuak(new Frame(),"Open...",non,"*.taf");
	// Cancelling the file dialog returns before anything is cleared.
	if (fitxDatuak.getKarpeta()==null || fitxDatuak.getIzena()==null) return;
	// Undo entries are dropped together with the columns they refer to.
	matrizea.clear();
	fitxategiak.clear();
	movPrevios.hustu();
	modelo.setColumnCount(0);
	zenbatTestu=0;
	eguneratuZabalerak(this.getSize().width);
	non=fitxDatuak.getKarpeta();
	BD.eguneratuGiltza("abrirAlineacion", non);
	String texto_taf=fic.loadFile(fitxDatuak.getKarpeta(), fitxDatuak.getIzena());
	if (texto_taf==null) return;
	int testuKop=0;
	int tmpZertan=0;
	// The TAF header has the text count on the first line and the genre code on the second, as
	// gorde_lerrokatzea writes them. The texts start on the third line. Example:
	// "2\n1\n<?xml..." gives two narrative texts, "10\n1\n<?xml..." ten.
	String[] buruak=texto_taf.split("\n",3);
	testuKop=Integer.valueOf(buruak[0]);
	tmpZertan=Integer.valueOf(buruak[1]);
	texto_taf=buruak[2];
	// A genre mismatch returns with the table already emptied.
	if (tmpZertan!=Zertan) {
		JOptionPane.showMessageDialog(null, "Los textos de esta alineación no corresponden al género escogido"," ",JOptionPane.PLAIN_MESSAGE);
		return;
	}
	for (int i=0;i<testuKop;i++) {
		FitxDatuak fitxD=new FitxDatuak();
		fitxD.setKarpeta(fitxDatuak.getKarpeta());
		// Each text runs up to the next separator, and the rest of the bundle continues after it;
		// the bundle must hold at least testuKop separators.
		int pos=texto_taf.indexOf(TestuBanatzailea);
		String testua=texto_taf.substring(0,pos);
		texto_taf=texto_taf.substring(pos+TestuBanatzailea.length());
		// The column is named after the text's title rather than after the TAF file.
		fitxD.setIzena(emanIzena(testua));
		matrizea.add(new ArrayList<Esaldi>());
		modelo.addColumn(fitxD.getIzena());
		fitxategiak.add(fitxD);
		irakurriMetak(fitxategiak.size()-1,testua.substring(0, testua.indexOf("</fileDesc")));
		// The TAF holds one <s> per row, so it is always read by sentences, whatever
		// "tipoAlineacion" says; theatre is read by lines anyway.
		int modua=0;
		alinear(fitxategiak.size()-1,testua,modua,true);
		// The header written here uses the TAF file name; the final loop replaces it with each
		// text's own title.
		this.aldatu_zutabe_izena(fitxategiak.size()-1, fitxDatuak.getIzena()+" - Longitud: "+matrizea.get(fitxategiak.size()-1).size());
		modelo.fireTableDataChanged();
		zenbatTestu++;
	}
	// Renderers and headers are set after all columns exist, since each addColumn rebuilt the
	// columns.
	for (int i=0;i<zenbatTestu;i++) {
		tabla.getColumnModel().getColumn(i).setCellRenderer(new CeldaMultiLineaRenderer());
		this.aldatu_zutabe_izena(i, fitxategiak.get(i).getIzena()+" - Longitud: "+matrizea.get(i).size());
	}
}
/**
 * Devuelve el título del texto
 * @param testua
 * @return
 */
private String emanIzena(String testua) {
	String izenburu="";
	int pos1=testua.indexOf("<title>");
	int pos2=testua.indexOf("</title>");
	// The end tag must come after the seven-character start tag, so an empty title gives "".
	// Example: "<title>Luces</title>" gives "Luces".
	if (pos1>=0 && pos2>=0 && pos2>pos1+7) izenburu=testua.substring(pos1+7,pos2);
	return izenburu;
}

/**
 * CARGA LOS TEXTOS DE UN ARCHIVO TMX
 */
	public void kargatu_TMX(){
		ArrayList<String> fics = new ArrayList<String>();
		String segmentuak="";
		Ficheros fic = new Ficheros();
		String non=BD.consultarGiltza("abrirTMX");
		if (non=="-1") {
			non=".\\";
			BD.sortuGiltza("abrirTMX", non);
		}
		FitxDatuak fitxDatuak = fic.loadFileDatuak(new Frame(),"Open...",non,"*.tmx");
		if (fitxDatuak==null) return;
		// A cancelled file dialog keeps the loaded texts. Otherwise they are removed, and the undo
		// entries that refer to their columns with them.
		if (fitxDatuak.getIzena()==null) return;
		matrizea.clear();
		fitxategiak.clear();
		movPrevios.hustu();
		// Rows are dropped too, so no cells remain from the previous texts.
		modelo.setRowCount(0);
		modelo.setColumnCount(0);
		zenbatTestu=0;
		non=fitxDatuak.getKarpeta();
		BD.eguneratuGiltza("abrirTMX", non);
		String texto_tmx = fic.loadFile(fitxDatuak.getKarpeta(), fitxDatuak.getIzena());

		if (texto_tmx==null) return;
		int cuantos = cuantosidiomas(texto_tmx);
		String[] texto = texto_tmx.split("\\n+");

		//<seg> lerroak bakarrik batzen dira segmentuak aldagaian
		for(int i=0;i<texto.length;++i)
		{
		    // Only lines that begin with "<seg>" are kept, so each segment must sit on a line of
		    // its own in the TMX.
		    if(texto[i].startsWith("<seg>")){
		        segmentuak = segmentuak + texto[i] + Carro;
		    }
		}

		texto = segmentuak.split("\\n+");
		    
		//hizkuntza bakoitzeko testu bat
		for(int i=0;i<cuantos;++i)
		{
		    // Each language's text starts with "<body>" because the extract methods split on that
		    // tag.
		    fics.add("<body>"+Carro);
		}

		//segmentuak txandaka banatzen dira hizkuntzen artean
		for(int j=0;j<texto.length;j=j+cuantos){
		        for(int k=0;k<cuantos;++k){
		            fics.set(k,fics.get(k)+ texto[j+k]+Carro);   
		        }
		}

		//bukaerako marka gehitu eta <seg> etiketak <p><s> bihurtu
		for(int i=0;i<cuantos;++i)
		{
		    String auxiliar=fics.get(i);
		    auxiliar = auxiliar+"</body>"+Carro;
		    // Each segment becomes a one-sentence paragraph that extraefrases can read. Example:
		    // "<seg>Hola</seg>" becomes "<p n=><s n=>Hola</s></p>".
		    auxiliar = auxiliar.replaceAll("<seg>", "<p n=><s n=>");
		    auxiliar = auxiliar.replaceAll("</seg>", "</s></p>");
		    
		    
		    fics.set(i,auxiliar);
		}

		//testu bakoitza zutabe batean gehitzen da
		if(Zertan==Constantes.TEATRO) {
			for(int i=0;i<cuantos;++i){
			        // Theatre ignores the mode argument, so 0 is only a placeholder value.
			        gehitu_zutabea2(fics.get(i),0,true);
			}
		}
		if(Zertan!=Constantes.TEATRO) {
			String moduaAux;
			int modua;
			moduaAux = BD.consultarGiltza("tipoAlineacion");
			if(moduaAux.equals("-1")) {
						modua = 0;
			}else {
				modua = Integer.valueOf(moduaAux);
			}
			 for(int i=0;i<cuantos;++i){
			        gehitu_zutabea2(fics.get(i),modua,true);
			 }
		}
	}
/**
 * GUARDA LOS TEXOTS ACTUALMENTE CARGADOS EN PANTALLA COMO ARCHIVO TAF
 */
public void gorde_lerrokatzea(){
	String xml="";
    int j = 0;
    // A TAF bundle starts with the text count and the genre code, each on its own line, which
    // kargatu_lerrokatzea checks before reading the texts.
    xml = xml+fitxategiak.size()+Carro;
    xml = xml+Zertan+Carro;
    for (int i = 0; i<fitxategiak.size(); i++) {
	    xml = xml+"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+Carro;
	    xml = xml+"<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">"+Carro+"<teiHeader>"+Carro+"<fileDesc>"+Carro;
	    xml = xml+"<titleStmt>"+Carro+"<title>"+fitxategiak.get(i).getMetaTitulo()+"</title>"+Carro;
	    xml = xml+"<author>"+fitxategiak.get(i).getMetaAutor()+"</author>"+Carro;
	    xml = xml+"<translator>"+fitxategiak.get(i).getMetaTraductor()+"</translator>"+Carro;
	    xml = xml+"<language>"+fitxategiak.get(i).getMetaIdioma()+"</language>"+Carro;
	    xml = xml+"<tradmode>"+fitxategiak.get(i).getMetaModoTraduccion()+"</tradmode>"+Carro;
	    xml = xml+"</titleStmt>"+Carro;
	    xml = xml+"<publicationStmt>"+Carro;
	    // emanData writes dd/MM/yyyy, the pattern alinear and irakurriMetak parse on reload.
	    xml = xml+"<date>"+emanData(fitxategiak.get(i).getMetaFecha())+"</date>"+Carro;
	    xml = xml+"<codigo>"+fitxategiak.get(i).getMetaCodigo()+"</codigo>"+Carro;
	    xml = xml+"<subcorpus>"+fitxategiak.get(i).getSubcorpus()+"</subcorpus>"+Carro; 
	    xml = xml+"<genero>"+fitxategiak.get(i).getMetaGenero()+"</genero>"+Carro; 
	    xml = xml+"</publicationStmt>"+Carro;
	    xml = xml+"<sourceDesc>"+Carro;
	    // The publisher and collection share one paragraph in the form "Editorial_AGA: x
	    // Coleccion: y", which irakurriMetak and alinear cut apart again.
	    xml = xml+"<p>Editorial_AGA: "+fitxategiak.get(i).getMetaEditorial();
	    xml = xml+"   Coleccion: "+fitxategiak.get(i).getMetaColeccion()+"</p>"+Carro;
	    xml = xml+"</sourceDesc>"+Carro;
	    xml = xml+"</fileDesc>"+Carro+"</teiHeader>";
	    xml = xml+Carro+"<text>"+Carro+"<body>"+Carro;

        // Rows with the same paragraph number share a <p>; a change closes it and opens a new one,
        // and each <s> is numbered with its row index. Example: paragraph values 1, 1, 2 give <p
        // n="1"> with s 0 and 1, then <p n="2"> with s 2.
        int elparrafo=1;
        xml = xml+"<p n=\"1\">";
        boolean btitulo=false;
        boolean bsubtitulo=false;
        boolean btitulo2=false;
        boolean bsubtitulo2=false;
        boolean tiene_titulo=fitxategiak.get(i).isTieneTitulo();
        boolean tiene_subtitulo=fitxategiak.get(i).isTieneSubTitulo();
        
        for (j=0; j<matrizea.get(i).size();j++) {
        	// A bare "<H1>" or "<H2>" marker is written when the text has a title or subtitle, and
        	// each flag lets a marker appear at most once per case. The readers only look for "H1"
        	// and "H2" in the body, so this keeps both flags set on reload.
        	if (elparrafo==1 && tiene_titulo && !btitulo) {
        		btitulo=true;
        		xml=xml+"<H1>";
        	}
        	if (elparrafo==2 && tiene_subtitulo && !bsubtitulo) {
        		bsubtitulo=true;
            	xml=xml+"<H2>";
        	}
        	if (elparrafo==matrizea.get(i).get(j).getParrafoa()) {
        		xml=xml+"<s n=\""+j+"\">"+matrizea.get(i).get(j).getTestua()+"</s>";
        	} else {
        		elparrafo=matrizea.get(i).get(j).getParrafoa();
        		if (elparrafo==2 && tiene_titulo && !btitulo2) {
        			btitulo2=true;
                	xml=xml+"<H1>";
        		}
        		if (elparrafo==3 && tiene_subtitulo && !bsubtitulo2) {
        			bsubtitulo2=true;
                	xml=xml+"<H2>";
        		}
        		xml=xml+"</p>"+Carro+"<p n=\""+elparrafo+"\">";
        		xml=xml+"<s n=\""+j+"\">"+matrizea.get(i).get(j).getTestua()+"</s>";

        	}
        } 
        xml = xml+"</p>"+Carro+"</body>"+Carro+"</text>"+Carro+"</TEI>"+Carro;
        // The separator also follows the last text, so the loader finds exactly one per text.
        xml = xml+TestuBanatzailea;
    }
    try{
	    JOptionPane.showMessageDialog(null,"Seleccione localización para el archivo", " ",JOptionPane.PLAIN_MESSAGE);
	    String non=BD.consultarGiltza("guardarAlineacion");
	    if (non=="-1") {
			non=".\\";
			BD.sortuGiltza("guardarAlineacion", non);
		}
	    Ficheros save = new Ficheros();
	    non = save.saveFileDevolviendoDirectorio(new Frame(),"Save...",non,"*.taf",xml);
	    // An empty returned folder is treated as no save and leaves the stored folder unchanged.
	    if (non.compareTo("")!=0) BD.eguneratuGiltza("guardarAlineacion", non);
	    JOptionPane.showMessageDialog(null,"Operación finalizada");
	}catch(Exception e1){JOptionPane.showMessageDialog(null,"No se ha podido guardar el archivo", " ",JOptionPane.PLAIN_MESSAGE);}
}

/**
 * GUARDA LOS TEXOTS ACTUALMENTE CARGADOS EN PANTALLA COMO ARCHIVO TAF (FORMATO TEATRO)
 */
public void gorde_lerrokatzeaTeatro(){
	String xml="";
    int j = 0;
    xml = xml+fitxategiak.size()+Carro;
    xml = xml+Zertan+Carro;
    for (int i = 0; i<fitxategiak.size(); i++) {
    xml = xml+"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+Carro;
    xml = xml+"<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">"+Carro+"<teiHeader>"+Carro+"<fileDesc>"+Carro;
    xml = xml+"<titleStmt>"+Carro+"<title>"+fitxategiak.get(i).getMetaTitulo()+"</title>"+Carro;
    xml = xml+"<author>"+fitxategiak.get(i).getMetaAutor()+"</author>"+Carro;
    xml = xml+"<translator>"+fitxategiak.get(i).getMetaTraductor()+"</translator>"+Carro;
    xml = xml+"<language>"+fitxategiak.get(i).getMetaIdioma()+"</language>"+Carro;
    xml = xml+"<tradmode>"+fitxategiak.get(i).getMetaModoTraduccion()+"</tradmode>"+Carro;
    xml = xml+"</titleStmt>"+Carro;
    xml = xml+"<publicationStmt>"+Carro;
    xml = xml+"<date>"+emanData(fitxategiak.get(i).getMetaFecha())+"</date>"+Carro;
    xml = xml+"<codigo>"+fitxategiak.get(i).getMetaCodigo()+"</codigo>"+Carro;
    xml = xml+"<subcorpus>"+fitxategiak.get(i).getSubcorpus()+"</subcorpus>"+Carro; 
    xml = xml+"<genero>"+fitxategiak.get(i).getMetaGenero()+"</genero>"+Carro; 
    xml = xml+"</publicationStmt>"+Carro;
    xml = xml+"<sourceDesc>"+Carro;
    xml = xml+"<p>Editorial_AGA: "+fitxategiak.get(i).getMetaEditorial();
    xml = xml+"   Coleccion: "+fitxategiak.get(i).getMetaColeccion()+"</p>"+Carro;
    xml = xml+"</sourceDesc>"+Carro;
    xml = xml+"</fileDesc>"+Carro+"</teiHeader>";
    xml = xml+Carro+"<text>"+Carro+"<body>"+Carro;
    int kontua=1;
    // Rows are written one per line, so extraetextoTeatro, which splits the body by lines, gets
    // the same rows back. Dialogue rows are cut to begin at "<speaker>" and get a new "<sp n=k>"
    // opening numbered from 1; other rows are written unchanged.
    for (j=0; j<matrizea.get(i).size();j++) {
    	String aux=matrizea.get(i).get(j).getTestua();
    	int posi=aux.indexOf("<speaker>");
    	if (posi>=0) {
    		aux=aux.substring(posi);
    		aux="<sp n=\""+kontua+"\">"+aux;
    		kontua++;
    	}
    	xml=xml+aux+Carro;
    } 
    xml = xml+Carro+"</body>"+Carro+"</text>"+Carro+"</TEI>"+Carro;
    xml = xml+TestuBanatzailea;
 }
   try{
	    JOptionPane.showMessageDialog(null,"Seleccione localización para el archivo", " ",JOptionPane.PLAIN_MESSAGE);
	    Ficheros save = new Ficheros();
	    String non=BD.consultarGiltza("guardarAlineacion");
	    if (non=="-1") {
			non=".\\";
			BD.sortuGiltza("guardarAlineacion", non);
		}
	    non=save.saveFileDevolviendoDirectorio(new Frame(),"Save...",non,"*.taf", xml);
	    if (non.compareTo("")!=0) BD.eguneratuGiltza("guardarAlineacion", non);
	    JOptionPane.showMessageDialog(null,"Operación finalizada");
	}catch(Exception e1){JOptionPane.showMessageDialog(null,"No se ha podido guardar el archivo", " ",JOptionPane.PLAIN_MESSAGE);}
}

/**
 * GUARDA LOS TEXOTS ACTUALMENTE CARGADOS EN PANTALLA COMO UN ARCHIVO TMX
 */
public void gorde_TMX(){
	String tmx="";
	int i=0;
	
	//lerro kopuru maximoa kalkulatu
	int max=0;
	// The longest column sets the number of translation units.
	for(i=0;i<fitxategiak.size();++i){
		if(this.matrizea.get(i).size()>max) max = this.matrizea.get(i).size();
	}
	
	JOptionPane.showMessageDialog(null,"Esta operación puede demorarse unos instantes, por favor, acepte para comenzar el proceso", " ",JOptionPane.PLAIN_MESSAGE);
	
	//tmx goiburua
	tmx = tmx + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +Carro;
	tmx = tmx + "<tmx version=\"1.1\">" +Carro;
	tmx = tmx + "<header creationtool=\"\" creationtoolversion=\"\" segtype=\"\" adminlang=\"\" srclang=\"\" datatype=\"\"  o-encoding=\"UTF-8\">" +Carro;
	tmx = tmx +  "</header>" +Carro;
	tmx = tmx + "<body>" +Carro;

	ArrayList<String> esaldiak = new ArrayList<String>();
	for(int idiom=0;idiom<fitxategiak.size();++idiom) esaldiak.add("");
	// Row i of every column forms unit i, and a column that is shorter than i gives an empty
	// segment.
	for (i=0;i<max;i++){
		
		//lerro berean dauden esaldiak hartu; esaldirik ez badago, hutsik
		for(int idiom=0;idiom<fitxategiak.size();++idiom){
			if(i<this.matrizea.get(idiom).size()) esaldiak.set(idiom, this.matrizea.get(idiom).get(i).getTestua());
			else esaldiak.set(idiom, "");
		}
		tmx = tmx + "<tu tuid=\""+i+"\" datatype=\"Text\">" + Carro;
		
		for(int idiom=0;idiom<fitxategiak.size();++idiom){
			tmx = tmx + "<tuv xml:lang=\"" + this.fitxategiak.get(idiom).getMetaIdioma() + "\">" + Carro;
			// Comment notes are removed so that only the text itself goes into the segments.
			tmx = tmx + "<seg>"+this.quitarObservaciones(esaldiak.get(idiom))+"</seg>" + Carro;
			tmx = tmx + "</tuv>" + Carro;
		}
		tmx = tmx + "</tu>" +Carro;
	}
	tmx = tmx + "</body>" +Carro;
	tmx = tmx + "</tmx>";
	   try{
		    JOptionPane.showMessageDialog(null,"Seleccione localización para el archivo", " ",JOptionPane.PLAIN_MESSAGE);
   		    String non=BD.consultarGiltza("guardarTMX");
		    if (non=="-1") {
				non=".\\\\";
				BD.sortuGiltza("guardarTMX", non);
			}
		    Ficheros save = new Ficheros();
		    non = save.saveFileDevolviendoDirectorio(new Frame(),"Save...",non,"*.tmx",tmx);
		    if (non.compareTo("")!=0) BD.eguneratuGiltza("guardarTMX", non);
		}catch(Exception e1){JOptionPane.showMessageDialog(null,"No se ha podido guardar el archivo", " ",JOptionPane.PLAIN_MESSAGE);}
	    JOptionPane.showMessageDialog(null,"OPERACIÓN TERMINADA", " ",JOptionPane.PLAIN_MESSAGE);
}

/**
 * Quita del texto los comentarios (TAT_COM) y sus marcas
 */
private String quitarObservaciones(String texto) {
	// Comments are stored as "<!TAT_COM ...!>note<?TAT_COM?>text<!TAT_COM_END!><?TAT_COM_END?>".
	// Each pass removes the note part through "<?TAT_COM?>" (11 characters) and then the end pair
	// through "<?TAT_COM_END?>" (15 characters), keeping the commented text. Example: "Hola
	// <!TAT_COM x!>nota<?TAT_COM?>mundo<!TAT_COM_END!><?TAT_COM_END?>." gives "Hola mundo.".
	String aux=texto;
	int pos=aux.indexOf("<!TAT_COM");
	while (pos>=0) {
		int posfin=aux.indexOf("<?TAT_COM?>");
		aux=aux.substring(0,pos)+aux.substring(posfin+11);
		pos=aux.indexOf("<!TAT_COM_END");
		posfin=aux.indexOf("<?TAT_COM_END?>");
		aux=aux.substring(0,pos)+aux.substring(posfin+15);
		
		pos=aux.indexOf("<!TAT_COM");
	}
	return aux;
}

/**
 * VACIA EL MODELO DE LA TABLA
 */
    public void hustu_taula() {
		// Resets the model, both lists and the column count; movPrevios is not emptied here.
		modelo.setRowCount(0);
		modelo.setColumnCount(0);
		zenbatTestu=0;
		fitxategiak.clear();
		matrizea.clear();
   }
    
    /**
     * AÑADE UNA NUEVA FILA A LA TABLA
     * @param aux TESTO
     */
    public void gehitu_lerroa(String aux) {
    }

    /**
     * AÑADE UNA NUEVA FILA A LA TABLA
     */
    public void gehitu_lerroa2() {
    	// DefaultTableModel pads the one-element row to the current column count with nulls.
    	Object []newRow = new Object[1];
    	modelo.addRow(newRow);
    }
   
    /**
     * EXTRAE ORACIONES Y LAS ALINEA EN FILAS
     * @param col COLUMNA
     * @param texto CONTENIDO A EXTRAER
     * @param modua TIPO DE ALINEACION Y SEPARACION
     * @param tablaGeneral ALINEACION
     */
public void alinear(int col,String texto, int modua, boolean tablaGeneral) {
	// In theatre, texts are always split by lines. In narrative and poetry, mode 1 splits by lines
	// and mode 0 by <s> sentences, and any other mode adds no rows. The metadata below goes to
	// fitxategiak.size()-1, so col must be the last column, as the callers here pass. For fields
	// found in the text, it replaces what irakurriMetak set.
	alineazioModua=modua;
	if (Zertan==Constantes.TEATRO) this.extraetextoTeatro(col,texto,tablaGeneral);
	else {
		if (alineazioModua==1) {
			extraetexto(col,texto);
		}
		else if (alineazioModua==0) this.extraefrases(col,texto);
	}
	// The column is reformatted with emanFormatua, replacing the provisional HTML the extract
	// methods wrote.
	eguneratuTaula(col);
	String aux;
	// Each field is searched in the whole text, and it is only set when its end tag follows;
	// otherwise it keeps its previous value.
	aux=texto.substring(texto.indexOf("<author>")+8);
    if (aux.indexOf("</author>")>=0) {
    	aux=aux.substring(0, aux.indexOf("</author>"));
        fitxategiak.get(fitxategiak.size()-1).setMetaAutor(aux);
    }
    aux=texto.substring(texto.indexOf("<title>")+7);
    if (aux.indexOf("</title>")>=0) {
    	aux=aux.substring(0, aux.indexOf("</title>"));
        fitxategiak.get(fitxategiak.size()-1).setMetaTitulo(aux);
    }
    aux=texto.substring(texto.indexOf("Editorial_AGA: ")+15);
    if (aux.indexOf("   Coleccion:")>=0) {
    	aux=aux.substring(0, aux.indexOf("   Coleccion:"));
        fitxategiak.get(fitxategiak.size()-1).setMetaEditorial(aux);
    }
    aux=texto.substring(texto.indexOf("Coleccion: ")+11);
    if (aux.indexOf("</p>")>=0) {
    	aux=aux.substring(0, aux.indexOf("</p>"));
        fitxategiak.get(fitxategiak.size()-1).setMetaColeccion(aux);
    }
    // Dates are parsed as dd/MM/yyyy; an empty or unparsable date becomes null.
    aux=texto.substring(texto.indexOf("<date>")+6);
    if (aux.indexOf("</date>")>=0) {
    	aux=aux.substring(0, aux.indexOf("</date>"));
    	if (aux.compareTo("")!=0) {
    		Date date1 = null;
    		try {
    			date1 = new SimpleDateFormat("dd/MM/yyyy").parse(aux);
    			fitxategiak.get(fitxategiak.size()-1).setMetaFecha(date1);
    		} catch (ParseException e) {
    			fitxategiak.get(fitxategiak.size()-1).setMetaFecha(null);
    		}
    	} else fitxategiak.get(fitxategiak.size()-1).setMetaFecha(null);
    }
    // A missing code or genre becomes "", and a missing subcorpus becomes 0.
    int posaux=texto.indexOf("<codigo>");
    if (posaux>=0) {
	    aux=texto.substring(texto.indexOf("<codigo>")+8);
	    if (aux.indexOf("</codigo>")>=0) {
	    	aux=aux.substring(0, aux.indexOf("</codigo>"));
	    	fitxategiak.get(fitxategiak.size()-1).setMetaCodigo(aux);
	    }
    } else fitxategiak.get(fitxategiak.size()-1).setMetaCodigo("");
    posaux=texto.indexOf("<subcorpus>");
    if (posaux>=0) {
	    aux=texto.substring(texto.indexOf("<subcorpus>")+11);
	    if (aux.indexOf("</subcorpus>")>=0) {
	    	aux=aux.substring(0, aux.indexOf("</subcorpus>"));
	    	// Integer.valueOf throws NumberFormatException when the subcorpus is not a whole
	    	// number.
	    	fitxategiak.get(fitxategiak.size()-1).setSubcorpus(Integer.valueOf(aux));
	    }
    } else fitxategiak.get(fitxategiak.size()-1).setSubcorpus(0);
    posaux=texto.indexOf("<genero>");
    if (posaux>=0) {
	    aux=texto.substring(texto.indexOf("<genero>")+8);
	    if (aux.indexOf("</genero>")>=0) {
	    	aux=aux.substring(0, aux.indexOf("</genero>"));
	    	fitxategiak.get(fitxategiak.size()-1).setMetaGenero(aux);
	    }
    } else fitxategiak.get(fitxategiak.size()-1).setMetaGenero("");
    aux=texto.substring(texto.indexOf("<language>")+10);
    if (aux.indexOf("</language>")>=0) {
    	aux=aux.substring(0, aux.indexOf("</language>"));
        fitxategiak.get(fitxategiak.size()-1).setMetaIdioma(aux);
    }
    aux=texto.substring(texto.indexOf("<translator>")+12);
    if (aux.indexOf("</translator>")>=0) {
    	aux=aux.substring(0, aux.indexOf("</translator>"));
        fitxategiak.get(fitxategiak.size()-1).setMetaTraductor(aux);
    }
    aux=texto.substring(texto.indexOf("<tradmode>")+10);
    if (aux.indexOf("</tradmode>")>=0) {
    	aux=aux.substring(0, aux.indexOf("</tradmode>"));
       fitxategiak.get(fitxategiak.size()-1).setMetaModoTraduccion(aux);
    }
    
}

/**
 * EXTRAE TEXTOS CON FORMATO BASE (SÓLO ARCHIVOS DE NARRATIVA)
 * @param col COLUMNA DONDE SE EXTRAIGA
 * @param texto CONTENIDO A EXTRAER
 */
public void extraetexto(int col,String texto) {
	
	String [] separacion;
    String [] textofinal=null;
    String textoparaalinear;
    
    // The text must contain "<body>" and "</body>"; only the part between them is read.
    separacion= texto.split("<body>"); //separo el cuerpo del texto del resto
   	separacion[1]= separacion[1].replaceAll("<body>"+Carro,"");
   	
   	separacion= separacion[1].split("</body>"); //separo el cuerpo del texto del resto
   	textoparaalinear=separacion[0]; //textoparaalinear is the XML of the complete text (delete </body>)
   	// Piece 0 is whatever follows "<body>" on its own line, normally empty, so rows are read from
   	// piece 1.
   	textofinal= textoparaalinear.split("\\n+"); //textofinal is the array of all the paragraphs
   	
   	// Any "H1" or "H2" in the body sets the title or subtitle flag, which the XML and TAF writers
   	// use to put the markers back.
   	int pos=textoparaalinear.indexOf("H1");
   	fitxategiak.get(col).setTieneTitulo(pos>=0);
   	pos=textoparaalinear.indexOf("H2");
   	fitxategiak.get(col).setTieneSubTitulo(pos>=0);
   	for(int i=1;i<textofinal.length;i++) {
   		// Two leading tags are removed, and garbituEsaldia drops the rest, "<q...>" included.
   		// Example: "<p n=\"1\"><s n=\"0\">Hola.</s></p>" becomes "Hola.".
   		pos=textofinal[i].indexOf(">");
   		if (pos>=0) textofinal[i]=textofinal[i].substring(pos+1);
   		pos=textofinal[i].indexOf(">");
   		if (pos>=0) textofinal[i]=textofinal[i].substring(pos+1);
   		textofinal[i]=garbituEsaldia(textofinal[i]);
    }
   	// taularatu egin behar da 
   	int cont=1;
   	for(int i=1; i<textofinal.length;i++) {
	    	Esaldi esal=new Esaldi();
	    	esal.setTestua(textofinal[i]);
	        esal.setParrafoa(i);
	        matrizea.get(col).add(esal);
         	// The model only grows when this column is longer than every column loaded before.
         	if (tabla.getRowCount()<cont) {
         		this.gehitu_lerroa2();
         		modelo.setValueAt("<htm>" + "<span style='color: red;'>"+cont +"#: </span>" + "<span style='font-size:"+testuTamaina+";'>"+esal.getTestua()+"</span></html>",cont-1,col);
            } else modelo.setValueAt("<htm>" + "<span style='color: red;'>"+cont +"#: </span>" + "<span style='font-size:"+testuTamaina+";'>"+esal.getTestua()+"</span></html>",cont-1,col);
         	cont++;
   	}
}

/**
 * EXTRAE TEXTOS CON FORMATO TEATRO
 * @param col COLUMNA DONDE SE EXTRAIGA
 * @param texto CONTENIDO A EXTRAER
 * @param tablaGeneral ALINEACION
 */
public void extraetextoTeatro(int col,String texto,boolean tablaGeneral) {
	
	String [] separacion;
    String [] textofinal=null;
    String textoparaalinear;
    
    separacion= texto.split("<body>"); //separo el cuerpo del texto del resto
   	separacion[1]= separacion[1].replaceAll("<body>"+Carro,"");
   	
   	separacion= separacion[1].split("</body>"); //separo el cuerpo del texto del resto
   	textoparaalinear=separacion[0]; //textoparaalinear is the XML of the complete text (delete </body>)
   	textofinal= textoparaalinear.split("\\n+"); //textofinal is the array of all the paragraphs
   	
   	int pos=textoparaalinear.indexOf("H1");
   	fitxategiak.get(col).setTieneTitulo(pos>=0);
   	pos=textoparaalinear.indexOf("H2");
   	fitxategiak.get(col).setTieneSubTitulo(pos>=0);
  	//Inicializo a partir del segundo elemento, porque el primero esta en blanco
   	int cont=1;
   	for(int i=1; i<textofinal.length;i++) {
   		// Each line is formatted before it is stored; row i of the text goes to model row i-1.
   		String lagun = emanFormatua(textofinal[i],i,tablaGeneral);
        Esaldi esal=new Esaldi();
        esal.setTestua(textofinal[i]);
        esal.setParrafoa(i);
        matrizea.get(col).add(esal);
     	if (tabla.getRowCount()<cont) {
     		this.gehitu_lerroa2();
     	}
    	modelo.setValueAt(lagun,cont-1,col);
    	cont++;
   }
}

/**
 * EXTRAE TEXTOS A PARTIR DE FRASES PARA EL RESTO DE INTERFACES
 * @param col COLUMNA DONDE SE EXTRAIGA
 * @param texto CONTENIDO A EXTRAER
 */
    public String [] extraefrases(int col,String texto) {
		
		String [] separacion;
	    String [] textofinal=null;
	    String textoparaalinear;
	    String [] parrafos=null;
	    
	    separacion= texto.split("<body>"); //separo el cuerpo del texto del resto
	   	separacion[1]= separacion[1].replaceAll("<body>"+Carro,"");
	   	
	   	separacion= separacion[1].split("</body>"); //separo el cuerpo del texto del resto
	   	textoparaalinear=separacion[0]; //textoparaalinear is the XML of the complete text (delete </body>)
	   	// Splitting on "<s" leaves piece 0 as whatever comes before the first sentence, so
	   	// sentences are read from index 1. Each piece is then cut between its first '>' and its
	   	// first "</". Example: " n=\"0\">Hola.</s></p>" gives "Hola.".
	   	textofinal= textoparaalinear.split("\\<s+"); //textofinal is the array of all the sentences
	   	// Splitting on "<p" gives one piece per paragraph, and each piece's sentence count decides
	   	// how many of the cut sentences go to that paragraph, in order. Example: a body "<p
	   	// n=\"1\"><s>A</s><s>B</s></p><p n=\"2\"><s>C</s></p>" gives pieces with 0, 2 and 1
	   	// sentences, so A and B get paragraph 1 and C gets paragraph 2.
	   	parrafos=textoparaalinear.split("\\<p+");
	    int pos=textoparaalinear.indexOf("H1");
	   	fitxategiak.get(col).setTieneTitulo(pos>=0);
	   	pos=textoparaalinear.indexOf("H2");
	   	fitxategiak.get(col).setTieneSubTitulo(pos>=0);
	   	for (int i=0; i<textofinal.length;i++) {
	   		pos=textofinal[i].indexOf(">");
            if (pos>=0) textofinal[i]=textofinal[i].substring(pos+1);
         	// A quotation tag after the sentence tag is skipped as well, keeping the quoted words.
         	pos=textofinal[i].indexOf("<q");
         	if (pos>=0) {
         		pos=textofinal[i].indexOf(">");
         		textofinal[i]=textofinal[i].substring(pos+1);
         	}
          	pos=textofinal[i].indexOf("</");
            if (pos>=0) textofinal[i]=textofinal[i].substring(0,pos);
	   	}
	   	int cont=1;
	   	for(int i=0; i<parrafos.length;i++) {
	        	int numFrases=this.contar_frases_parrafo(parrafos[i]);
	        	for (int j=1;j<=numFrases;j++) {
	            	Esaldi esal=new Esaldi();
	            	esal.setTestua(textofinal[cont]);
	            	esal.setParrafoa(i);
	            	matrizea.get(col).add(esal);
	              	if (tabla.getRowCount()<cont) {
	              		this.gehitu_lerroa2();
	              		modelo.setValueAt("<htm>" + "<span style='color: red;'>" +cont +"#: </span>" + "<span style='font-size:"+testuTamaina+";'>"
	              					+this.buscarObservaciones(esal.getTestua())+"</span></html>",cont-1,col);
	              	} else modelo.setValueAt("<htm>" + "<span style='color: red;'>" +cont +"#: </span>" + "<span style='font-size:"+testuTamaina+";'>"
	              			+this.buscarObservaciones(esal.getTestua())+"</span></html>",cont-1,col);
	        	
	              	cont++;
	        	}
	   	}
	   	// The cut sentences are returned, although the caller here ignores them.
	   	return textofinal;
    }


/*Comprueba si dos frases están relacionadas en función del número de palabras que contengan
*@params A y B son las dos frases a comparar
* Se definió un valor que mide la distancia de palabras para que se considere que están separadas
*@return si devuelve 1, es que están separadas, y no se pueden alinear
*@return si devuelve 0, es que se pueden alinear, y por tanto proceder a su alineamiento
*/

public int comprobar(String A, String B) {

    int palabrasA = 0;
    int palabrasB = 0;
    int resultado = 0;

    // Words are whitespace-separated tokens. Example: 20 words against 7 differ by 13 and give 1;
    // 20 against 8 differ by 12 and give 0.
    StringTokenizer TokA = new StringTokenizer(A);
    while (TokA.hasMoreElements())
    {
      palabrasA++;
      TokA.nextElement();
    }

    StringTokenizer TokB = new StringTokenizer(B);
    while (TokB.hasMoreElements())
    {
      palabrasB++;
      TokB.nextElement();
    }
    
    int d = Math.abs(palabrasA - palabrasB);
    if (d>12)
       resultado=1;
    else
       resultado=0;
    return resultado;
}

    
/**
 * Calcula la longitud máxima de los textos y crea frases en blanco para las columnas más cortas
 */
public void igualar() {
    // Every column shorter than the longest is padded with rows holding a space and a line break.
    // Example: columns of 10 and 7 rows give the second one 3 padding rows. Columns already at
    // full length are not refreshed.
    int longitud=0;
    for (int i = 0; i<fitxategiak.size(); i++) {
        if (matrizea.get(i).size()>longitud) longitud = matrizea.get(i).size();
    }
    for (int i = 0; i<fitxategiak.size(); i++) {
        if (matrizea.get(i).size()<longitud) {
            for (int k=matrizea.get(i).size();k<longitud;k++) {
            	Esaldi esal=new Esaldi();
            	esal.setTestua(" "+Carro);
            	matrizea.get(i).add(esal);
            }
            eguneratuTaula(i);
        }
    }
}

    /**
     * Counts the sentences of a paragraph
     * @param st string that contains the text of a paragraph.
     * @return Number of sentences that the paragraph contains
     */
    public int contar_frases_parrafo(String st) {
    	String sTexto = st;
    	int contador = 0;
        // Every "<s" counts, whatever tag name follows it; closing "</s>" does not match. Example:
        // "<s n=\"0\">A</s><s n=\"1\">B</s>" gives 2.
        while (sTexto.indexOf("<s") > -1) {
        	sTexto = sTexto.substring(sTexto.indexOf("<s")+2);
            contador ++;
	    }
        return contador;
    }

    /**
     * Quita las etiquetas de la frase y devuelve el texto que queda antes de cada una
     * @param esaldi
     * @return
     */
	private String garbituEsaldia(String esaldi) {
		String aux=esaldi;
		String emaitza="";
		// Keeps the text found before each tag and skips the tag itself. Text after the last '>'
		// is not kept, so input with no tag returns "". Example: "Hola <q>x</q>." gives "Hola x".
		int pos=aux.indexOf("<");
		while (pos>=0) {
			if (pos>0) emaitza=emaitza+aux.substring(0, pos);
			pos=aux.indexOf(">");
			aux=aux.substring(pos+1);
			pos=aux.indexOf("<");
		}
		return emaitza;
	}

    /**
     * Convierte los comentarios (TAT_COM) en spans resaltados, con el texto del comentario oculto
     * @param texto
     * @return
     */
    private String buscarObservaciones(String texto) {
        	// Each pass turns the first comment into a yellow span holding a zero-size hidden span
        	// with the note, followed by the commented text. Example: "Hola <!TAT_COM
        	// x!>nota<?TAT_COM?>mundo<!TAT_COM_END!><?TAT_COM_END?>." gives "Hola " + comment
        	// span(hidden "nota" + "mundo") + ".". The tooltip reads the hidden part back.
        	String aux=texto;
        	int pos=aux.indexOf("<!TAT_COM ");
        	while (pos>=0) {
        		String parte1=aux.substring(0,pos)+"<span class='comment' style='background-color: yellow;'>";
        		int pos0=aux.indexOf("!>");
        		int pos2=aux.indexOf("<?TAT_COM?>");
        		int pos3=aux.indexOf("<!TAT_COM_END!>");
        		int pos4=aux.indexOf("<?TAT_COM_END?>");
        		parte1=parte1+"<span class='oculto' style='font-size:0;'>"+aux.substring(pos0+2,pos2)+"</span>";
        		parte1=parte1+aux.substring(pos2+11,pos3)+"</span>"+aux.substring(pos4+15);
        		aux=parte1;
        		pos=aux.indexOf("<!TAT_COM");
        	}
        	return aux;
    }
    

    /**
     * Transforma un diálogo de teatro en HTML para la celda: el personaje en rosa y las acotaciones en cursiva entre corchetes
     * @param esaldi
     * @param pos
     * @param numconv
     * @return
     */
	private String kodifikatu(String esaldi,int pos,int numconv) {
		String aux=esaldi;
		int pos1=esaldi.indexOf("<speaker>");
		int pos2=esaldi.indexOf("</speaker>");
        String emaitza="";
		if (pos1>=0) {
			// The last character before "</speaker>" is dropped and a colon added, which fits
			// names stored as "ANA:", as the speaker-change action writes them.
			aux=esaldi.substring(pos1+9,pos2-1);
			// The number shown is the row number followed by the dialogue number, as in "5-3#:".
			emaitza = "<htm>" + "<span style='color: red;'>" + pos + "-" +numconv+"#: </span>"
					+ "<span style='font-size:"+testuTamaina+";color: #DB7093;'>"+aux+":"+"</span>";
           	aux=esaldi.substring(pos2+10);
		}
		aux=this.buscarObservaciones(aux);
		// The loop alternates plain text and stage directions until nothing is left. The text
		// before a "<stage" becomes a normal span, and a stage becomes an italic span in brackets.
		while (aux.length()>0) {
			int komentarioa=aux.indexOf("<stage");
			if (komentarioa>0) {
				/**
				 * Testua duen atala itsatsi behar zaio emaitzari
				 */
				emaitza=emaitza+"<span style='font-size:"+testuTamaina+";'> "+aux.substring(0, komentarioa)+"</span>";
				aux=aux.substring(komentarioa);
			}
			else if (komentarioa==0) {
				/**
				 * stage atal bat bete behar da
				 */
				int fin=aux.indexOf("</stage>");
				// A stage with no closing tag is closed here so that it runs to the end of the
				// text.
				if (fin==-1) {
					aux=aux+"</stage>";
					fin=aux.indexOf("</stage>");
				}
				// Skips 20 characters, the length of "<stage type=\"mixed\">", the inline form the
				// merge actions write. After the stage, the eight characters of "</stage>" are
				// skipped.
				String tarteko=aux.substring(20, fin);
				emaitza=emaitza+"<span style='color: #111111;font-size:"+testuTamaina+";font-style: italic'> "+"["+tarteko+"]"+"</span>";
				if (aux.length()>(fin+7)) aux=aux.substring(fin+8);
				else aux="";
			}
			else {
				emaitza=emaitza+"<span style='font-size:"+testuTamaina+";'> "+aux+"</span>";
				aux="";
			}
		}
		emaitza=emaitza+"</html>";
		return emaitza;
	}
    
	/**
	 * Transforma un texto que sera incorporado en la columna de la tabla
	 * @param testu
	 * @param lerro
	 * @param tablaGeneral true si está generándose la tabla general de alineaciones; false si sólo se visualiza
	 * @return
	 */
	private String emanFormatua(String testu,int lerro,boolean tablaGeneral){
		String lagun="";
		// Narrative and poetry rows carry no theatre markup, so they are only numbered and have
		// their comments highlighted.
		if (Zertan!=Constantes.TEATRO) return "<html><span style='color: red;font-size:"+testuTamaina+"'>"+lerro +"#: </span><span style='font-size:"+testuTamaina+";'>"+this.buscarObservaciones(testu)+"</span></html>";
		// A row holding a section end gets an empty string, so its cell shows nothing.
		if (testu.indexOf("</div")==-1) {
		 int pos=testu.indexOf("<stage");
		 if (pos==0) {
			 pos=testu.indexOf("</stage>");
			 // The content starts after the seven characters of "<stage>". In the general table
			 // the first row is shown in blue as a heading, and an empty stage is shown without
			 // brackets.
			 String tarteko=testu.substring(7, pos);

				if (lerro==1 && tablaGeneral) lagun = "<htm>" +"<span style='color: red;'>"+lerro +"#: </span>"+"<span style='color: blue;font-size:"+testuTamaina+";'>"+tarteko + "</span>" + "</html>";
				else if (tarteko.length()>0) lagun = "<htm>" +"<span style='color: red;'>"+lerro +"#: </span>"+"<span style='color: #111111;font-size:"+testuTamaina+";font-style: italic'>"+"["+this.buscarObservaciones(tarteko) + "]</span>" + "</html>";
				else lagun = "<htm>" +"<span style='color: red;'>"+lerro +"#: </span>"+"<span style='color: #111111;font-size:"+testuTamaina+";font-style: italic'>"+tarteko + "</span>" + "</html>";
		 } else {
			 pos=testu.indexOf("<head");
			 if (pos>=0) {
				 int pos2=testu.indexOf("</head>");
				 // The heading text starts six characters after "<head", past "<head>".
				 String tarteko=testu.substring(pos+6, pos2);
				 lagun = "<htm>" +"<span style='color: red;'>"+lerro +"#: </span>"+"<span style='color: blue;font-size:"+testuTamaina+";'>"+tarteko + "</span>" + "</html>";
			 } else {
				 // A dialogue row passes the part between its opening tag and "</sp>" to
				 // kodifikatu. Example: "<sp n=\"1\"><speaker>ANA:</speaker>Hola</sp>" passes
				 // "<speaker>ANA:</speaker>Hola".
				 pos=testu.indexOf(">");
				 int pos2=testu.indexOf("</sp>");
				 String tarteko=testu.substring(pos+1, pos2);
				 lagun=this.kodifikatu(tarteko,lerro,numconv);
			 }
		 }
		}
		return lagun;
	}
	
	/**
	 * Combina los dos textos en el caso de que la opción escogida sea "combinar" 
	 * @param testu1
	 * @param testu2
	 * @return
	 * @see TablaAlineacion
	 */
	private String elkartuTestuak(String testu1,String testu2) {
		// Narrative and poetry texts are joined with a space. In theatre, a section end or a heading
		// on either side returns "EzinDaitekeElkartu", which egin treats as a refused merge.
		if (Zertan!=Constantes.TEATRO) {
			return (testu1+" "+testu2);
		}
		if (testu1.indexOf("</div")!=-1 || testu2.indexOf("</div")!=-1) {
			return "EzinDaitekeElkartu"; // No se puede combinar (fin de sección)
		}
		if (testu1.indexOf("<head")==-1 && testu2.indexOf("<head")==-1) { 
			// Two stage directions merge into one by dropping the first's closing tag and the
			// second's seven-character "<stage>". Example: "<stage>A</stage>" and
			// "<stage>B</stage>" give "<stage>AB</stage>".
			if (testu1.indexOf("<stage")==0) { 
				int pos1=testu1.indexOf("</stage");
				int pos2=testu2.indexOf("<stage");
				if (pos2==0) { //Los dos son "comentarios": debe quedar uno
					return testu1.substring(0,pos1)+testu2.substring(pos2+7);
				} else { //testu2 es un diálogo. No debe mezclarse.
					// Answer 0 keeps the dialogue. Any other answer, closing the dialog included,
					// keeps the stage direction.
					int res=JOptionPane.showOptionDialog(null, "Se está tratando de combinar un comentario con un diálogo. Escoja lo que debe ser el resultado final", "Feedback", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] {"Diálogo","Comentario"},"default");
			        if (res==0) { //Se mantiene un diálogo
			        	int pos4=testu2.indexOf("</speaker>");
			        	// The direction is put right after the speaker as an inline mixed stage.
			        	// Example: "<stage>sale</stage>" with
			        	// "<sp><speaker>ANA:</speaker>Hola</sp>" gives
			        	// "<sp><speaker>ANA:</speaker><stage
			        	// type=\"mixed\">sale</stage>Hola</sp>".
			        	return testu2.substring(0, pos4+10)+"<stage type=\"mixed\">"+testu1.substring(7)+testu2.substring(pos4+10);
			        } else { //Se mantiene el comentario
			        	int pos4=testu2.indexOf("</speaker>");
			        	int pos5=testu2.indexOf("</sp>");
			        	String aux1=testu2.substring(pos4+10,pos5);
			        	return testu1.substring(0,pos1)+aux1+"</stage>";
			        }
				}
			} else {
				if (testu1.indexOf("<sp")==0) { //testu1 es un diálogo
					if (testu2.indexOf("<stage")==0) { //testu2 es un comentario. 
						int pos1=testu1.indexOf("</sp>");
			        	// The plain "<stage>" form is looked for here. Example:
			        	// "<sp><speaker>ANA:</speaker>Hola</sp>" and "<stage>sale</stage>" give
			        	// "<sp><speaker>ANA:</speaker>Hola<stage
			        	// type=\"mixed\">sale</stage></sp>".
			        	int pos2=testu2.indexOf("<stage>");
				        String aux2="<stage type=\"mixed\">"+testu2.substring(pos2+7)+"</sp>";
				        return testu1.substring(0,pos1)+aux2;
					}
					//Los dos son diálogos: se comparan los personajes
					int pos1=testu1.indexOf("<speaker>");
					int pos2=testu1.indexOf("</speaker>");
					String hizlari1=testu1.substring(pos1+9,pos2);
					pos1=testu2.indexOf("<speaker>");
					pos2=testu2.indexOf("</speaker>");
					String hizlari2=testu2.substring(pos1+9,pos2);
					if (hizlari1.equals(hizlari2)) { //Los dos son diálogos y el mismo hablante
						int pos3=testu1.indexOf("</sp>");
						int pos4=testu2.indexOf("</sp>");
						// The second speech is appended to the first with no space between them.
						// Example: ANA "Hola" and ANA "Adiós" give
						// "<sp><speaker>ANA:</speaker>HolaAdiós</sp>".
						return testu1.substring(0,pos3)+testu2.substring(pos2+10,pos4)+"</sp>";
					} else {
						int res=JOptionPane.showOptionDialog(null, "Se está tratando de combinar diálogos de diferentes personajes. Escoja el personaje al que asignar el diálogo", "Feedback", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] {hizlari1,testu2.substring(pos1+9,pos2)},"default");
						// Answer 0 keeps the first speaker and appends the second speech. Any
						// other answer puts the first speech under the second speaker, before that
						// speaker's own speech.
						if (res==0) { //Se mantiene el personaje original
				        	pos1=testu1.indexOf("</sp>");
				        	return testu1.substring(0, pos1)+testu2.substring(pos2+10);
				        } else { //Se mantiene el segundo personaje
				          pos1=testu1.indexOf("</speaker>");
				          int pos3=testu1.indexOf("</sp>");
				          return testu2.substring(0,pos2+10)+testu1.substring(pos1+10,pos3)+testu2.substring(pos2+10);
				        }
					}
				}
				else { //Problemas genéricos 
					// An empty string is not the refusal marker, so egin accepts it as the merged
					// text.
					return "";
				}
			}
		} else return "EzinDaitekeElkartu";
	}
/**
 * La fecha como dd/MM/yyyy, la forma en que alinear e irakurriMetak la leen; vacía si no hay
 */
private String emanData(Date data) {
	if (data==null) return "";
	return new SimpleDateFormat("dd/MM/yyyy").format(data);
}

/**
 * GUARDA EN FORMATO XML
 */
private void guardarXML() {
	String xml = "";

    int j = 0;
    xml= "";
    xml = xml+"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+Carro;
    xml = xml+"<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">"+Carro+"<teiHeader>"+Carro+"<fileDesc>"+Carro;
    xml = xml+"<titleStmt>"+Carro+"<title>"+fitxategiak.get(zutabe).getMetaTitulo()+"</title>"+Carro; //getting the title of the entire XML
    xml = xml+"<author>"+fitxategiak.get(zutabe).getMetaAutor()+"</author>"+Carro; //getting the author of the entire XML
    xml = xml+"<translator>"+fitxategiak.get(zutabe).getMetaTraductor()+"</translator>"+Carro; //getting the translator of the entire XML	
    xml = xml+"<language>"+fitxategiak.get(zutabe).getMetaIdioma()+"</language>"+Carro; //getting the source language of the document 
    xml = xml+"<tradmode>"+fitxategiak.get(zutabe).getMetaModoTraduccion()+"</tradmode>"+Carro; //getting the translator's mode
    xml = xml+"</titleStmt>"+Carro;
    
    xml = xml+"<publicationStmt>"+Carro;
    xml = xml+"<date>"+emanData(fitxategiak.get(zutabe).getMetaFecha())+"</date>"+Carro;
    xml = xml+"<codigo>"+fitxategiak.get(zutabe).getMetaCodigo()+"</codigo>"+Carro;
    xml = xml+"<subcorpus>"+fitxategiak.get(zutabe).getSubcorpus()+"</subcorpus>"+Carro; 
    xml = xml+"<genero>"+fitxategiak.get(zutabe).getMetaGenero()+"</genero>"+Carro;
    xml = xml+"</publicationStmt>"+Carro;

    xml = xml+"<sourceDesc>"+Carro;
    xml = xml+"<p>Editorial_AGA: "+fitxategiak.get(zutabe).getMetaEditorial();
    xml = xml+"   Coleccion: "+fitxategiak.get(zutabe).getMetaColeccion()+"</p>"+Carro;
    xml = xml+"</sourceDesc>"+Carro;
    xml = xml+"</fileDesc>"+Carro+"</teiHeader>";

    xml = xml+Carro+"<text>"+Carro+"<body>"+Carro;

    // Same paragraph and title-marker layout as in gorde_lerrokatzea, for the clicked column only,
    // with no count lines or separator.
    int elparrafo=1;
    xml = xml+"<p n=\"1\">";
    
    boolean btitulo=false;
    boolean bsubtitulo=false;
    boolean btitulo2=false;
    boolean bsubtitulo2=false;
    boolean tiene_titulo=fitxategiak.get(zutabe).isTieneTitulo();
    boolean tiene_subtitulo=fitxategiak.get(zutabe).isTieneSubTitulo();
    
    for (j=0; j<matrizea.get(zutabe).size();j++) {
    	if (elparrafo==1 && tiene_titulo && !btitulo) {
    		btitulo=true;
    		xml=xml+"<H1>";
    	}
    	if (elparrafo==2 && tiene_subtitulo && !bsubtitulo) {
    		bsubtitulo=true;
    		xml=xml+"<H2>";
    	}
    	if (elparrafo==matrizea.get(zutabe).get(j).getParrafoa()) {
    		xml=xml+"<s n=\""+j+"\">"+matrizea.get(zutabe).get(j).getTestua()+"</s>";
    	} else {
    		elparrafo=matrizea.get(zutabe).get(j).getParrafoa();
    		if (elparrafo==2 && tiene_titulo && !btitulo2) {
    			btitulo2=true;
    			xml=xml+"<H1>";
    		}
    		if (elparrafo==3 && tiene_subtitulo && !bsubtitulo2) {
    			bsubtitulo2=true;
    			xml=xml+"<H2>";
    		}
    		xml=xml+"</p>"+Carro+"<p n=\""+elparrafo+"\">";
    		xml=xml+"<s n=\""+j+"\">"+matrizea.get(zutabe).get(j).getTestua()+"</s>";
    	}
    } 
    xml = xml+"</p>"+Carro+"</body>"+Carro+"</text>"+Carro+"</TEI>";
    try {
        String non;
		JOptionPane.showMessageDialog(null,"Seleccione localización para el archivo", " ",JOptionPane.PLAIN_MESSAGE);
		Ficheros save = new Ficheros();
		non=BD.consultarGiltza("guardarXML");
		if (non=="-1") {
			non=".\\\\";
			BD.sortuGiltza("guardarXML", non);
		}
        non= save.saveFileDevolviendoDirectorio(new Frame(),"Save...",non,"*.xml",xml);
        if (non.compareTo("")!=0) BD.eguneratuGiltza("guardarXML", non);
    }catch(Exception e1){JOptionPane.showMessageDialog(null,"No se ha podido guardar el archivo", " ",JOptionPane.PLAIN_MESSAGE);}
}

/**
 * GUARDA TEATRO EN FORMATO XML
 */
private void guardarXMLTeatro() {
	String xml = "";

    int j = 0;
    xml= "";
    xml = xml+"<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"+Carro;
    xml = xml+"<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">"+Carro+"<teiHeader>"+Carro+"<fileDesc>"+Carro;
    xml = xml+"<titleStmt>"+Carro+"<title>"+fitxategiak.get(zutabe).getMetaTitulo()+"</title>"+Carro; //getting the title of the entire XML
    xml = xml+"<author>"+fitxategiak.get(zutabe).getMetaAutor()+"</author>"+Carro; //getting the author of the entire XML
    xml = xml+"<translator>"+fitxategiak.get(zutabe).getMetaTraductor()+"</translator>"+Carro; //getting the translator of the entire XML	
    xml = xml+"<language>"+fitxategiak.get(zutabe).getMetaIdioma()+"</language>"+Carro; //getting the source language of the document 
    xml = xml+"<tradmode>"+fitxategiak.get(zutabe).getMetaModoTraduccion()+"</tradmode>"+Carro; //getting the translator's mode
    xml = xml+"</titleStmt>"+Carro;
    
    xml = xml+"<publicationStmt>"+Carro;
    xml = xml+"<date>"+emanData(fitxategiak.get(zutabe).getMetaFecha())+"</date>"+Carro;
    xml = xml+"<codigo>"+fitxategiak.get(zutabe).getMetaCodigo()+"</codigo>"+Carro;
    xml = xml+"<subcorpus>"+fitxategiak.get(zutabe).getSubcorpus()+"</subcorpus>"+Carro; 
    xml = xml+"<genero>"+fitxategiak.get(zutabe).getMetaGenero()+"</genero>"+Carro;
    xml = xml+"</publicationStmt>"+Carro;

    xml = xml+"<sourceDesc>"+Carro;
    xml = xml+"<p>Editorial_AGA: "+fitxategiak.get(zutabe).getMetaEditorial();
    xml = xml+"   Coleccion: "+fitxategiak.get(zutabe).getMetaColeccion()+"</p>"+Carro;
    xml = xml+"</sourceDesc>"+Carro;
    xml = xml+"</fileDesc>"+Carro+"</teiHeader>";
    xml = xml+Carro+"<text>"+Carro+"<body>"+Carro;

    int kontua=1;
    // Same row layout as gorde_lerrokatzeaTeatro, for the clicked column only.
    for (j=0; j<matrizea.get(zutabe).size();j++) {
    	String aux=matrizea.get(zutabe).get(j).getTestua();
    	int posi=aux.indexOf("<speaker>");
    	if (posi>=0) {
    		aux=aux.substring(posi);
    		aux="<sp n=\""+kontua+"\">"+aux;
    		kontua++;
    	}
    	xml=xml+aux+Carro;
    } 
    xml = xml+Carro+"</body>"+Carro+"</text>"+Carro+"</TEI>";
    try{
	    JOptionPane.showMessageDialog(null,"Seleccione localización para el archivo", " ",JOptionPane.PLAIN_MESSAGE);
	    Ficheros save = new Ficheros();
	    String non;
		non=BD.consultarGiltza("guardarXML");
		if (non=="-1") {
			non=".\\\\";
			BD.sortuGiltza("guardarXML", non);
		}
	    non=save.saveFileDevolviendoDirectorio(new Frame(),"Save...",non,"*.xml",xml);
	    if (non.compareTo("")!=0) {
	    	BD.eguneratuGiltza("guardarXML", non);
	    	// After a successful save the column's undo entries are dropped; the narrative saver
	    	// does not do this.
	    	movPrevios.garbituZutabea(zutabe);
	    }
	}catch(Exception e1){JOptionPane.showMessageDialog(null,"No se ha podido guardar el archivo", " ",JOptionPane.PLAIN_MESSAGE);}
}

/**
 * RESTAURA LOS VALORES ANTERIORES EN EL MODELO TABLA
 * La información la obtiene de la clase MugimenduZerrenda especializada en almacenar los valores previos
 * @see MugimenduZerrenda
 */
    public void deshacer() {
    	if (movPrevios.size()<=0) {
    		JOptionPane.showMessageDialog(null,"No hay mas operaciones por deshacer.");
    		return;
    	}
    	int auxZutabe=0;
    	// The entry from hurrengoMugimendua is reversed according to its type, then kenduAzkena
    	// drops it from the list.
    	Mugimendua mugi=movPrevios.hurrengoMugimendua();
    	switch (mugi.getMugimenduMota()){
     	case Constantes.COMBINE:
     		auxZutabe=mugi.getZutabea();
     		// Cell 0 is the row that kept the merged text, so its stored text and paragraph are
     		// written back in place. The other cells are re-added at their recorded indices in
     		// ascending order.
     		Gelaxka auxGela=mugi.emanGelaxka(0);
     		matrizea.get(auxZutabe).get(auxGela.getGelaxka()).setTestua(auxGela.getTestuak().getTestua());
     		matrizea.get(auxZutabe).get(auxGela.getGelaxka()).setParrafoa(auxGela.getTestuak().getParrafoa());
     		for (int i = 1;i<mugi.zenbatGelaxka(); i++) {
     				auxGela=mugi.emanGelaxka(i);
     				matrizea.get(auxZutabe).add(auxGela.getGelaxka(),auxGela.getTestuak());
     		}
     		break;
     	case Constantes.INSERT:
     		auxZutabe=mugi.getZutabea();
     		auxGela=mugi.emanGelaxka(0);
     		// The blank row sits at the recorded index, so removing that index undoes the insert.
     		matrizea.get(auxZutabe).remove(auxGela.getGelaxka());
     		break;
     	case Constantes.DIVIDE:
     		auxZutabe=mugi.getZutabea();
     		auxGela=mugi.emanGelaxka(0);
     		matrizea.get(auxZutabe).get(auxGela.getGelaxka()).setTestua(auxGela.getTestuak().getTestua());
     		matrizea.get(auxZutabe).get(auxGela.getGelaxka()).setParrafoa(auxGela.getTestuak().getParrafoa());
     		// A split or a multi-row edit is undone by restoring the cell and removing the rows
     		// inserted below it, one for each further cell of the entry.
     		for (int i = 1;i<mugi.zenbatGelaxka(); i++) matrizea.get(auxZutabe).remove(auxGela.getGelaxka()+1);
     		break;
     	case Constantes.EDIT:
     		auxZutabe=mugi.getZutabea();
     		auxGela=mugi.emanGelaxka(0);
     		matrizea.get(auxZutabe).get(auxGela.getGelaxka()).setTestua(auxGela.getTestuak().getTestua());
     		matrizea.get(auxZutabe).get(auxGela.getGelaxka()).setParrafoa(auxGela.getTestuak().getParrafoa());
     		break;
     	case Constantes.REMOVE:
     		auxZutabe=mugi.getZutabea();
     		for (int i = 0;i<mugi.zenbatGelaxka(); i++) {
     			auxGela=mugi.emanGelaxka(i);
     			// Re-adding in the ascending order of recording puts each removed row back at its
     			// old index.
     			matrizea.get(auxZutabe).add(auxGela.getGelaxka(),auxGela.getTestuak());
     		}
     		break;
     	default:
     		break;
     }
     movPrevios.kenduAzkena();
     // Only the column of the reversed entry is refreshed.
     eguneratuTaula(auxZutabe);
   }


  /**
 * ACTUALIZA LA TABLA CON LOS TEXTOS QUE SE SUPONE ESTAN EN MATRIZ
  * @param zuta columna a actualizar
  */
  private void eguneratuTaula(int zuta) {
	  numconv=0;
	  for (int i=0;i<matrizea.get(zuta).size();i++) {
		  // The counter is raised before the row is formatted, so the row holding the nth "<sp"
		  // gets dialogue number n.
		  if (matrizea.get(zuta).get(i).getTestua().indexOf("<sp")>=0) numconv++;
		  modelo.setValueAt(emanFormatua(matrizea.get(zuta).get(i).getTestua(),i+1,true), i, zuta);
	  }
	  // Rows below this column's end are blanked, since the model has as many rows as the longest
	  // column.
	  for (int i=matrizea.get(zuta).size();i<modelo.getRowCount();i++) {
     	modelo.setValueAt(null, i, zuta);
	  }
      aldatu_zutabe_izena(zuta, fitxategiak.get(zuta).getIzena()+" - Longitud: "+matrizea.get(zuta).size());
  }
  
/*
 * Elimina la columna de matriz y de la tabla
 * @param zuta: columna que se va a elimnar
 * 
 */
  private void kenduZutabea(int zuta) {
	  // The text leaves both lists and the view first; the model has no column remove, so its
	  // values are shifted left instead.
	  matrizea.remove(zuta);
	  fitxategiak.remove(zuta);
	  TableColumn tcol = tabla.getColumnModel().getColumn(zuta);
	  tabla.getColumnModel().removeColumn(tcol);
	  // Each column right of the removed one copies the column to its right. Example: with three
	  // columns, removing 0 copies 1 into 0 and 2 into 1, and the model then drops its last
	  // column.
	  for (int i=zuta;i<modelo.getColumnCount()-1;i++) {
		  for (int j=0;j<modelo.getRowCount();j++) {
			  modelo.setValueAt(modelo.getValueAt(j, i+1), j, i);
		  }
	  }
	  // Changing the column count rebuilds the table's columns, so the loop below sets the
	  // renderers and headers again.
	  modelo.setColumnCount(modelo.getColumnCount()-1);
	  zenbatTestu=fitxategiak.size();
	  for (int i = 0; i<zenbatTestu; i++) {
		tabla.getColumnModel().getColumn(i).setCellRenderer(new CeldaMultiLineaRenderer());
		aldatu_zutabe_izena(i,fitxategiak.get(i).getIzena()+" - Longitud: "+matrizea.get(i).size());
	}
	// Undo entries of the removed column are dropped and the others adjusted by movPrevios.
	movPrevios.kenduZutabea(zuta);
  }

/**
 * GUARDA EL TEXTO DE LA COLUMNA SELECCIONADA EN LA BASE DE DATOS
 * @param columna
 * @throws SQLException
 * @see BD
 */
public void guardar_bd(int columna) throws SQLException {
	Connection con =BD.getConnection();
	String taula1="textos";
	String taula2="frases";
	String taula3="palabras";
	String taula4="comentarios";
	if (Zertan==Constantes.TEATRO) {
		// Theatre texts go to the same table names with a "t" prefix.
		taula1="t"+taula1;
		taula2="t"+taula2;
		taula3="t"+taula3;
		taula4="t"+taula4;
	}
	/**
	 * Hasiera batean guztiz berria den testu bat dela egiaztatu behar da
	 */
	int zenbat=0;
    // A text whose code is already stored is refused; quotes in the code are doubled for the SQL
    // literal.
    zenbat = BD.consultar("select * from "+ taula1 + " where codigo='"+String.valueOf(fitxategiak.get(zutabe).getMetaCodigo()).replace("'", "''")+"'",con);
	if (zenbat>0) {
		JOptionPane.showMessageDialog(null, "Ya existe una texto con ese código. NO SE GUARDARÁ EN LA BD."," ",JOptionPane.PLAIN_MESSAGE);
		return;
	}
	/**
	 * Ondoren, corpusera gehitu nahi den ala ez galdetu behar zaio erabiltzaileari
	 */
	int aukera=JOptionPane.showConfirmDialog(null, "¿Desea añadir al corpus el texto:"+fitxategiak.get(zutabe).getMetaTitulo()+"?" ,"Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	if (aukera!=JOptionPane.YES_OPTION) return;
	int origen=0;
	JOptionPane.showMessageDialog(null,"TRASPASO DE DATOS INICIADO", " ",JOptionPane.PLAIN_MESSAGE);
	long tiempoInicio = System.currentTimeMillis();
	try {
		// The text and its rows are stored together or not at all.
		con.setAutoCommit(false);
		String query = "INSERT INTO "+ taula1+" (clave,autor,idioma,titulo,traductor,origen,modo,codigo,subcorpus,genero,editorial,coleccion,fecha,AGA) values (null,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// The generated key of the text row links every row stored below to this text.
		PreparedStatement sta = con.prepareStatement(query ,Statement.RETURN_GENERATED_KEYS);
			sta.setString(1,fitxategiak.get(zutabe).getMetaAutor());
			sta.setString(2,fitxategiak.get(zutabe).getMetaIdioma());
			sta.setString(3,fitxategiak.get(zutabe).getMetaTitulo());
			sta.setString(4,fitxategiak.get(zutabe).getMetaTraductor());
			sta.setInt(5,origen);
			sta.setString(6,fitxategiak.get(zutabe).getMetaModoTraduccion());
			sta.setString(7,fitxategiak.get(zutabe).getMetaCodigo());
			sta.setInt(8,fitxategiak.get(zutabe).getSubcorpus());
			sta.setString(9,fitxategiak.get(zutabe).getMetaGenero());
			sta.setString(10,fitxategiak.get(zutabe).getMetaEditorial());
			sta.setString(11,fitxategiak.get(zutabe).getMetaColeccion());
			if (fitxategiak.get(zutabe).getMetaFecha()!=null) {
				java.sql.Date fechaux = new java.sql.Date(fitxategiak.get(zutabe).getMetaFecha().getTime());
				sta.setDate(12,fechaux);
			} else sta.setDate(12,null);
			sta.setString(13,fitxategiak.get(zutabe).getMetaAga());
			sta.executeUpdate();
			ResultSet rs2 = sta.getGeneratedKeys();
			rs2.next();
			int claveTexto = rs2.getInt(1);
			int numreplica=0;
			// Each row is stored with its index as tfrase and with the count of dialogue rows so
			// far as numparrafo. Theatre markup and comment markers are removed from the stored
			// text, and the marked-up text is kept for the comment table.
			for (int j =0;j<matrizea.get(zutabe).size();j++){
				String checkaux = matrizea.get(zutabe).get(j).getTestua();
				String conComentarios="";
				if (checkaux.indexOf("<speaker>")>=0) numreplica++;
				String copiaCheckaux=checkaux;
				if (Zertan==Constantes.TEATRO) checkaux=kenduFormatuak(checkaux);
				if (checkaux.indexOf("TAT_COM")>=0) {
					conComentarios=checkaux;
					checkaux=this.quitarComentarios(checkaux);
				}
				query = "insert into " + taula2+" (clave,texto, tfrase, numfrase,numparrafo) values(null,?, ?, ?,?)";
				PreparedStatement sta2 = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
				sta2.setInt(1,claveTexto);
		        sta2.setString(2, checkaux);
		        sta2.setInt(3,j);
		        sta2.setInt(4,numreplica);
		        sta2.executeUpdate();
		        ResultSet rs = sta2.getGeneratedKeys();
	            rs.next();
	            int claveFrase = rs.getInt(1);
	            //Hay comentario en este texto
	            if (conComentarios.compareTo("")!=0) {
	            	query="insert into " + taula4 + " (clave,tfrase, frase,tipo) values(null,?,?,?)";
	            	int ini=0;
	            	int iniaco=0;
	            	int finaco=0;
	            	boolean acotaciones=false;
	            	boolean conversaciones=false;
	            	int posconta=0;
	            	// Each comment marker is checked for a stage direction around it: the nearest
	            	// "<stage" before it and a "</stage" after it. The stored type is 0 when no
	            	// comment falls inside a direction, 2 when comments fall both inside and
	            	// outside, and 1 when all of them fall inside.
	            	while (copiaCheckaux.indexOf("<!TAT_COM",posconta)>=0) {
	            		ini=copiaCheckaux.indexOf("<!TAT_COM",posconta);
	            		iniaco=copiaCheckaux.lastIndexOf("<stage",ini);
	            		if (iniaco>=0) finaco=copiaCheckaux.indexOf("</stage",ini);
	            		posconta=copiaCheckaux.indexOf("<!TAT_COM",posconta)+7;
	    	            sta2 = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
	    	            sta2.setString(1,conComentarios);
		    		    sta2.setInt(2, claveFrase);
			            if (iniaco<ini && finaco>ini) acotaciones=true;
			            else conversaciones=true;
		            }
	            	int balioa=0;
	            	if (acotaciones) balioa++;
	            	if (acotaciones && conversaciones) balioa++;
		    	    sta2.setInt(3,balioa);
            	    System.out.println(balioa);
		    	    sta2.executeUpdate();
	            }
			}
		// The connection is committed and closed only after every row has been inserted.
		con.commit();
		con.close();
	} catch (Exception e){
		e.printStackTrace();
		System.out.println("Error!");
		try {
			con.rollback();
			con.close();
		} catch (SQLException e2) {e2.printStackTrace();}
		JOptionPane.showMessageDialog(null,"No se ha podido añadir el texto al corpus", " ",JOptionPane.PLAIN_MESSAGE);
		return;
    }
	long tiempofin=System.currentTimeMillis()-tiempoInicio;
	// Milliseconds become minutes and seconds. Example: 125000 ms gives 125 s, which is 2 minutes
	// and 5 seconds.
	int segundos=(int)tiempofin/1000;
	int minutos=segundos/60;
	segundos=segundos-(minutos*60);
	JOptionPane.showMessageDialog(null,"TRASPASO DE DATOS REALIZADO EN: "+minutos+" minutos, "+segundos+" segundos", " ",JOptionPane.PLAIN_MESSAGE);
}

/**
 * Quita del texto las marcas de comentario (TAT_COM)
 */
private String quitarComentarios(String texto) {
	String aux=texto;
	// An empty end pair is removed first. Each remaining "<!TAT_" is then cut through the 11
	// characters of "<?TAT_COM?>". Example: "Hola <!TAT_COM x!>nota<?TAT_COM?>mundo." gives "Hola
	// mundo.".
	aux=aux.replace("<!TAT_COM_END!><?TAT_COM_END?>", "");
	int pos=aux.indexOf("<!TAT_");
	while (pos>=0) {
		int posfin=aux.indexOf("<?TAT_",pos+1);
		aux=aux.substring(0,pos)+aux.substring(posfin+11);
		pos=aux.indexOf("TAT_");
	}
	return aux;
}

/**
 * GUARDA UN TEXTO EN LA BASE DE DATOS CON EL FORMATO ANTIGUO (FRASES Y PALABRAS)
 * @param columna
 * @throws SQLException
 */
public void guardar_bd_zaharra(int columna) throws SQLException {
	Connection con =BD.getConnection();
	String taula1="textos";
	String taula2="frases";
	String taula3="palabras";
	if (Zertan==Constantes.TEATRO) {
		taula1="t"+taula1;
		taula2="t"+taula2;
		taula3="t"+taula3;
	}
	/**
	 * Hasiera batean guztiz berria den testu bat dela egiaztatu behar da
	 */
	int zenbat=0;
    // A text counts as already stored when author, code, title, translator and mode all match;
    // quotes are doubled for the SQL literals.
    zenbat = BD.consultar("select * from "+ taula1 + " where autor='"+fitxategiak.get(zutabe).getMetaAutor().replaceAll( "'", "''" )+"' and codigo='"+String.valueOf(fitxategiak.get(zutabe).getMetaCodigo()).replace("'", "''")+"' and titulo='"+fitxategiak.get(zutabe).getMetaTitulo().replaceAll( "'", "''" )+"' and traductor='"+fitxategiak.get(zutabe).getMetaTraductor().replaceAll( "'", "''" )+"' and modo='"+String.valueOf(fitxategiak.get(zutabe).getMetaModoTraduccion()).replace("'", "''") +"'",con);
	if (zenbat>0) {
		JOptionPane.showMessageDialog(null, "Ya existe una texto con ese título, código, traductor, autor original y modo de traducción. NO SE GUARDARÁ EN LA BD."," ",JOptionPane.PLAIN_MESSAGE);
		return;
	}
	/**
	 * Ondoren, corpusera gehitu nahi den ala ez galdetu behar zaio erabiltzaileari
	 */
	int aukera=JOptionPane.showConfirmDialog(null, "¿Desea añadir al corpus el texto:"+fitxategiak.get(zutabe).getMetaTitulo()+"?" ,"Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	if (aukera!=JOptionPane.YES_OPTION) return;
	/**
	 * Erabiltzailea corpusera gehitzen duela jakinda, jarraiko galderekin,
	 *    testu horrek jatorrizkoa duen ala ez jaso behar da
	 */
	int origen=0;
	// For a translation, exactly one text marked "Original" must be on screen to link to. None or
	// an original not found in the database only continue after confirmation, and several
	// originals stop the save.
	if (!fitxategiak.get(zutabe).getMetaModoTraduccion().equals("Original")) {
		int konta=0;
	    for (int i=0;i<fitxategiak.size();i++) {
	        if (fitxategiak.get(i).getMetaModoTraduccion().equals("Original")) {
	           	konta++;
	           	origen=i;
	        }
	    }
		if (konta==0) {
			aukera=JOptionPane.showConfirmDialog(null, "Es un texto traducido pero no está cargado en pantalla el original. Si contínua, se guardará el texto pero sólo valdrá para estadísticas, no para comparar con su original u otras traducciones de éste. ¿Desea continuar?" ,"Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
			if (aukera!=JOptionPane.YES_OPTION) return;
		}
		if (konta>1) {
			JOptionPane.showMessageDialog(null, "Varios textos originales en pantalla. Debe estar cargado sólo uno para añadir una traducción al corpus."," ",JOptionPane.PLAIN_MESSAGE);
			return;
		}
		if (konta==1) {
		    origen = BD.consultarClave("select * from "+ taula1 + " where autor='"+fitxategiak.get(origen).getMetaAutor().replaceAll( "'", "''" )+"' and titulo='"+fitxategiak.get(origen).getMetaTitulo().replaceAll( "'", "''" )+"' and traductor='"+fitxategiak.get(origen).getMetaTraductor().replaceAll( "'", "''")+"' and modo='"+String.valueOf(fitxategiak.get(origen).getMetaModoTraduccion()).replace("'", "''") +"' and idioma='"+String.valueOf(fitxategiak.get(origen).getMetaIdioma()).replace("'", "''")+"' ",con);
		    if (origen==0) {
		    	aukera=JOptionPane.showConfirmDialog(null, "Es un texto traducido pero el original no esta guardado aún en el corpus. Si contínua, se guardará el texto pero sólo valdrá para estadísticas, no para comparar con su original u otras traducciones de éste. ¿Desea continuar?" ,"Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
				if (aukera!=JOptionPane.YES_OPTION) return;
		    }
		}
	}  
	JOptionPane.showMessageDialog(null,"TRASPASO DE DATOS INICIADO", " ",JOptionPane.PLAIN_MESSAGE);
	long tiempoInicio = System.currentTimeMillis();
	try {
		// The text and its rows are stored together or not at all.
		con.setAutoCommit(false);
		String query = "INSERT INTO "+ taula1+" (clave,autor,idioma,titulo,traductor,modo,codigo,subcorpus,genero) values (null,?,?,?,?,?,?,?,?)";
		PreparedStatement sta = con.prepareStatement(query ,Statement.RETURN_GENERATED_KEYS);
			// Null metadata is stored as empty strings.
			if (fitxategiak.get(zutabe).getMetaAutor()!=null) sta.setString(1,fitxategiak.get(zutabe).getMetaAutor());
			else sta.setString(1,"");
			if (fitxategiak.get(zutabe).getMetaIdioma()!=null) sta.setString(2,fitxategiak.get(zutabe).getMetaIdioma());
			else sta.setString(2,"");
			if (fitxategiak.get(zutabe).getMetaTitulo()!=null) sta.setString(3,fitxategiak.get(zutabe).getMetaTitulo());
			else sta.setString(3,"");
			if (fitxategiak.get(zutabe).getMetaTraductor()!=null) sta.setString(4,fitxategiak.get(zutabe).getMetaTraductor());
			else sta.setString(4,"");
			if (fitxategiak.get(zutabe).getMetaModoTraduccion()!=null) sta.setString(5,fitxategiak.get(zutabe).getMetaModoTraduccion());
			else sta.setString(5,"");
			if (fitxategiak.get(zutabe).getMetaCodigo()!=null) sta.setString(6,fitxategiak.get(zutabe).getMetaCodigo());
			else sta.setString(6,"");
			sta.setInt(7,fitxategiak.get(zutabe).getSubcorpus());
			if (fitxategiak.get(zutabe).getMetaGenero()!=null) sta.setString(8,fitxategiak.get(zutabe).getMetaGenero());
			else sta.setString(8,"");
			sta.executeUpdate();
			ResultSet rs2 = sta.getGeneratedKeys();
			rs2.next();
			int claveTexto = rs2.getInt(1);
			
			for (int j =0;j<matrizea.get(zutabe).size();j++){
				String checkaux = matrizea.get(zutabe).get(j).getTestua();
				String []checkzatitua;
				if (Zertan==Constantes.TEATRO) {
					checkaux=kenduFormatuak(checkaux);
					checkzatitua = checkaux.split("\\.");
				}
				else {
					checkzatitua=new String []{checkaux};
				}
				query = "insert into " + taula2+" (clave,texto, tfrase, numfrase) values(null,?, ?, ?)";
				PreparedStatement sta2 = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
				sta2.setInt(1,claveTexto);
		        sta2.setString(2, checkaux);
		        sta2.setInt(3,j);
		        sta2.executeUpdate();
		        ResultSet rs = sta2.getGeneratedKeys();
	            rs.next();
	            int claveFrase = rs.getInt(1);
	            // Punctuation is stripped before the row is cut into words.
	            checkaux=checkaux.replaceAll("\\.", "");
	            checkaux=checkaux.replaceAll("\\,", "");
	            checkaux=checkaux.replaceAll("\\;", "");
	            checkaux=checkaux.replaceAll("\\:", "");
	            checkaux=checkaux.replaceAll("\\!", "");
	            checkaux=checkaux.replaceAll("\\?", "");
	            checkaux=checkaux.replaceAll("\\¡", "");
	            checkaux=checkaux.replaceAll("\\¿", "");
	            checkaux=checkaux.replaceAll("»", "");
	            checkaux=checkaux.replaceAll("«", "");
	            checkaux=checkaux.replaceAll("\\—", "");
	            checkaux=checkaux.replaceAll("\\–", "");
	            checkaux=checkaux.replaceAll("\\-", "");
	            checkaux=checkaux.replaceAll("\\[", "");
	            checkaux=checkaux.replaceAll("\\]", "");
	            checkaux=checkaux.replaceAll("\"", "");
	            checkaux=checkaux.replaceAll("'", "");
	            // Words are split on single spaces and empty tokens are skipped, so positions
	            // count only kept words, from 1. Example: "Hola,  ¿qué tal?" becomes "Hola  qué
	            // tal", and the words get positions 1, 2 and 3.
	            String [] tokens = checkaux.split(" ");
	            int l2=0;
		        for (int l =0; l<tokens.length; l++){
		        	if (!tokens[l].equalsIgnoreCase("") && !tokens[l].equalsIgnoreCase(" ")) {
		        		int posguion=checkaux.indexOf("\\-");
		        		if (posguion<2 || posguion>checkaux.length()-2) checkaux=checkaux.replaceAll("\\-", "");
		        		query = "insert into " + taula3+" (tpalabra, posenfrase, frase) values(?, ?, ?)";
		        	    sta2 = con.prepareStatement(query);
		        		sta2.setString(1,tokens[l]);
		        	    sta2.setInt(2,l2+1);
		        	    sta2.setInt(3, claveFrase);
		        	    sta2.executeUpdate();
		        	    l2++;
		        	 }
		        }
			}
		con.commit();
		con.close();
	} catch (Exception e){
		e.printStackTrace();
		System.out.println("Error!");
		try {
			con.rollback();
			con.close();
		} catch (SQLException e2) {e2.printStackTrace();}
		JOptionPane.showMessageDialog(null,"No se ha podido añadir el texto al corpus", " ",JOptionPane.PLAIN_MESSAGE);
		return;
    }
	long tiempofin=System.currentTimeMillis()-tiempoInicio;
	int segundos=(int)tiempofin/1000;
	int minutos=segundos/60;
	segundos=segundos-(minutos*60);
	JOptionPane.showMessageDialog(null,"TRASPASO DE DATOS REALIZADO EN: "+minutos+" minutos, "+segundos+" segundos", " ",JOptionPane.PLAIN_MESSAGE);
}

/**
 * EDITA LAS METAS
 */
private void editarMeta() {
	// The dialog edits the clicked column's metadata, and the listener copies the chosen values
	// back into that same entry.
	CambiarMetadatos cM=new CambiarMetadatos(null,fitxategiak.get(zutabe),Zertan);
	cM.setMetaListener(new MetaListener(){
		public void aukeratuMeta(FitxDatuak fitx){
			fitxategiak.get(zutabe).setMetaAutor(fitx.getMetaAutor());
			fitxategiak.get(zutabe).setMetaColeccion(fitx.getMetaColeccion());
			fitxategiak.get(zutabe).setMetaEditorial(fitx.getMetaEditorial());
			fitxategiak.get(zutabe).setMetaFecha(fitx.getMetaFecha());
			fitxategiak.get(zutabe).setMetaIdioma(fitx.getMetaIdioma());
			fitxategiak.get(zutabe).setMetaModoTraduccion(fitx.getMetaModoTraduccion());
			fitxategiak.get(zutabe).setMetaTitulo(fitx.getMetaTitulo());
			fitxategiak.get(zutabe).setMetaTraductor(fitx.getMetaTraductor());
			fitxategiak.get(zutabe).setMetaCodigo(fitx.getMetaCodigo());
			fitxategiak.get(zutabe).setSubcorpus(fitx.getSubcorpus());
			fitxategiak.get(zutabe).setMetaGenero(fitx.getMetaGenero());
		}
	});
	cM.setLocationRelativeTo(null);
	cM.setVisible(true);
}

/**
 * Lee las metas de la cabecera del texto
 */
private void irakurriMetak(int zut,String mTestua) {
    // Each field is searched after the previous one, so the header must hold title, author,
    // translator, language, mode and date in that order and each with its end tag. Then come the
    // optional code, subcorpus and genre, and finally the publisher and collection.
    mTestua=mTestua.substring(mTestua.indexOf("<title>")+7);
    String aux=mTestua.substring(0,mTestua.indexOf("</title>"));
    fitxategiak.get(zut).setMetaTitulo(aux);
    mTestua=mTestua.substring(mTestua.indexOf("<author>")+8);
    aux=mTestua.substring(0,mTestua.indexOf("</author>"));
    fitxategiak.get(zut).setMetaAutor(aux);
    mTestua=mTestua.substring(mTestua.indexOf("<translator>")+12);
    aux=mTestua.substring(0,mTestua.indexOf("</translator>"));
    fitxategiak.get(zut).setMetaTraductor(aux);
    mTestua=mTestua.substring(mTestua.indexOf("<language>")+10);
    aux=mTestua.substring(0,mTestua.indexOf("</language>"));
    fitxategiak.get(zut).setMetaIdioma(aux);
    mTestua=mTestua.substring(mTestua.indexOf("<tradmode>")+10);
    aux=mTestua.substring(0,mTestua.indexOf("</tradmode>"));
    fitxategiak.get(zut).setMetaModoTraduccion(aux);
    mTestua=mTestua.substring(mTestua.indexOf("<date>")+6);
    aux=mTestua.substring(0,mTestua.indexOf("</date>"));
    Date date1 = null;
    if (aux.compareTo("")!=0 && aux!=null)  {
		try {
		date1 = new SimpleDateFormat("dd/MM/yyyy").parse(aux);
	    fitxategiak.get(zut).setMetaFecha(date1);
		} catch (ParseException e){
	    fitxategiak.get(zut).setMetaFecha(null);
		}
    } else fitxategiak.get(zut).setMetaFecha(null);
    int posaux=mTestua.indexOf("<codigo>");
    if (posaux>=0) {
	    mTestua=mTestua.substring(mTestua.indexOf("<codigo>")+8);
	    aux=mTestua.substring(0,mTestua.indexOf("</codigo>"));
	    fitxategiak.get(zut).setMetaCodigo(aux);
    } else fitxategiak.get(zut).setMetaCodigo("");
    posaux=mTestua.indexOf("<subcorpus>");
    if (posaux>=0) {
	    mTestua=mTestua.substring(mTestua.indexOf("<subcorpus>")+11);
	    aux=mTestua.substring(0,mTestua.indexOf("</subcorpus>"));
	    fitxategiak.get(zut).setSubcorpus(Integer.valueOf(aux));
    } else fitxategiak.get(zut).setSubcorpus(0);
    posaux=mTestua.indexOf("<genero>");
    if (posaux>=0) {
	    // The genre goes to the last entry instead of zut; every caller here passes the last
	    // index, so both are the same.
	    aux=mTestua.substring(mTestua.indexOf("<genero>")+8);
	    if (aux.indexOf("</genero>")>=0) {
	    	aux=aux.substring(0, aux.indexOf("</genero>"));
	    	fitxategiak.get(fitxategiak.size()-1).setMetaGenero(aux);
	    }
    } else fitxategiak.get(fitxategiak.size()-1).setMetaGenero("");
    mTestua=mTestua.substring(mTestua.indexOf("Editorial_AGA:")+14);
    // The publisher is the trimmed text between "Editorial_AGA:" and "Coleccion", and the
    // collection is the trimmed text between "Coleccion:" and "</p>".
    aux=mTestua.substring(0,mTestua.indexOf("Coleccion"));
    aux=aux.trim();
    fitxategiak.get(zut).setMetaEditorial(aux);
    mTestua=mTestua.substring(mTestua.indexOf("Coleccion:")+10);
    aux=mTestua.substring(0,mTestua.indexOf("</p>"));
    aux=aux.trim();
    fitxategiak.get(zut).setMetaColeccion(aux);
}

/**
 * Quita las etiquetas de formato de teatro y deja el texto de la frase
 */
private String kenduFormatuak(String esaldia) {
	String aux=esaldia;
	int pos1, pos2;
	// Cases are checked in order: a section end, a stage direction, a heading, then a dialogue.
	// Examples: "<stage>sale</stage>" gives "sale", and "<head>Acto I</head>" gives "Acto I". "<sp
	// n=\"1\"><speaker>ANA:</speaker>Hola<stage type=\"mixed\">sale</stage></sp>" gives
	// "ANA:Hola[sale]".
	if (aux.indexOf("</div>")==0) {
		pos1=aux.indexOf("</div>");
		aux=aux.substring(pos1+6);
	} else if (aux.indexOf("<stage")==0) {
		pos1=aux.indexOf("<stage");
		pos2=aux.indexOf("</stage");
		aux=aux.substring(pos1+7, pos2);
	}  else if (aux.indexOf("<head")>=0) {
		pos1=aux.indexOf("<head");
		pos2=aux.indexOf("</head");
		aux=aux.substring(pos1+6, pos2);
	} else if (aux.indexOf("<speaker")>=0) {
		pos1=aux.indexOf("<speaker");
		aux=aux.substring(pos1+9);
		aux=aux.replaceAll("</speaker>", "");
		aux=aux.replaceAll("</sp>", "");
		aux=aux.replaceAll("<stage type=\"mixed\">", "[");
		aux=aux.replaceAll("</stage>", "]");
		
		
	}
	return aux;
}

/**
 * FIJA LA MISMA ALTURA PARA TODAS LAS FILAS
 * @param altuera
 */
public void egokituLerroAltuerak(int altuera) {
   	try {
       for (int row = 0; row<tabla.getRowCount(); row++) {
           tabla.setRowHeight(row, altuera);
        }
    }catch(java.lang.ClassCastException e){}
}


/**
 * AJUSTA LA ALTURA DE LAS FILAS EN FUNCION DE LA LONGITUD DE SUS CELDAS
 */
  public void egokituLerroAltuerak() {
   	try {
       // Each row takes the tallest preferred height of its rendered cells across all columns.
       for (int row = 0; row<tabla.getRowCount(); row++) {
           int rowHeight = 0;
           for (int column = 0; column < tabla.getColumnCount(); column++) {
               Component comp = tabla.prepareRenderer(tabla.getCellRenderer(row, column), row, column);
               rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
           }
           tabla.setRowHeight(row, rowHeight);
       }
    }catch(java.lang.ClassCastException e){}
}
  
/**
 * AJUSTA EL ANCHO DE LAS COLUMNAS A LA VENTANA
 * @param zabalera ANCHO VENTANA
 */
  public void eguneratuZabalerak(double zabalera) {
    for (int i = 0; i<matrizea.size(); i++) {
        // The width is split evenly with integer division. Example: 1601 pixels and four texts
        // give 400 each.
        tabla.getColumnModel().getColumn(i).setPreferredWidth((int)zabalera/matrizea.size());
    }
  }
  
  /**
   * AUMENTA EL TAMAÑO DEL TEXTO
   */
  public void handituTamaina() {
	  this.testuTamaina+=2;
	  // Every column is reformatted so the new size reaches its HTML.
	  for (int i=0;i<zenbatTestu;i++) {
		  this.eguneratuTaula(i);
	  }
  }
  
  /**
   * DISMINUYE EL TAMAÑO DEL TEXTO
   */
  public void txikituTamaina() {
	  this.testuTamaina-=2;
	  for (int i=0;i<zenbatTestu;i++) {
		  this.eguneratuTaula(i);
	  }
  }
}
