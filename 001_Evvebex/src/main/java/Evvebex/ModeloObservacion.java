/*
 * Serves observation types to a two-column JTable, with the key in column 0 and the observation
 * text in column 1. The list starts empty and is filled only when eguneratu loads it from
 * BD.tiposObservacion and notifies the table. kenduLerroa removes a row in memory only.
 */
package Evvebex;

import Ralronia.BD;

import Utils.Observacion;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Clase con el modelo de datos para el tipo de observacion
 */
public class ModeloObservacion extends AbstractTableModel {


	private static final long serialVersionUID = 1L;
	private List<Observacion> observaciones = new ArrayList<Observacion>();

	public ModeloObservacion()
	{
		
	}
	
	public int getColumnCount() {
	return 2;
	}
	
	/**
	 * With no data there is still one row, shown blank, so the header and grid stay visible.
	 */
	public int getRowCount() {
		if (observaciones.size() > 0) {
		return observaciones.size();
		} else {
		return 1;
		}
	}
	
	public Object getValueAt(int row, int col) {
		if (observaciones.size() == 0) {
		return "";
		} else if (col == 0) {
		return observaciones.get(row).getClave();
		} else {
		return observaciones.get(row).getObservacion();
		}
	}
	
	public String getColumnName(int col) {
		if (col == 0) {
		return "Código";
		} else {
		return "Tipo de observación";
		}
	}
	
	public void eguneratu() {
		observaciones.clear();
		observaciones = BD.tiposObservacion();
		fireTableDataChanged();
	}
	
	/**
	 * Valid only for rows backed by data; on an empty model the single blank row 0 has no
	 * Observacion and get throws.
	 */
	public Observacion emanLerroa(int lerro) {
		return observaciones.get(lerro);
	}
	
	public void kenduLerroa(int lerro) {
		observaciones.remove(lerro);
		fireTableDataChanged();
	}
}
