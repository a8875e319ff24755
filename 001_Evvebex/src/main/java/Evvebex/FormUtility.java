package Evvebex;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Lays out forms row by row in a container with a GridBagLayout.
 */
public class FormUtility {

	private GridBagConstraints labelConstraints;
	private GridBagConstraints lastConstraints;

	public FormUtility() {
		labelConstraints = new GridBagConstraints();
		labelConstraints.anchor = GridBagConstraints.WEST;
		labelConstraints.insets = new Insets(2, 2, 2, 2);

		lastConstraints = new GridBagConstraints();
		lastConstraints.gridwidth = GridBagConstraints.REMAINDER;
		lastConstraints.fill = GridBagConstraints.HORIZONTAL;
		lastConstraints.anchor = GridBagConstraints.WEST;
		lastConstraints.weightx = 1.0;
		lastConstraints.insets = new Insets(2, 2, 2, 2);
	}

	/**
	 * Puts c in the next cell of the current row.
	 */
	public void addLabel(Component c, Container parent) {
		parent.add(c, labelConstraints);
	}

	/**
	 * Puts c in the rest of the current row and ends the row.
	 */
	public void addLastField(Component c, Container parent) {
		parent.add(c, lastConstraints);
	}
}
