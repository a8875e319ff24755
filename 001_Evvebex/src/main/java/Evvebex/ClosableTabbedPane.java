package Evvebex;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs carry a close button. The button asks tabAboutToClose first; the tab,
 * and its name in tabsAbiertas, go only when that returns true.
 */
public class ClosableTabbedPane extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	@Override
	public void addTab(String title, Component component) {
		super.addTab(title, component);
		JPanel fitxa = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		fitxa.setOpaque(false);
		fitxa.add(new JLabel(title));
		JButton itxi = new JButton("x");
		itxi.setToolTipText("Cerrar");
		itxi.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		itxi.setContentAreaFilled(false);
		itxi.setFocusable(false);
		itxi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = indexOfComponent(component);
				if (index >= 0 && tabAboutToClose(index)) {
					String izena = getTabTitleAt(index);
					remove(index);
					tabsAbiertas.eliminar(izena);
				}
			}
		});
		fitxa.add(itxi);
		setTabComponentAt(getTabCount() - 1, fitxa);
	}

	/**
	 * Called before a tab is closed with its button; returning false keeps it open.
	 */
	public boolean tabAboutToClose(int tabIndex) {
		return true;
	}

	public String getTabTitleAt(int index) {
		return getTitleAt(index);
	}
}
