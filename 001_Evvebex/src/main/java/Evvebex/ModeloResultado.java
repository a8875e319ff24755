/*
 * Shows word counts in a two-column JTable: column 0 holds the word and column 1 how many times it
 * occurs. jarriDatuak copies a map of word to count into two parallel arrays and repaints the
 * table.
 */
package Evvebex;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Clase con el modelo de datos para el JTable
 */
public class ModeloResultado extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private Object[] hitzak=new Object[0];
	private Object[] kopuruak=new Object[0];

	public ModeloResultado()
	{
		
	}
	
	public int getColumnCount() {
	return 2;
	}
	
	/**
	 * Before any data is set, one blank row is reported and its cells read as "".
	 */
	public int getRowCount() {
		if (hitzak.length > 0) {
			
		return hitzak.length;
			
		} else {
		return 1;
		}
	}
	
	public Object getValueAt(int row, int col) {
		if (hitzak.length == 0) {
		return "";
		} else if (col == 0) {
		return (String)hitzak[row];
		} else {
		// Needs an Integer at the same index; the int is boxed again on return.
		return ((Integer)kopuruak[row]).intValue();
		}
	}
	
	public String getColumnName(int col) {
		if (col == 0) {
		return "   Palabra   ";
		} else {
		return "   Cantidad   ";
		}
	}
	
	public void jarriDatuak(Map<String, Integer> map) {
	// Both arrays follow the iteration order of the same map, so row i pairs a word with its
	// count. For example, with a LinkedHashMap {"casa"=3, "mar"=1}, row 0 is casa/3.
	hitzak=map.keySet().toArray();
    kopuruak=map.values().toArray();
	fireTableDataChanged();
	}
}
