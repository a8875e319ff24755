/*
 * Shows, in a narrow four-column table, the texts related to one text (texto), either its
 * originals or its translations depending on Originales, and lets the user add or remove such a
 * relation through a right-click menu. A click stores the clicked cell; gehitu and kendu then
 * insert into or delete from the relaciones table, with the prefix "t" when Zertan equals
 * Constantes.TEATRO, and reload the list for texto. The emanFitxategia methods give other code the
 * FitxDatuak of a row.
 */
package Evvebex;

import Ralronia.BD;

import Utils.CorpusTableModelMini;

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

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class TablaCorpusMini extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTable tabla;
	private CorpusTableModelMini modelo;  // Table model
	private static Font catFont = new Font("Verdana", Font.PLAIN, 14);
	private JPopupMenu popup;
	private int Zertan;
	/**
	 * True when the listed texts are originals of texto; this decides which model loader runs and
	 * which side of relaciones texto fills.
	 */
	private boolean Originales;
	private int texto;
	private FitxDatuak fitxategia;
	private int lerro, zutabe;

	public TablaCorpusMini(int Zertan, int texto, boolean originales) {
		this.Zertan=Zertan;
		this.texto=texto;
		Originales=originales;
		//--- Parametroak eta Panelaren Sorrera --------------------------------------
		tabla = new JTable();// Modelo vacio
		modelo = new CorpusTableModelMini(Zertan);
		tabla = new JTable(modelo);
		tabla.setRowHeight(25);
		tabla.setCellSelectionEnabled(true);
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
		setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(tabla);
		Dimension dimtaula=tabla.getPreferredSize();
		dimtaula.width=1400; 
		// The table starts 400 px high, the same as the scroll pane; jarriDatuak raises it as rows
		// are added.
		dimtaula.height=400;
		Dimension dimscroll=tabla.getPreferredSize();
		dimscroll.width=350; 
		dimscroll.height=400;
		scrollPane.setPreferredSize(dimscroll); 
		scrollPane.setMinimumSize(dimscroll);
		scrollPane.setMaximumSize(dimscroll);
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
		JMenuItem agregarItem = new JMenuItem("Agregar nueva relación");
		popup.add(agregarItem);
		popup.addSeparator();
		JMenuItem eliminarItem = new JMenuItem("Eliminar relación");
		popup.add(eliminarItem);
		eliminarItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				kendu();
			}
		});
		
		agregarItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				gehitu();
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
 * Unlike the full table, a click only selects the row and opens the popup on a right click; a
 * double click does nothing here.
 */
private void eginSoXaguari(MouseEvent evt) {
	//Ze zelda aukeratu den bilatu
	lerro = tabla.rowAtPoint(evt.getPoint());
	zutabe = tabla.columnAtPoint(evt.getPoint());
	// A click below the last row or right of the last column hits no cell.
	if (lerro < 0 || zutabe < 0)
		return;
	TableCellRenderer renderer = tabla.getCellRenderer(lerro, zutabe);
	Component component = tabla.prepareRenderer(renderer, lerro, zutabe);
	// Only four columns exist here, so the row selection spans columns 0 to 3.
	if (component.getBackground() != tabla.getSelectionBackground()){
		tabla.setRowSelectionInterval(lerro, lerro);
		tabla.setColumnSelectionInterval(0, 3);
	}
	//Eskuineko botoia bada, popupa/menua agertu
	if (evt.getButton() == MouseEvent.BUTTON3){
		popup.show(tabla, evt.getX(), evt.getY());
	}
}

//--- Sortze-kudeapenarekin erlazioa dutenak------------------------------------------------------
public void jarriDatuak(int texto) {
	// Loads the originals of the given text when Originales is set, otherwise its translations.
	if(Originales)
		modelo.eguneratuOrigen(texto);
	else
		modelo.eguneratuDestino(texto);
	// For example, 20 rows give max(400, 20 * 25) = 500 px; with 10 rows the height stays at 400.
	tabla.setPreferredSize(new Dimension(1400, Math.max(400, tabla.getRowCount()*tabla.getRowHeight())));
	TableColumnAdjuster tca = new TableColumnAdjuster(tabla);
	tca.adjustColumns();
	modelo.fireTableDataChanged();
}

public void jarriDatuak(String sql) {
	// The sql string goes to the model as is, and the rows it loads replace the list; the height
	// and column steps match the other jarriDatuak.
	modelo.eguneratuFiltratuta(sql);
	tabla.setPreferredSize(new Dimension(1400, Math.max(400, tabla.getRowCount()*tabla.getRowHeight())));
	TableColumnAdjuster tca = new TableColumnAdjuster(tabla);
	tca.adjustColumns();
}
public void eguneratu() {
	modelo.fireTableDataChanged(); // GUI eguneratu
}

/**
 * Opens FitxDialog for texto, and the listener stores the chosen text in fitxategia. When
 * fitxategia is still null after setVisible returns, the method ends without touching the database
 * or reloading.
 */
private void gehitu(){
	FitxDialog fitxDialog = new FitxDialog(null,Zertan,texto);
	fitxDialog.setLocationRelativeTo(null);
	fitxDialog.setFitxListener(new FitxListener() {
		@Override
		public void aukeratuFitx(FitxDatuak f) {
			fitxategia=f;
		}
	});
	fitxDialog.setVisible(true);
	if(fitxategia==null){
		return;
	}
	else {
		Connection con = BD.getConnection();
		String aurrizki="";
		if(Zertan==Constantes.TEATRO) aurrizki="t";
		// The chosen text takes the original side when this panel lists originals, and the
		// traduccion side otherwise; texto fills the other side.
		if(Originales)
			BD.ejecutar("insert into "+aurrizki+"relaciones (original,traduccion) values ("+fitxategia.getClave()+","+texto+")", con);
		else
			BD.ejecutar("insert into "+aurrizki+"relaciones (original,traduccion) values ("+texto+","+fitxategia.getClave()+")", con);
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	jarriDatuak(texto);
	eguneratu();
}

/**
 * Deletes the relation between texto and the clicked row's text after confirmation, matching the
 * same sides that gehitu fills, then reloads the list.
 */
private void kendu() {
	//Aukeratutako testua
	if(modelo.eman_dokum(lerro)==null) // The blank row of an empty list holds no relation.
		return;
	int aukera=JOptionPane.showConfirmDialog(null, "¿Desea eliminar la relación con este texto"+modelo.eman_dokum(lerro).getClave()+": "+modelo.eman_dokum(lerro).getMetaTitulo()+" ?", "Ventana de confirmación", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
	if(aukera!=JOptionPane.YES_OPTION)
		return;
	Connection con = BD.getConnection();
	String aurrizki="";
	if(Zertan==Constantes.TEATRO) aurrizki="t";
	if(Originales)
		BD.ejecutar("delete from "+aurrizki+"relaciones where traduccion="+texto+" and original="+modelo.eman_dokum(lerro).getClave(), con);
	else
		BD.ejecutar("delete from "+aurrizki+"relaciones where original="+texto+" and traduccion="+modelo.eman_dokum(lerro).getClave(), con);
	try {
		con.close();
	} catch (SQLException e) {
		e.printStackTrace();
	}
	// Reloads from the database for texto so the removed relation no longer shows.
	jarriDatuak(texto);
	eguneratu();	
}

//---Filtro kudeaketarako funtzio gehigarriak ----------------------------------------------------------------------
public FitxDatuak emanFitxategia(int lerro) {
	// Gives the row at the index passed in, not the last clicked row.
	return modelo.eman_dokum(lerro);
}
public FitxDatuak emanFitxategia() {
	// Uses the table's current selection rather than lerro, so it reflects keyboard selection as
	// well as clicks.
	return modelo.eman_dokum(tabla.getSelectedRow());
}
}
