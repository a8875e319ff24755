package Evvebex;

import java.awt.Component;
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
		setAutoCreateColumnsFromModel(false);
		setModel(main.getModel());
		setSelectionModel(main.getSelectionModel());

		TableColumn column = new TableColumn();
		column.setHeaderValue(" ");
		addColumn(column);
		column.setCellRenderer(new RowNumberRenderer());
		getColumnModel().getColumn(0).setPreferredWidth(50);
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
		int height = main.getRowHeight(row);
		if (height != super.getRowHeight(row))
			super.setRowHeight(row, height);
		return height;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return Integer.toString(row + 1);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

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
			super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			if (!isSelected && table.getTableHeader() != null) {
				setForeground(table.getTableHeader().getForeground());
				setBackground(table.getTableHeader().getBackground());
				setFont(table.getTableHeader().getFont());
			}
			return this;
		}
	}
}
