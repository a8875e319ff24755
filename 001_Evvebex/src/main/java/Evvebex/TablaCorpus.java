/*
 * Shows the corpus texts in a JTable with fixed column widths inside a scroll pane, and lets the
 * user act on one row through a right-click menu or a double click. A mouse click stores the
 * clicked cell in lerro and zutabe, and each menu action later reads that row's FitxDatuak from
 * the model through lerro, so a click must come before any action. Deleting and exporting open a
 * database connection, build SQL strings whose table names get the prefix "t" when Zertan equals
 * Constantes.TEATRO, and close the connection before they return. After a delete or an edit, the
 * model is reloaded so the table shows the stored data.
 */
package Evvebex;

import Ralronia.BD;

import MisaRio.EditarTextoBD;

import Utils.CorpusTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TablaCorpus extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTable tabla;
	private CorpusTableModel modelo;  // Table model
	private static Font catFont = new Font("Verdana", Font.PLAIN, 14);
	private JPopupMenu popup;
	/**
	 * Row and column of the last click on a cell, set by eginSoXaguari and read by the popup
	 * actions when they run later.
	 */
	private int lerro, zutabe;
	/**
	 * Chooses the table set: when it equals Constantes.TEATRO, every table name used in SQL here
	 * gets the prefix "t", so textos becomes ttextos.
	 */
	private int Zertan;
	/**
	 * The row's FitxDatuak while an edit is in progress; aldatuMetak fills it and editatu passes
	 * it on for the database update.
	 */
	FitxDatuak fitxategia;

	public TablaCorpus(int Zertan) {
		this.Zertan=Zertan;
		//--- Parametroak eta Panelaren Sorrera --------------------------------------
		tabla = new JTable();// Modelo vacio
		modelo = new CorpusTableModel(Zertan);
		tabla = new JTable(modelo);
		tabla.setRowHeight(25);
		tabla.setCellSelectionEnabled(true);
		// Each of the nine columns gets the same width, minimum and maximum, which pins its width
		// so the user cannot drag it wider or narrower.
		tabla.getColumnModel().getColumn(0).setWidth(50); 
		tabla.getColumnModel().getColumn(0).setMaxWidth(50);
		tabla.getColumnModel().getColumn(0).setMinWidth(50);
		tabla.getColumnModel().getColumn(1).setWidth(300); 
		tabla.getColumnModel().getColumn(1).setMaxWidth(300);
		tabla.getColumnModel().getColumn(1).setMinWidth(300);
		tabla.getColumnModel().getColumn(2).setWidth(200); 
		tabla.getColumnModel().getColumn(2).setMaxWidth(200);
		tabla.getColumnModel().getColumn(2).setMinWidth(200);
		tabla.getColumnModel().getColumn(3).setWidth(200); 
		tabla.getColumnModel().getColumn(3).setMaxWidth(200);
		tabla.getColumnModel().getColumn(3).setMinWidth(200);
		tabla.getColumnModel().getColumn(4).setWidth(100); 
		tabla.getColumnModel().getColumn(4).setMaxWidth(100);
		tabla.getColumnModel().getColumn(4).setMinWidth(100);
		tabla.getColumnModel().getColumn(5).setWidth(100); 
		tabla.getColumnModel().getColumn(5).setMaxWidth(100);
		tabla.getColumnModel().getColumn(5).setMinWidth(100);
		tabla.getColumnModel().getColumn(6).setWidth(150); 
		tabla.getColumnModel().getColumn(6).setMaxWidth(150);
		tabla.getColumnModel().getColumn(6).setMinWidth(150);
		tabla.getColumnModel().getColumn(7).setWidth(150);
		tabla.getColumnModel().getColumn(7).setMaxWidth(150);
		tabla.getColumnModel().getColumn(7).setMinWidth(150);
		tabla.getColumnModel().getColumn(8).setWidth(150); 
		tabla.getColumnModel().getColumn(8).setMaxWidth(150);
		tabla.getColumnModel().getColumn(8).setMinWidth(150);
		setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(tabla);
		Dimension dimtaula=tabla.getPreferredSize();
		// Preferred height starts at 5000 px, room for 200 rows of 25 px; each reload raises it to
		// fit more rows.
		dimtaula.width=1400; 
		dimtaula.height=5000;
		Dimension dimscroll=tabla.getPreferredSize();
		// The viewport is 850 px wide against a 1400 px table, so with auto-resize off the table
		// scrolls horizontally instead of squeezing its columns.
		dimscroll.width=850; 
		dimscroll.height=400;
		scrollPane.setPreferredSize(dimscroll); 
		scrollPane.setMinimumSize(dimscroll); 
		tabla.setPreferredSize(dimtaula); 
		tabla.setMinimumSize(dimtaula); 
		tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		add(scrollPane, BorderLayout.CENTER);
		tabla.getTableHeader().setReorderingAllowed(false);
		tabla.setFont(catFont);
	    TaulaRenderer renderer = new TaulaRenderer(); 
		tabla.setDefaultRenderer(Object.class, renderer);

		// ---Popup-aren Definizioa ----------------------------------------------------------------
		popup = new JPopupMenu();
		JMenuItem editarItem = new JMenuItem("Editar Metadatos y Relaciones");
		popup.add(editarItem);
		popup.addSeparator();
		JMenuItem eliminarItem = new JMenuItem("Eliminar texto del corpus");
		popup.add(eliminarItem);
		popup.addSeparator();
		popup.addSeparator();
		JMenuItem exportarItem = new JMenuItem("Exportar texto");
		popup.add(exportarItem);

		//---Popup-aren gertaerak -----------------------------------------------------
		eliminarItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				kenduCorpusetik();
			}
		});
		
		exportarItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				exportatu();
			}
		});
		
		editarItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				editatu();
			}
		});

		//Listener de Ratoi sakatuekin
		tabla.addMouseListener(new MouseAdapter() { 
			public void mouseClicked(MouseEvent evt) {
				eginSoXaguari(evt);
			}
		});
	}

/**
 * Records the clicked cell, selects its row when needed, then opens the popup for a right click or
 * starts editing for a double click with any other button.
 */
private void eginSoXaguari(MouseEvent evt) {
	//Ze zelda aukeratu den bilatu
	lerro = tabla.rowAtPoint(evt.getPoint());
	zutabe = tabla.columnAtPoint(evt.getPoint());
	// A click below the last row or right of the last column hits no cell; the blank row of an
	// empty corpus holds no text.
	if (lerro < 0 || zutabe < 0 || modelo.eman_dokum(lerro) == null)
		return;
	TableCellRenderer renderer = tabla.getCellRenderer(lerro, zutabe);
	Component component = tabla.prepareRenderer(renderer, lerro, zutabe);
	// When the clicked cell is not already drawn as selected, the whole row is selected across
	// columns 0 to 7, so a click always leaves the row marked before the menu opens.
	if (component.getBackground() != tabla.getSelectionBackground()){
		tabla.setRowSelectionInterval(lerro, lerro);
		tabla.setColumnSelectionInterval(0, 7);
	}
	//Eskuineko botoia bada, popupa/menua agertu
	if (evt.getButton() == MouseEvent.BUTTON3){
		popup.show(tabla, evt.getX(), evt.getY());
	}
	//Klik bikoitza bada, editatu
	if (evt.getButton() != MouseEvent.BUTTON3 && evt.getClickCount() == 2){
		editatu();
	}
}

//--- Sortze-kudeapenarekin erlazioa dutenak------------------------------------------------------
public void jarriDatuak() {
	modelo.eguneratu();
	// The height grows with the rows and never drops below 5000; for example, 300 rows of 25 px
	// give max(5000, 7500) = 7500 px.
	tabla.setPreferredSize(new Dimension(1400, Math.max(5000, tabla.getRowCount()*tabla.getRowHeight())));
	// A new adjuster is built on each reload so it measures the rows that were just loaded.
	TableColumnAdjuster tca = new TableColumnAdjuster(tabla);
	tca.adjustColumns();
}

/**
 * Same steps as jarriDatuak, but the model loads rows through eguneratuOrigen for the given text;
 * jarriDatuakTraduccion below uses eguneratuDestino instead.
 */
public void jarriDatuakOriginal(int texto) {
	modelo.eguneratuOrigen(texto);
	tabla.setPreferredSize(new Dimension(1400, Math.max(5000, tabla.getRowCount()*tabla.getRowHeight())));
	TableColumnAdjuster tca = new TableColumnAdjuster(tabla);
	tca.adjustColumns();
}
public void jarriDatuakTraduccion(int texto) {
	modelo.eguneratuDestino(texto);
	tabla.setPreferredSize(new Dimension(1400, Math.max(5000, tabla.getRowCount()*tabla.getRowHeight())));
	TableColumnAdjuster tca = new TableColumnAdjuster(tabla);
	tca.adjustColumns();
}
public void eguneratu() {
	modelo.fireTableDataChanged(); // GUI eguneratu
}
/**
 * Returns 1 only when the user confirmed and the rows were deleted; returns 0 when the user
 * declines or the text still has translations.
 */
private int kenduCorpusetik(){
	//Aukeratutako testuak
	int aukera=JOptionPane.showConfirmDialog(null, "¿Desea eliminar todo lo relacionado con la obra "+modelo.eman_dokum(lerro).getClave()+": "+modelo.eman_dokum(lerro).getMetaTitulo()+" ?", "Ventana de confirmación", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	if(aukera==JOptionPane.YES_OPTION){
		Connection con = BD.getConnection();
		String aurrizki="";
		if(Zertan==Constantes.TEATRO) aurrizki="t";
		//Lehendabizi, cojuntoan dagoen testu bat traduzkzio bat baldin badu, hori ezabatu behar da lehendabizi
		int zenbat = BD.consultar("select * from "+aurrizki+"textos where origen="+modelo.eman_dokum(lerro).getClave(),con);
		// A text that other rows in textos point to through origen is kept: the user is told to
		// delete those translations first, and only the connection is closed.
		if(zenbat>0){
			JOptionPane.showMessageDialog(null,"Hay traducciones de este texto. No se puede eliminar hasta eliminar las traducciones.");
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		else{
			// Deletes children before parents: palabras are found through the frases of this text,
			// so they must go while those frases still exist, and the textos row goes last.
			BD.ejecutar("delete from "+aurrizki+"palabras where frase IN (select clave from "+aurrizki+"frases where texto="+modelo.eman_dokum(lerro).getClave()+")", con);
			BD.ejecutar("delete from "+aurrizki+"frases where texto="+modelo.eman_dokum(lerro).getClave(), con);
			BD.ejecutar("delete from "+aurrizki+"textos where clave="+modelo.eman_dokum(lerro).getClave(), con);
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Reloads from the database so the deleted row disappears from the table.
			modelo.eguneratu();
			return 1;
		}
	}
	return 0;
}

/**
 * Runs the metadata editor for the clicked row, then writes fitxategia back with Zertan choosing
 * the table set, and reloads the model so the table shows the stored values. A failed update is
 * only printed, and the model is reloaded anyway.
 */
private void editatu() {
	//1.- Aldagai globala bete, EditarTextoBD eta modelotik hartutako datuekin
	aldatuMetak();
	//2.- Datu hauekin datu-basea eguneratu
	try {
		BD.eguneratuMetak(fitxategia, Zertan);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	
	modelo.eguneratu(); //Datuak berritu
}

//--- Bestegar soilik erabiltzen diren funtzioak -------------------------------------
private void aldatuMetak() {
	// fitxategia is the object the model holds for the clicked row, and the listener below changes
	// it field by field.
	fitxategia=modelo.eman_dokum(lerro);
	EditarTextoBD editor = new EditarTextoBD(null, fitxategia,Zertan);
	editor.setMetaListener(new MetaListener() {
		@Override
		public void aukeratuMeta(FitxDatuak fitx) {
			// Eleven metadata fields, from author to genre, are copied from the editor's result;
			// any field not listed here keeps its old value.
			fitxategia.setMetaAutor(fitx.getMetaAutor());
			fitxategia.setMetaColeccion(fitx.getMetaColeccion());
			fitxategia.setMetaEditorial(fitx.getMetaEditorial());
			fitxategia.setMetaFecha(fitx.getMetaFecha());
			fitxategia.setMetaIdioma(fitx.getMetaIdioma());
			fitxategia.setMetaModoTraduccion(fitx.getMetaModoTraduccion());
			fitxategia.setMetaTitulo(fitx.getMetaTitulo());
			fitxategia.setMetaTraductor(fitx.getMetaTraductor());
			fitxategia.setMetaCodigo(fitx.getMetaCodigo());
			fitxategia.setSubcorpus(fitx.getSubcorpus());
			fitxategia.setMetaGenero(fitx.getMetaGenero());
		}
	});
	editor.setLocationRelativeTo(null);
	editor.setVisible(true);
}

/**
 * Asks which related texts to include, builds one textos query for them, and after the user picks
 * a folder writes textos, frases and palabras rows to three CSV files there. Cancelling any dialog
 * before the folder choice still leads on to the folder dialog with the narrower query.
 */
private void exportatu() {
	//Aukeratutako testuak
	int aukera=JOptionPane.showConfirmDialog(null, "¿Desea exportar todo lo relacionado con la obra "+modelo.eman_dokum(lerro).getClave()+": "+modelo.eman_dokum(lerro).getMetaTitulo()+" ?", "Ventana de confirmación", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	if(aukera!=JOptionPane.YES_OPTION)
		return;
	
	//Aurretik ezaugutu behar zaie testu originala bada, edota honen traducioak dituen testu bat bada originalik badagoen.
	
	Connection con = BD.getConnection();
	String aurrizki="";
	String consultaExport="";
	if(Zertan==Constantes.TEATRO) aurrizki="t";
	// An origen of 0 marks an original; only then are its translations, rows whose origen is this
	// clave, offered for export.
	if(modelo.eman_dokum(lerro).getOrigen()==0){
		int zenbat = BD.consultar("select * from "+aurrizki+"textos where origen="+modelo.eman_dokum(lerro).getClave(),con);
		if(zenbat>0){
			aukera=JOptionPane.showConfirmDialog(null, "Hay traducciones de este texto. ¿Desea exportarlas también?", "Ventana de confirmación", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
			if(aukera==JOptionPane.YES_OPTION)			
				consultaExport="select * from "+aurrizki+"textos where clave="+modelo.eman_dokum(lerro).getClave()+" or origen="+modelo.eman_dokum(lerro).getClave()+" order by clave";
			else
				consultaExport="select * from "+aurrizki+"textos where clave="+modelo.eman_dokum(lerro).getClave()+" order by clave";
		}
		else{
			consultaExport="select * from "+aurrizki+"textos where clave="+modelo.eman_dokum(lerro).getClave()+" order by clave";
		}
		
	}else{
		// For a translation, say clave 12 with origen 5: answering yes twice selects clave 5 or
		// origen 5, which covers the original and every translation including 12; yes then no
		// selects clave 12 or 5; no selects only 12.
		aukera=JOptionPane.showConfirmDialog(null, "Este texto es traducción de otro. ¿Desea exportar también el original?", "Ventana de confirmación", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
		if(aukera==JOptionPane.YES_OPTION){
			aukera=JOptionPane.showConfirmDialog(null, "¿Desea exportar también otras traducciones del mismo original, si las hay?", "Ventana de confirmación", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
			if(aukera==JOptionPane.YES_OPTION)
				consultaExport="select * from "+aurrizki+"textos where clave="+modelo.eman_dokum(lerro).getOrigen()+" or origen="+modelo.eman_dokum(lerro).getOrigen()+" order by clave";
			else	
				consultaExport="select * from "+aurrizki+"textos where clave="+modelo.eman_dokum(lerro).getClave()+" or clave="+modelo.eman_dokum(lerro).getOrigen()+" order by clave";
		}else
			consultaExport="select * from "+aurrizki+"textos where clave="+modelo.eman_dokum(lerro).getClave()+" order by clave";
	}
	// Stays null when the folder dialog is cancelled, and then nothing is written, but the
	// connection is still closed.
	String nondik=null;
	final JFileChooser fileChooser = new JFileChooser();
	fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	final int state = fileChooser.showDialog(null, "Seleccione carpeta");
	if (state == JFileChooser.APPROVE_OPTION)
		nondik=fileChooser.getSelectedFile().getAbsolutePath();
	if(nondik!=null){
		//Karpetaren izeneko komatxoak bikoiztu, SQL literalaren barruan doalako
		nondik=nondik.replace("'", "''");
		// The frases query wraps the textos query as the derived table AUX, and the palabras query
		// nests the frase keys in turn, so all three files cover the same set of texts.
		String consultaFrases="SELECT * FROM "+aurrizki+"frases where texto in (select clave from ("+consultaExport+") as AUX ) order by clave";
		String consultaClavesFrases = "SELECT clave FROM "+aurrizki+"frases where texto in (select clave from ("+consultaExport+") as AUX ) order by clave";
		String consultaPalabras="SELECT * FROM "+aurrizki+"palabras where frase in ("+consultaClavesFrases+") order by clave";
		// Each CSVWRITE call pairs a file in the chosen folder with the query whose rows fill it;
		// with the theatre prefix the names are ttextos.csv, tfrases.csv and tpalabras.csv, joined
		// to the folder with a backslash.
		BD.ejecutar("CALL CSVWRITE('"+nondik+"\\"+aurrizki+"textos.csv','"+consultaExport+"')",con);
		BD.ejecutar("CALL CSVWRITE('"+nondik+"\\"+aurrizki+"frases.csv', '"+consultaFrases+"')",con);
		BD.ejecutar("CALL CSVWRITE('"+nondik+"\\"+aurrizki+"palabras.csv', '"+consultaPalabras+"')",con);
		JOptionPane.showMessageDialog(null, "Proceso terminado.");
	}
	
	try {
		con.close();
	} catch (SQLException e) {
		e.printStackTrace();
	}
}
}
