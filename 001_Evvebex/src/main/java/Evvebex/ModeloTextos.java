/*
 * Keeps a list of file entries for a one-column JTable that shows each entry's name.
 * gehituFitxategia appends an entry and kenduLerroa removes one, and both repaint the table.
 */
package Evvebex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Clase con el modelo de datos para los ficheros
 */
public class ModeloTextos extends AbstractTableModel {



	private static final long serialVersionUID = 1L;
	private List<FitxDatuak> fitxategiak = new ArrayList<FitxDatuak>();

	public ModeloTextos()
	{
		
	}
	
	public int getColumnCount() {
		return 1;
	}

	/**
	 * With no files there is still one blank row, so the "Ficheros" column header always shows.
	 */
	public int getRowCount() {
		if (fitxategiak.size() > 0) {
			return fitxategiak.size();
		} else {
			return 1;
			}
		}
	
	public Object getValueAt(int row, int col) {
		if (fitxategiak.size() == 0) {
		return "";
		} else {
		return fitxategiak.get(row).getIzena();
		} 
	}
	
	public String getColumnName(int col) {
		
		return "   Ficheros   ";
		
	}
	
	public void gehituFitxategia(FitxDatuak fitxDatuak) {
		// Duplicates are not checked; adding the same entry twice shows two rows.
		fitxategiak.add(fitxDatuak);
		fireTableDataChanged();
	}
	
	/**
	 * Row 0 of an empty model has no entry behind it, so get throws there.
	 */
	public FitxDatuak emanLerroa(int lerro) {
		return fitxategiak.get(lerro);
	}
	
	public void kenduLerroa(int lerro) {
		fitxategiak.remove(lerro);
		fireTableDataChanged();
	}
	
	
}
