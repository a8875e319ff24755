package Evvebex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * Shows each Konfigurazio by its name shown; an item whose name shown is "SEPARATOR" is drawn as
 * a separator line.
 */
public class ComboConSeparador implements ListCellRenderer<Konfigurazio> {

	private DefaultListCellRenderer renderer = new DefaultListCellRenderer();
	private JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

	public Component getListCellRendererComponent(JList<? extends Konfigurazio> list, Konfigurazio value,
			int index, boolean isSelected, boolean cellHasFocus) {
		String izena = value == null ? "" : value.getErakustekoIzena();
		if ("SEPARATOR".equals(izena))
			return separator;
		return renderer.getListCellRendererComponent(list, izena, index, isSelected, cellHasFocus);
	}
}
