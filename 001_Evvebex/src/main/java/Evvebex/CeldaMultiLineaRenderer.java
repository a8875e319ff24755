/*
 * Renders table cells as HTML in a text pane whose scroll bars never show, striping unselected
 * rows in two alternating colours. The same instance is returned for every cell, so each call
 * resets colours, border and text before returning itself.
 */
package Evvebex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class CeldaMultiLineaRenderer extends JScrollPane implements
		TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared pane that shows each cell's value; its HTML content type makes any markup in the
	 * value render as formatted text.
	 */
	JTextPane testua = new JTextPane();

	public CeldaMultiLineaRenderer() {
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

		// Re-applying the selection colours here makes them win over the focus colours set above,
		// while unselected cells always take a stripe colour that replaces any focus background.
		if (isSelected) {
			testua.setBackground(table.getSelectionBackground());
			testua.setForeground(table.getSelectionForeground());
		} else {
			// Even rows (0, 2, 4, ...) get the green-blue shade and odd rows get grey.
			if (row % 2 == 0){
				testua.setBackground(new Color(10, 255, 204));
			} else{
				testua.setBackground(new Color(200, 200, 200));
			}			
		}

		testua.setText((value == null) ? "" : value.toString());

		return this;
	}

	@SuppressWarnings("unused")
	private String getHTML(String texto) {
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		int start = 0;
		int end = texto.indexOf(':'); //irakurri arte "karakteretik":"karakterera" bitartekoa
		if (end > start) {
			sb.append("<span style=\"color: red;\">");
			sb.append(texto.substring(start, end + 1));
			sb.append("</span>");
		}
		sb.append(texto.substring(end + 1, texto.length()));
		sb.append("</html>");
		return sb.toString();
	}
}
