/*
 * Gives a JTable a companion row-number column that takes everything it shows from the main table.
 * Row count, row heights, cell positions and hit tests are all delegated to main. The constructor
 * registers this table as main's property listener, so it picks up main's new model or selection
 * model whenever main swaps them. The number shown is computed from the row index alone and never
 * read from the shared model.
 */
package Evvebex;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Row header of main: one narrow column with the row numbers (row + 1). It shares main's model
 * and selection, so selecting rows in either table selects them in both, and it follows main's
 * row count and row heights.
 */
public class LerroIzendunTaula extends JTable implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private JTable main;

	public LerroIzendunTaula(JTable table) {
		main = table;
		main.addPropertyChangeListener(this);

		setFocusable(false);
		// Without this, setModel would create one column per column of main's model. Only the
		// single number column added below must exist.
		setAutoCreateColumnsFromModel(false);
		setModel(main.getModel());
		setSelectionModel(main.getSelectionModel());

		TableColumn column = new TableColumn();
		column.setHeaderValue(" ");
		addColumn(column);
		column.setCellRenderer(new RowNumberRenderer());
		getColumnModel().getColumn(0).setPreferredWidth(50);
		// Taken after the width is set, so the viewport size reflects the 50-pixel column.
		setPreferredScrollableViewportSize(getPreferredSize());
		getTableHeader().setReorderingAllowed(false);
	}

	public void mugitu_zutabera(int col) {
		main.scrollRectToVisible(main.getCellRect(0, col, true));
	}

	@Override
	public int getRowCount() {
		return main.getRowCount();
	}

	@Override
	public int getRowHeight(int row) {
		return main.getRowHeight(row);
	}

	/**
	 * Rows stand where main's rows stand, whatever height each has there.
	 */
	@Override
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		Rectangle r = super.getCellRect(row, column, includeSpacing);
		// Column 0 of main is used for every column here. Only y and height are copied, so x and
		// width remain those of this table's own column.
		Rectangle m = main.getCellRect(row, 0, includeSpacing);
		r.y = m.y;
		r.height = m.height;
		return r;
	}

	@Override
	public int rowAtPoint(Point point) {
		// Only the height matters: x is replaced by 0, so the hit test reads whichever row of main
		// lies at that y.
		return main.rowAtPoint(new Point(0, point.y));
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Example: row index 0 shows "1", and row 9 shows "10".
		return Integer.toString(row + 1);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Events arrive only from main, where the constructor registered this listener.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if ("selectionModel".equals(e.getPropertyName()))
			setSelectionModel(main.getSelectionModel());
		if ("rowHeight".equals(e.getPropertyName()))
			repaint();
		if ("model".equals(e.getPropertyName())) {
			setModel(main.getModel());
			revalidate();
		}
	}

	private static class RowNumberRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public RowNumberRenderer() {
			setHorizontalAlignment(CENTER);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// hasFocus is passed as false, so a number cell never draws a focus border.
			super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			// Unselected cells take the header's colours and font. Selected cells keep the
			// selection colours that super set.
			if (!isSelected && table.getTableHeader() != null) {
				setForeground(table.getTableHeader().getForeground());
				setBackground(table.getTableHeader().getBackground());
				setFont(table.getTableHeader().getFont());
			}
			return this;
		}
	}
}
