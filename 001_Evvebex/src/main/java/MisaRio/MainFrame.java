/*
 * Builds the main window: a toolbar of actions across the top and a split pane with three
 * environment toggle buttons on the left and a closable tabbed pane on the right, holding at most
 * one form per action. The chosen environment (zertan) is read from BD under the key "Zertan",
 * written back on each switch and passed to every form's constructor. Switching is refused while
 * tabsAbiertas holds any title. Each tab is tracked by title in tabsAbiertas, whose positions are
 * used as tabPane indices, so both must be added to and removed from together. The button panel is
 * collapsed (Izkutatu) when a tab opens and shown again (Erakutsi) when the last one closes, and
 * every way of quitting goes through the confirmation in the window listener.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.ClosableTabbedPane;
import Evvebex.CloseListener;
import Evvebex.Constantes;
import Evvebex.tabsAbiertas;

import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 4775907780893361729L;
	private JSplitPane splitPane;
	private ClosableTabbedPane tabPane;
	private JPanel botoiPanela;
	/**
	 * Environment code compared against Constantes.TEATRO, LITERATURA and POESIA, and stored as
	 * "0", "1" or "2" by the toggle handlers. It is read when each form is built, so an open form
	 * keeps the value it was created with.
	 */
	private int zertan;
	private boolean irten;
	JToolBar toolBar = new JToolBar("Barra de Herramientas", JToolBar.HORIZONTAL);
	/**
	 * Marks the button of the current environment; the other two get defektuzkoa back.
	 */
	Border thickBorder = new LineBorder(new Color(100, 100, 200), 22);
	Border defektuzkoa;

	public MainFrame() {

		// Runs before the first BD call in the constructor, which reads the Zertan key further
		// down.
		BD.dbSortu();
		setExtendedState(JFrame.MAXIMIZED_BOTH); // ezarri maximizatuta irekitzeko

		setIconImage(Utils.createImageIcon("../icons/trace.png").getImage());
		// Tries the Synthetica look and feel first; if it can't be set, falls back to the
		// platform's system look and feel, and if that also fails only prints the trace and keeps
		// the default one.
		try {
			UIManager.setLookAndFeel("de.javasoft.plaf.synthetica.SyntheticaAluOxideLookAndFeel");
		} catch (Exception ex) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getContentPane().setLayout(new BorderLayout());

		// Must run before the next lines, which use tabPane.
		addTabbedPane();
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The divider can't be dragged; its position is only set by Erakutsi and Izkutatu.
		splitPane.setEnabled(false);
		tabPane.setOpaque(true);
		tabPane.setBackground(Color.white);

		getContentPane().add(createMenuBar(), BorderLayout.NORTH);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				int action = JOptionPane.showConfirmDialog(MainFrame.this, "¿Quiere cerrar el programa?", "Confirmar",
						JOptionPane.OK_CANCEL_OPTION);

				// Cancel or closing the dialog keeps the window open.
				// The load/save dialogs' owner frames are disposed too, so the program ends.
				if (action == JOptionPane.OK_OPTION) {
					for (Frame frame : Frame.getFrames())
						frame.dispose();
					MainFrame.this.dispose();
					System.gc();
				}
			}
		});

		tabPane.setOpaque(true);
		tabPane.setBackground(Color.white);
		botoiPanela = new JPanel();
		JToggleButton cineButton = new JToggleButton();
		cineButton.setIcon(Utils.createImageIcon("../icons/teatro.png"));

		JToggleButton narrativaButton = new JToggleButton();
		narrativaButton.setIcon(Utils.createImageIcon("../icons/narrativa.png"));

		JToggleButton poesiaButton = new JToggleButton();
		poesiaButton.setIcon(Utils.createImageIcon("../icons/poesia.png"));

		// Captured before any button gets thickBorder, so it is the plain border used to unmark
		// the others later.
		defektuzkoa = poesiaButton.getBorder();

		// zertan: 0=Cine; 1=Narrativa; 2=Poesia
		String azkenZertan = BD.consultarGiltza("Zertan");
		// Integer.valueOf throws NumberFormatException if the stored text is not an integer.
		zertan = Integer.valueOf(azkenZertan); // iaztaldian zertan zegoen
		if (zertan == -1) { // lehen aldia baldin bada
			zertan = Constantes.LITERATURA; // zertan defektuz Narrativa
			// Creates the key with "1" to match the LITERATURA default chosen just above; later
			// switches use eguneratuGiltza on the same key.
			BD.sortuGiltza("Zertan", "1");
		}

		// If zertan holds any other value, no branch runs: no button is selected and the window
		// title stays unset.
		if (zertan == Constantes.TEATRO) {
			cineButton.setSelected(true);
			cineButton.setBorder(thickBorder);
			jarri_izenburua("TAligner - Cine y Teatro");
		} else if (zertan == Constantes.LITERATURA) {
			narrativaButton.setSelected(true);
			narrativaButton.setBorder(thickBorder);
			jarri_izenburua("TAligner - Narrativa");
		} else if (zertan == Constantes.POESIA) {
			poesiaButton.setSelected(true);
			poesiaButton.setBorder(thickBorder);
			jarri_izenburua("TAligner - Poesía");
		}

		cineButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The click has already flipped the button; it stays as the environment is until the
				// switch below is done.
				cineButton.setSelected(zertan == Constantes.TEATRO);
				if (zertan == Constantes.TEATRO)
					return;
				// The forms already open were built with the old zertan, so the switch is refused
				// rather than leaving them on a different environment.
				if (tabsAbiertas.tamaina() > 0) {
					JOptionPane.showMessageDialog(null, "Debe cerrar las ventanas abiertas antes de cambiar de entorno.");
					return;
				}
				cineButton.setSelected(true);
				poesiaButton.setSelected(false);
				narrativaButton.setSelected(false);
				zertan = Constantes.TEATRO;
				cineButton.setBorder(thickBorder);
				poesiaButton.setBorder(defektuzkoa);
				narrativaButton.setBorder(defektuzkoa);

				jarri_izenburua("TAligner - Cine y Teatro");
				// Persisted so the next start restores this environment through the read above.
				BD.eguneratuGiltza("Zertan", "0");
			}
		});
		poesiaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Same pattern as the Cine handler: undo the click's flip, then switch only when
				// not already in Poesía and no tab is open.
				poesiaButton.setSelected(zertan == Constantes.POESIA);
				if (zertan == Constantes.POESIA)
					return;
				if (tabsAbiertas.tamaina() > 0) {
					JOptionPane.showMessageDialog(null, "Debe cerrar las ventanas abiertas antes de cambiar de entorno.");
					return;
				}
				narrativaButton.setSelected(false);
				poesiaButton.setSelected(true);
				cineButton.setSelected(false);
				zertan = Constantes.POESIA;
				poesiaButton.setBorder(thickBorder);
				narrativaButton.setBorder(defektuzkoa);
				cineButton.setBorder(defektuzkoa);

				jarri_izenburua("TAligner - Poesía");
				BD.eguneratuGiltza("Zertan", "2");
			}
		});
		narrativaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Same pattern as the Cine handler, for Narrativa.
				narrativaButton.setSelected(zertan == Constantes.LITERATURA);
				if (zertan == Constantes.LITERATURA)
					return;
				if (tabsAbiertas.tamaina() > 0) {
					JOptionPane.showMessageDialog(null, "Debe cerrar las ventanas abiertas antes de cambiar de entorno.");
					return;
				}
				narrativaButton.setSelected(true);
				poesiaButton.setSelected(false);
				cineButton.setSelected(false);
				zertan = Constantes.LITERATURA;
				narrativaButton.setBorder(thickBorder);
				poesiaButton.setBorder(defektuzkoa);
				cineButton.setBorder(defektuzkoa);

				jarri_izenburua("TAligner - Narrativa");
				BD.eguneratuGiltza("Zertan", "1");
			}
		});

		botoiPanela.add(cineButton);
		botoiPanela.add(narrativaButton);
		botoiPanela.add(poesiaButton);

		// In a horizontal JSplitPane the first added component goes on the left and the second on
		// the right.
		splitPane.add(botoiPanela);
		splitPane.add(tabPane);
		getContentPane().add(splitPane);

		setMinimumSize(new Dimension(500, 400));
		setSize(600, 500);
		// The window listener decides whether to close; without this, the frame would be hidden
		// even when the user cancels.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setVisible(true);

		// Shows the button panel at 150 px on start-up.
		Erakutsi();
	}

	/**
	 * Builds the toolbar, whose buttons each open one form tab or select it if it is already open;
	 * the toolbar is the toolBar field, not a new instance.
	 */
	private JToolBar createMenuBar() {

		// Build the menu.
		ImageIcon icon = Utils.createImageIcon("../icons/etiquetas.png");
		JButton etiquetarMenu = new JButton("Etiquetar", icon);
		icon = Utils.createImageIcon("../icons/alinear.png");
		JButton alinearMenu = new JButton("Alinear", icon);
		icon = Utils.createImageIcon("../icons/consulta.png");
		JButton consultasMenu = new JButton("Consultar Corpus", icon);
		JButton consultasMenu2 = new JButton("Consultar ficheros", icon);
		icon = Utils.createImageIcon("../icons/salir.png");
		JButton exitItem = new JButton("       Salir       ", icon);
		icon = Utils.createImageIcon("../icons/limpiar.png");
		JButton limpiarMenu = new JButton("Limpiar", icon);
		icon = Utils.createImageIcon("../icons/config.png");
		JButton configMenu = new JButton("Configurar TAligner", icon);
		icon = Utils.createImageIcon("../icons/corpus.png");
		JButton configCorpusMenu = new JButton("Configurar Corpus", icon);

		toolBar.add(limpiarMenu);
		toolBar.add(etiquetarMenu);
		toolBar.add(alinearMenu);
		toolBar.add(consultasMenu);
		toolBar.add(consultasMenu2);
		toolBar.add(configMenu);
		toolBar.add(configCorpusMenu);
		toolBar.add(exitItem);

		toolBar.setFloatable(false);

		exitItem.setMnemonic(KeyEvent.VK_X);

		etiquetarMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String titulo = "Etiquetar";
				// A title already tracked means its tab exists, so it is only brought to the
				// front.
				if (tabsAbiertas.dago(titulo)) { // ireki duzu honen tabic!
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				} else { // ez dago ireki
					// Collapses the button panel while forms are open.
					Izkutatu();
					// tabsAbiertas is added to just before tabPane, so posizioa(titulo) is used as
					// the tab index. Both lists must change together or the indices drift apart.
					tabsAbiertas.agregar(titulo);

					FrmEtiquetar frmEtiquetar = new FrmEtiquetar(zertan);
					frmEtiquetar.setCloseListener(new CloseListener() {
						// The tab is removed by position before the title is removed, because
						// posizioa needs the title to still be listed.
						public void itxi(String izena) {
							tabPane.remove(tabsAbiertas.posizioa(izena));
							tabsAbiertas.eliminar(izena);
							// When the last tab closes, the button panel is shown again.
							if (tabsAbiertas.tamaina() == 0) {
								Erakutsi();
							}
						}
					});
					tabPane.addTab(titulo, frmEtiquetar);
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				}
			}
		});

		// Same open-or-select pattern as Etiquetar, keyed by the title "Limpiar".
		limpiarMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String titulo = "Limpiar";
				if (tabsAbiertas.dago(titulo)) { // ireki duzu honen tabic!
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				} else { // ez dago ireki
					Izkutatu();
					tabsAbiertas.agregar(titulo);

					FrmLimpiar frmLimpiar = new FrmLimpiar(zertan);
					frmLimpiar.setCloseListener(new CloseListener() {
						public void itxi(String izena) {
							tabPane.remove(tabsAbiertas.posizioa(izena));
							tabsAbiertas.eliminar(izena);
							if (tabsAbiertas.tamaina() == 0) {
								Erakutsi();
							}
						}
					});
					tabPane.addTab(titulo, frmLimpiar);
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));

				}
			}
		});

		// Same open-or-select pattern, keyed by "Alinear".
		alinearMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String titulo = "Alinear";
				if (tabsAbiertas.dago(titulo)) { // ireki duzu honen tabic!
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				} else { // ez dago ireki
					Izkutatu();
					tabsAbiertas.agregar(titulo);

					FrmAlinear frmAlinear = new FrmAlinear(zertan);
					frmAlinear.setCloseListener(new CloseListener() {
						public void itxi(String izena) {
							tabPane.remove(tabsAbiertas.posizioa(izena));
							tabsAbiertas.eliminar(izena);
							if (tabsAbiertas.tamaina() == 0) {
								Erakutsi();
							}
						}
					});
					tabPane.addTab(titulo, frmAlinear);
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				}
			}
		});

		// Same pattern; the tab title "Consultas corpus" differs from the button label, and the
		// title is what tabsAbiertas tracks.
		consultasMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String titulo = "Consultas corpus";
				if (tabsAbiertas.dago(titulo)) { // ireki duzu honen tabic!
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				} else { // ez dago ireki
					Izkutatu();
					tabsAbiertas.agregar(titulo);

					FrmConsultas frmConsultas = new FrmConsultas(zertan);
					frmConsultas.setCloseListener(new CloseListener() {
						public void itxi(String izena) {
							tabPane.remove(tabsAbiertas.posizioa(izena));
							tabsAbiertas.eliminar(izena);
							if (tabsAbiertas.tamaina() == 0) {
								Erakutsi();
							}
						}
					});
					tabPane.addTab(titulo, frmConsultas);
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));

				}
			}
		});

		// Same pattern, keyed by "Consultas ficheros"; this button reuses the consulta icon.
		consultasMenu2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String titulo = "Consultas ficheros";
				if (tabsAbiertas.dago(titulo)) { // ireki duzu honen tabic!
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				} else { // ez dago ireki
					Izkutatu();
					tabsAbiertas.agregar(titulo);

					FrmConsFich frmConsFich = new FrmConsFich(zertan);
					frmConsFich.setCloseListener(new CloseListener() {
						public void itxi(String izena) {
							tabPane.remove(tabsAbiertas.posizioa(izena));
							tabsAbiertas.eliminar(izena);
							if (tabsAbiertas.tamaina() == 0) {
								Erakutsi();
							}
						}
					});
					tabPane.addTab(titulo, frmConsFich);
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));

				}
			}
		});

		// Same pattern, keyed by "Configurar TAligner".
		configMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String titulo = "Configurar TAligner";
				if (tabsAbiertas.dago(titulo)) { // ireki duzu honen tabic!
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				} else { // ez dago ireki
					Izkutatu();
					tabsAbiertas.agregar(titulo);

					FrmConfig frmConfig = new FrmConfig(zertan);
					frmConfig.setCloseListener(new CloseListener() {
						public void itxi(String izena) {
							tabPane.remove(tabsAbiertas.posizioa(izena));
							tabsAbiertas.eliminar(izena);
							if (tabsAbiertas.tamaina() == 0) {
								Erakutsi();
							}
						}
					});
					tabPane.addTab(titulo, frmConfig);
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				}
			}
		});

		// Same pattern, keyed by "Configurar corpus" with a lowercase c, unlike the button label.
		configCorpusMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				String titulo = "Configurar corpus";
				if (tabsAbiertas.dago(titulo)) { // ireki duzu honen tabic!
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));
				} else { // ez dago ireki
					Izkutatu();
					tabsAbiertas.agregar(titulo);

					FrmConfigCorpus frmConfig = new FrmConfigCorpus(zertan);
					frmConfig.setCloseListener(new CloseListener() {
						public void itxi(String izena) {
							tabPane.remove(tabsAbiertas.posizioa(izena));
							tabsAbiertas.eliminar(izena);
							if (tabsAbiertas.tamaina() == 0) {
								Erakutsi();
							}
						}
					});
					tabPane.addTab(titulo, frmConfig);
					tabPane.setSelectedIndex(tabsAbiertas.posizioa(titulo));

				}
			}
		});

		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// the window listeners ask for confirmation before closing
				WindowListener[] listeners = getWindowListeners();
				for(WindowListener listener : listeners) {
					// Each registered listener gets a synthetic event with id 0 for this frame;
					// the constructor's listener shows the confirmation and disposes the frames on
					// OK.
					listener.windowClosing(new WindowEvent(MainFrame.this, 0));
				}
				try {
					// Blocks the event dispatch thread for one second after the listeners have
					// returned.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});

		return toolBar;
	}

	/**
	 * Creates tabPane as a ClosableTabbedPane whose close hook asks the user first; returning true
	 * lets the tab close and false keeps it.
	 */
	private void addTabbedPane() {
		tabPane = new ClosableTabbedPane() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean tabAboutToClose(final int tabIndex) {
			    // The title shown in the dialog is read from the tab being closed.
			    String tab = tabPane.getTabTitleAt(tabIndex);
				int choice = JOptionPane
						.showConfirmDialog(null, "Se va a proceder a cerrar la ventana '" + tab + "'\n"
								+ "Desea seguir adelante ?", "Ventana de confirmación", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (choice == JOptionPane.YES_OPTION) {
					// With a yes answer and exactly one title tracked, the button panel is shown
					// again before the tab goes away.
					if (tabsAbiertas.tamaina() == 1) {
						Erakutsi();
					}
				}
				if (choice == JOptionPane.YES_OPTION) {
					return true;
				} else {
					return false;
				}
			}
		};
	}

	/**
	 * Sets the window title; used for the environment name.
	 */
	public void jarri_izenburua(String izenb) {
		this.setTitle(izenb);
	}

	// Main method
	public static void main(String[] args) {
		// The frame is built on the event dispatch thread; the constructor already calls
		// setVisible(true) itself.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new MainFrame().setVisible(true);
			}
		});
	}

	/**
	 * Moves the divider to 150 px so the button panel shows. It is queued with invokeLater, so it
	 * runs after the current event has been handled.
	 */
	private void Erakutsi() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				splitPane.setDividerLocation(150);
			}
		});
	}

	/**
	 * Moves the divider to 0, hiding the button panel and giving the tab pane the full width,
	 * queued the same way as Erakutsi.
	 */
	private void Izkutatu() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				splitPane.setDividerLocation(0);
			}
		});
	}
}
