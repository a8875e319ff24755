package Evvebex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Taularen modeloa definitzen du
 */

public class TaulaModeloa extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * One list of sentences per column. Columns may differ in length.
	 */
	private ArrayList<ArrayList<Esaldi>> matrizea;
	private List<FitxDatuak> fitxategiak = new ArrayList<FitxDatuak>();
	
	/**
	 * Eraikitzailea
	 */
	public TaulaModeloa() {
		matrizea = new ArrayList<ArrayList<Esaldi>>();
	}
	
	/**
	 * Zutabe kopurua: gehitutako fitxategi kopurua
	 */
	public int getColumnCount() {
		// The column count comes from fitxategiak while the cells come from matrizea, so each file
		// must be added to both.
		return fitxategiak.size();
	}

	/**
	 * Esaldi kopuru luzeena hartzen dugu errenkada kopuruaren modura
	 */
	public int getRowCount() {
		int zenbat = 0;
		for (int i=0;i<matrizea.size();i++) {
			if (matrizea.get(i).size()>zenbat) zenbat=matrizea.get(i).size();
		}
		return zenbat;
	}

	/**
	 * Balioa itzuli
	 */
	public Object getValueAt(int row, int col) {
		// Row numbers start at 0, so the first cell reads like "0#: text". Rows past a shorter
		// column's end are empty.
		if (row>=matrizea.get(col).size()) return "";
		return row+"#: "+matrizea.get(col).get(row).getTestua();
	}
	
	/**
	 * Zutabearen izena itzuli
	 */
	public String getColumnName(int col) {
		return "AB";
	}
	
	/**
	 * Zutabe-meta gehitzen du
	 */
	public void gehituZutabeMeta(FitxDatuak fitxDatuak){
		fitxategiak.add(fitxDatuak);
	}

	/**
	 * Zutabe-testua gehitzen du
	 */
	public void gehituZutabeTestua(ArrayList<Esaldi> testu){
		this.matrizea.add(testu);
		// Fired after adding so the table asks again for the row count, which is the longest
		// column.
		this.fireTableDataChanged();
	}
	
}
