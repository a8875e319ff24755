/*
 * Four-column variant of the corpus table model, showing key, title, author and code for a list of
 * FitxDatuak records. Rows come from setData or from the eguneratu methods. These reload the list
 * through BD using the stored Zertan value, a text id, or a caller-supplied SQL string, and then
 * fire a data-changed event. A null or empty list appears as one blank row.
 */
package Utils;

import Ralronia.BD;

import Evvebex.FitxDatuak;

import java.sql.Connection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CorpusTableModelMini extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private List<FitxDatuak> db;
	private String[] colNames = { "Clave", "Titulo", "Autor", "Código" };
	private String hutsik = "";
	private int Zertan = 0;

	public CorpusTableModelMini(int Zertan) {
		this.Zertan = Zertan;
	}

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
		return 4;
	}

	/**
	 * One blank row stands in for a null or empty list; getValueAt returns an empty string for it
	 * and eman_dokum returns null.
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

		// Each cell is built by concatenation, so a null title, author or code shows as the text
		// null between the padding spaces.
		FitxDatuak c = db.get(row);
		switch (col) {
			case 0 :
				return " " + c.getClave();
			case 1 :
				return "  " + c.getMetaTitulo() + "  ";
			case 2 :
				return "  " + c.getMetaAutor() + "  ";
			case 3 :
				return "  " + c.getMetaCodigo() + "  ";

			default :
				return null;
		}
	}

	public void eguneratu() {
		Connection con = BD.getConnection();
		db = BD.listaTextos(con, Zertan);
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
	
	/**
	 * The query text is handed to BD exactly as given, and Zertan is not passed here, so the
	 * caller's SQL alone decides which records are listed.
	 */
	public void eguneratuFiltratuta(String sql) {
		Connection con = BD.getConnection();
		db = BD.listaTextos(con, sql);
		fireTableDataChanged();
	}

}
