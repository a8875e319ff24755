/*
 * Feeds observation type names to a combo box and keeps the chosen item as a string. eguneratu
 * reloads the list from BD.tiposObservacion.
 */
package Evvebex;

import Ralronia.BD;

import Utils.Observacion;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * Clase con el modelo de datos para los tipos de observacion
 */
public class ModeloObservacionCombo implements ComboBoxModel {


	private static final long serialVersionUID = 1L;
	private List<Observacion> observaciones;
	/**
	 * Stays null until setSelectedItem is called, so getSelectedItem returns null before any
	 * choice.
	 */
	String selection=null;
	
	public Object getElementAt(int index) {
		if (observaciones.size()==0) return "";
		return observaciones.get(index).getObservacion();
	}

	public int getSize() {
		return observaciones.size();
	}

	public void setSelectedItem(Object anItem) {
		// The cast means only String items can be selected; any other type throws
		// ClassCastException.
		selection=(String)anItem;
		
	}

	public Object getSelectedItem() {
		return selection;
	}
	
	/**
	 * Listeners are not kept, so reloading fires no event; the combo sees new items only when it
	 * next calls getSize and getElementAt.
	 */
	public void addListDataListener(ListDataListener aListener) {
		
	}

	public void removeListDataListener(ListDataListener aListener) {
		
	}

	public ModeloObservacionCombo()
	{
		observaciones = new ArrayList<Observacion>();
	}

	public void eguneratu() {
		observaciones.clear();
		observaciones = BD.tiposObservacion();
	}

	
}
