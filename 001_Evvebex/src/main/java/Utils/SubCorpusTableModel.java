/*
 * Three-column Swing table model that lists SubCorpus entries by key, name and description.
 * eguneratu reloads the list from BD for the stored Zertan value, closes the connection it
 * obtained, and then fires a data-changed event. setData can also install a list directly. A null
 * or empty list shows as one blank row.
 */
package Utils;

import Ralronia.BD;

import Evvebex.SubCorpus;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class SubCorpusTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private List<SubCorpus> db;
	private String[] colNames = { "Clave", "Nombre", "Descripción" };
	private String hutsik = "                            ";
	private int Zertan = 0;

	public SubCorpusTableModel(int Zertan) {
		this.Zertan = Zertan;
	}

	public SubCorpus eman_dokum(int row) {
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

	public void setData(List<SubCorpus> db) {
		this.db = db;
	}

	public int getColumnCount() {
		return 3;
	}

	/**
	 * Reports one row for a null or empty list so the table is never blank; getValueAt shows that
	 * row as empty text and eman_dokum returns null for it.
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

		SubCorpus c = db.get(row);
		switch (col) {
			case 0 :
				return " " + c.getClave();
			case 1 :
				return "  " + c.getNombre() + "  ";
			case 2 :
				return "  " + c.getDescripcion() + "  ";
			default :
				return null;
		}
	}

	public void eguneratu() {
		Connection con = BD.getConnection();
		db = BD.listaSubCorpus(con, Zertan);
		System.out.println(db.size());
		try {
			// A failure on close is printed and otherwise ignored; the list already loaded is
			// still shown.
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		fireTableDataChanged();
	}

}
