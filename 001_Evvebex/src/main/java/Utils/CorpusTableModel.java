/*
 * Supplies a nine-column Swing table view of a list of FitxDatuak records, one record per row,
 * showing its key and metadata fields as padded strings. The list is filled either directly
 * through setData or by one of the eguneratu methods. Those methods query BD with the stored
 * Zertan value, plus a text id for the origin and destination variants, and then fire a
 * data-changed event so attached tables redraw. A null or empty list is shown as a single blank
 * row rather than an empty table.
 */
package Utils;

import Ralronia.BD;

import Evvebex.FitxDatuak;

import java.sql.Connection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CorpusTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private List<FitxDatuak> db;
	private String[] colNames = { "Clave", "Titulo", "Autor", "Traductor","Idioma", "Modo", "Exp.AGA", "Colección", "Fecha"};
	/**
	 * Shown in the translation mode, AGA and collection columns in place of a null value, so those
	 * cells hold blanks instead of the word null.
	 */
	private String hutsik = "                            ";
	private int Zertan = 0;

	public CorpusTableModel(int Zertan) {
		this.Zertan = Zertan;
	}

	/**
	 * Returns null when no list is loaded or the list is empty. This matches the single blank row
	 * that getRowCount reports in those cases, so asking for row 0 of an empty table gives null
	 * instead of failing.
	 */
	public FitxDatuak eman_dokum(int row) {
		if (db == null) {
			return null;
		}

		if (db.size() > 0) {
			return db.get(row);
		} else {
			return null;
		}

	}
	
	public int eman_kodea(int row) {
		return db.get(row).getClave();
	}

	public String getColumnName(int column) {
		return colNames[column];
	}

	public void setData(List<FitxDatuak> db) {
		this.db = db;
	}

	public int getColumnCount() {
		// Must stay equal to the length of colNames and to the cases handled in getValueAt.
		return 9;
	}

	/**
	 * Reports one row for a null or empty list so the table still shows a blank line; getValueAt
	 * and eman_dokum treat that row specially.
	 */
	public int getRowCount() {
		if (db == null) {
			return 1;
		}

		if (db != null && db.size() == 0) {
			return 1;
		}

		return db.size();
	}

	public Object getValueAt(int row, int col) {
		if (db == null) {
			return "";
		}

		if (db != null && db.size() == 0) {
			return "";
		}

		// The numeric key gets one leading space and text fields get two spaces on each side. A
		// null date shows as an empty string, whereas columns 5 to 7 fall back to hutsik.
		FitxDatuak c = db.get(row);
		switch (col) {
			case 0 :
				return " " + c.getClave();
			case 1 :
				return "  " + c.getMetaTitulo() + "  ";
			case 2 :
				return "  " + c.getMetaAutor() + "  ";
			case 3 :
				return "  " + c.getMetaTraductor() + "  ";
			case 4 :
				return "  " + c.getMetaIdioma() + "  ";
			case 5:
				if (c.getMetaModoTraduccion() != null)
					return "  " + c.getMetaModoTraduccion() + "  ";
				else return hutsik;
			case 6:
				if (c.getMetaEditorial() != null)
					return "  " + c.getMetaEditorial() + "  ";
				else return hutsik;
			case 7:
				if (c.getMetaColeccion() != null)
					return "  " + c.getMetaColeccion() + "  ";
				else return hutsik;
			case 8 :
				if (c.getMetaFecha() == null)
					return "";
				else
					return "  " + c.getMetaFecha() + "  ";
			default :
				return null;
		}
	}

	public void eguneratu() {
		Connection con = BD.getConnection();
		db = BD.listaTextos(con, Zertan);
		// Fired after db is replaced so views re-read both the row count and the cells; the two
		// variants below follow the same order.
		fireTableDataChanged();
	}
	
	public void eguneratuOrigen(int texto) {
		Connection con = BD.getConnection();
		db = BD.listaTextosOrigen(con, Zertan, texto);
		fireTableDataChanged();
	}
	
	public void eguneratuDestino(int texto) {
		Connection con = BD.getConnection();
		db = BD.listaTextosDestino(con, Zertan, texto);
		fireTableDataChanged();
	}

}
