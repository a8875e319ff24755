/*
 * Each adjustColumns call renders every column's header and all of its cells through the table's
 * own renderers. It takes the widest preferred width, adds intercell spacing for cells and SPACING
 * for all, then clamps the result to the column's limits. Both the actual and the preferred width
 * are set.
 */
package Evvebex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets each column of a table to the width of its widest header or rendered cell, read when
 * adjustColumns runs, kept within the column's minimum and maximum width.
 */
public class TableColumnAdjuster {

	private static final int SPACING = 6;
	private JTable table;

	public TableColumnAdjuster(JTable table) {
		this.table = table;
	}

	public void adjustColumns() {
		for (int col = 0; col < table.getColumnCount(); col++) {
			TableColumn column = table.getColumnModel().getColumn(col);
			int width = headerWidth(column);
			for (int row = 0; row < table.getRowCount(); row++) {
				Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
				// Cell widths include the intercell spacing; the header width does not.
				width = Math.max(width, c.getPreferredSize().width + table.getIntercellSpacing().width);
			}
			// Example: a widest cell of 80 plus SPACING 6 gives 86. That is then raised to the
			// minimum width or cut to the maximum width if it falls outside them.
			width = Math.max(column.getMinWidth(), Math.min(column.getMaxWidth(), width + SPACING));
			if (table.getTableHeader() != null)
				table.getTableHeader().setResizingColumn(column);
			column.setWidth(width);
			column.setPreferredWidth(width);
		}
	}

	private int headerWidth(TableColumn column) {
		TableCellRenderer renderer = column.getHeaderRenderer();
		if (renderer == null && table.getTableHeader() != null)
			renderer = table.getTableHeader().getDefaultRenderer();
		if (renderer == null)
			return 0;
		// Row -1 tells the renderer this is a header cell. The model index is converted to its
		// view position.
		Component c = renderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1,
				table.convertColumnIndexToView(column.getModelIndex()));
		return c.getPreferredSize().width;
	}
}
