package Evvebex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Even and odd rows in two colours; a selected cell gets exactly the table's selection background,
 * which the tables' click handlers compare against.
 */
public class TaulaRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final Color BIKOITIA = new Color(235, 240, 255);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (isSelected) {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		} else {
			setBackground(row % 2 == 0 ? BIKOITIA : Color.WHITE);
			setForeground(table.getForeground());
		}
		return this;
	}
}
