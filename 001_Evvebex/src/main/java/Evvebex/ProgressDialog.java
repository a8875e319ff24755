/*
 * Shows an application-modal progress bar whose text starts as the title and, after setValue,
 * gives the percent done. Closing the window leaves it open and only calls the
 * ProgressDialogListener, if one is set. setMaximum must come before setValue for the percents to
 * be right, and setVisible queues every show or hide on the Swing event thread.
 */
package Evvebex;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JProgressBar progressBar;

	private ProgressDialogListener listener;

	public ProgressDialog(Window parent, String izenburu) {
		super(parent, izenburu, Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		progressBar = new JProgressBar();
		progressBar.setStringPainted(true);
		// Stays 10 until setMaximum replaces it.
		progressBar.setMaximum(10);
		progressBar.setString(izenburu);

		this.setLayout(new FlowLayout());
		Dimension size = progressBar.getPreferredSize();
		size.width = 400;
		progressBar.setPreferredSize(size);
		this.add(progressBar);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (listener != null) {
					listener.progressDialogCancelled();
				}
			}
		});

		this.pack();
		this.setLocationRelativeTo(parent);
	}

	public void jarriIzenburua(String izenburu) {
		progressBar.setString(izenburu);
	}

	public void setListener(ProgressDialogListener progressDialogListener) {
		listener = progressDialogListener;
	}

	public void setMaximum(int max) {
		progressBar.setMaximum(max);
	}

	/**
	 * The percent uses integer division: value 3 of maximum 8 gives 300 / 8 = 37, shown as "37%
	 * completado". A maximum of 0 throws ArithmeticException.
	 */
	public void setValue(int value) {
		progressBar
				.setString(String
						.format("%d%% completado",
								100 * value / progressBar.getMaximum()));
		progressBar.setValue(value);
	}

	@Override
	public void setVisible(final boolean visible) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Hiding waits one second on the event thread, so the last value stays on screen;
				// showing restarts the bar at 0.
				if (!visible) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					progressBar.setValue(0);
				}

				if (visible) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				} else {
					setCursor(Cursor.getDefaultCursor());
				}

				ProgressDialog.super.setVisible(visible);
			}
		});
	}
}
