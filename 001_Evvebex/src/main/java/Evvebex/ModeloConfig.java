/*
 * Serves configuration entries to a two-column JTable: column 0 shows the fixed name and column 1
 * the name to display. eguneratu reloads the whole list from the database for the type given at
 * construction and repaints the table. kenduLerroa drops a row only in memory.
 */
package Evvebex;

import Ralronia.BD;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Clase con el modelo de datos para la configuracion
 */
public class ModeloConfig extends AbstractTableModel {


	private static final long serialVersionUID = 1L;
	private List<Konfigurazio> konfigurazioak;
	/**
	 * Type selector passed to BD.listaValoresConfiguracion on every reload.
	 */
	private int Zer;
	
	public ModeloConfig(int Zer)
	{
		this.Zer=Zer;
		konfigurazioak = new ArrayList<Konfigurazio>();
	}
	
	public int getColumnCount() {
	return 2;
	}
	
	public int getRowCount() {
		// An empty list still reports one row so the table shows a blank line; getValueAt returns
		// "" for its cells.
		if (konfigurazioak.size() > 0) {
		return konfigurazioak.size();
		} else {
		return 1;
		}
	}
	
	public Object getValueAt(int row, int col) {
		if (konfigurazioak.size() == 0) {
		return "";
		} else if (col == 0) {
		return konfigurazioak.get(row).getIzena();
		} else {
		return konfigurazioak.get(row).getErakustekoIzena();
		}
	}
	
	public String getColumnName(int col) {
		if (col == 0) {
		return "Nombre fijo";
		} else {
		return "Nombre a mostrar";
		}
	}
	
	public void eguneratu() {
		konfigurazioak.clear();
		konfigurazioak = BD.listaValoresConfiguracion(Zer);
		fireTableDataChanged();
	}
	
	/**
	 * Row 0 of an empty model is only that blank line with no entry behind it, so calling this
	 * with 0 then throws IndexOutOfBoundsException.
	 */
	public Konfigurazio emanLerroa(int lerro) {
		return konfigurazioak.get(lerro);
	}
	
	public void kenduLerroa(int lerro) {
		konfigurazioak.remove(lerro);
		fireTableDataChanged();
	}
}
