/*
 * Table cell renderer that shows values as HTML and colours unselected rows in bands of zenbanaka
 * rows, alternating green and grey, with the middle row of each band lighter. For even columns it
 * also sets a tooltip taken from BD. The same instance serves every cell, so each call resets
 * colours, border, text and tooltip.
 */
package Evvebex;

import Ralronia.BD;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class ConsultaRenderer extends JScrollPane implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	JTextPane testua = new JTextPane();
	/**
	 * Number of rows per colour band; it must be non-zero because it is used as a divisor.
	 */
	private int zenbanaka;
	/**
	 * Passed unchanged to BD.bilatuTestua along with each code.
	 */
	private int zertan;
	
	public ConsultaRenderer(int zenbanaka, int zertan) {
		this.zenbanaka = zenbanaka;
		this.zertan = zertan;
		testua.setContentType("text/html");

		setViewportView(testua);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if (isSelected) {
			testua.setForeground(table.getSelectionForeground());
			testua.setBackground(table.getSelectionBackground());
		} else {
			testua.setForeground(table.getForeground());
			testua.setBackground(table.getBackground());
		}

		
		setFont(table.getFont());
		if (hasFocus) {
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			if (table.isCellEditable(row, column)) {
				testua.setForeground(UIManager
						.getColor("Table.focusCellForeground"));
				testua.setBackground(UIManager
						.getColor("Table.focusCellBackground"));
			}
		} else {
			setBorder(new EmptyBorder(1, 2, 1, 2));
		}

		if (isSelected) {
			testua.setBackground(table.getSelectionBackground());
			testua.setForeground(table.getSelectionForeground());
		} else {
			
			// With zenbanaka = 3, rows 0-2 form band 0 (green) and rows 3-5 form band 1 (grey);
			// (3+1)/2 = 2 picks row%3 == 1, so rows 1 and 4, the middle of each band, get the
			// lighter shade.
			int banda = row / this.zenbanaka;
			if (banda % 2 == 0) {
				if (row % this.zenbanaka + 1 == (this.zenbanaka + 1)/2) {
					testua.setBackground(new Color(10, 255, 204));
				}else{
					testua.setBackground(new Color(20, 200, 154));
				}
			}
			else{
				if (row % this.zenbanaka + 1 == (this.zenbanaka + 1)/2) {
					testua.setBackground(new Color(220, 220, 220));
				}else{
					testua.setBackground(new Color(180, 180, 180));
				}
			}
			
		}
		testua.setText((value == null) ? "" : value.toString());
		// In even columns the text before the first ':' is the code that is looked up with zertan
		// to set the tooltip; other cells have none.
		if (column % 2 == 0 && value!=null) {
			int pos = value.toString().indexOf(":");
			String kode = "";
			if (pos >= 0)
				kode = value.toString().substring(0, pos);
			setToolTipText(BD.bilatuTestua(kode, this.zertan));
		}else{
			// Cleared because the shared component would otherwise keep the previous cell's
			// tooltip.
			setToolTipText(null);
		}
		
		return this;
	}
}
