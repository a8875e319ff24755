/*
 * Swing panel for the alignment screen: a toolbar on top and a TablaAlineacion in the centre that
 * does the actual loading, saving, undo and font-size work. The mode given to the constructor is
 * passed to the table and read again by the toolbar code: theatre mode hides the TMX and
 * configuration buttons and uses a separate save method. The folder last used to open a text is
 * kept in the BD key "abrirAlinear" between runs. The owner must register a CloseListener, which
 * the exit button calls.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.CloseListener;
import Evvebex.ConfigurarAlineacionDialog;
import Evvebex.Constantes;
import Evvebex.FitxDatuak;
import Evvebex.TablaAlineacion;

import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class FrmAlinear extends JPanel {
	private static final long serialVersionUID = 1L;
	JToolBar toolBar;
	private TablaAlineacion tablaAlineacion;
	/**
	 * Mode passed by the caller, compared with Constantes.TEATRO to choose buttons and the save
	 * method.
	 */
	private int Zertan;
	private CloseListener closeListener;
	/**
	 * Builds the layout and the table; the toolbar is filled before the table exists, which works
	 * because the listeners read the tablaAlineacion field only when clicked.
	 */
	public FrmAlinear(final int Zertan) {
		this.Zertan=Zertan;
		toolBar = new JToolBar("Barra de Herramientas", JToolBar.HORIZONTAL);
		JPanel panelBusqueda = new JPanel();
		JPanel panelTabla = new JPanel();
		Dimension dimBusqueda = panelBusqueda.getPreferredSize();
		dimBusqueda.height = 50;
		panelBusqueda.setPreferredSize(dimBusqueda);
		panelBusqueda.setMinimumSize(dimBusqueda);
		panelBusqueda.setBackground(new Color(247,254,255));
		panelBusqueda.setBorder(BorderFactory.createTitledBorder(""));
		// Sets the JVM-wide default locale to Spanish, so it affects every component created after
		// this, not only this panel.
		Locale.setDefault(new Locale("es"));
		panelTabla.setBackground(new Color(247,254,255));
		panelTabla.setBorder(BorderFactory.createTitledBorder(""));
		
		setLayout(new BorderLayout());
		// Menus
		createMenuBar();
		// createMenuBar has already filled the toolbar by this point, so it is added complete.
		this.add(toolBar, BorderLayout.NORTH);
		tablaAlineacion = new TablaAlineacion(Zertan,true);
		
		this.add(tablaAlineacion, BorderLayout.CENTER);
	}
	
	/**
	 * Has to be called before the exit button is used, since its listener calls closeListener
	 * without checking it.
	 */
	public void setCloseListener(CloseListener pCloseListener) {
		this.closeListener = pCloseListener;
	}
	/**
	 * Creates the buttons, adds them to the shared toolBar field in display order depending on the
	 * mode, and wires each one to a TablaAlineacion call or a dialog.
	 */
	private JToolBar createMenuBar() {
		ImageIcon icon;
		icon = Utils.createImageIcon("../icons/open_01.png");
		JButton abrirTextoMenu = new JButton();
		abrirTextoMenu.setIcon(icon);
		abrirTextoMenu.setText("Cargar texto");

		icon = Utils.createImageIcon("../icons/open_02.png");
		JButton abrirAlineacionMenu = new JButton("Cargar alineación", icon);
		// Each pair of open and save buttons shares one icon, since icon is reassigned only after
		// both are built.
		JButton abrirTMX = new JButton("Cargar TMX", icon);
		
		icon = Utils.createImageIcon("../icons/save_04.png");
		JButton guardarAlineacionMenu = new JButton("Guardar alineación", icon);
		JButton guardarTMX = new JButton("Guardar TMX", icon);
		icon = Utils.createImageIcon("../icons/close_04.png");
		JButton exitItem = new JButton(icon);
		icon = Utils.createImageIcon("../icons/atras.png");
		JButton atrasMenu = new JButton("Deshacer", icon);
		icon = Utils.createImageIcon("../icons/fontplus.png");
		JButton handituLetra = new JButton("", icon);
		icon = Utils.createImageIcon("../icons/fontminus.png");
		JButton txikituLetra = new JButton("", icon);		
		icon = Utils.createImageIcon("../icons/config.png");
		JButton configurarMenu = new JButton("Configurar Alineación", icon);

		
		
		toolBar.add(abrirTextoMenu);				
		toolBar.add(abrirAlineacionMenu);
		toolBar.add(guardarAlineacionMenu);
		if (Zertan!=Constantes.TEATRO) {
			toolBar.add(abrirTMX);
			toolBar.add(guardarTMX);
		}
		toolBar.add(atrasMenu);
		toolBar.add(handituLetra);
		toolBar.add(txikituLetra);
		if (Zertan!=Constantes.TEATRO)
		toolBar.add(configurarMenu);
		toolBar.add(exitItem);
		toolBar.setFloatable(false);

		// Add listeners
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Passes "Alinear" so the listener knows which screen asked to close.
				closeListener.itxi("Alinear");
			}
		});

		abrirTextoMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The stored value "-1" means no folder has been saved yet; in that case the
				// current folder ".\" is used and stored as the key's first value.
				String non = BD.consultarGiltza("abrirAlinear");
				if ("-1".equals(non)) {
					non = ".\\";
					BD.sortuGiltza("abrirAlinear", non);
				}
				Ficheros fic = new Ficheros();
				FitxDatuak fitxDatuak = fic.loadFileDatuak(new Frame(), "Open...", non, "*.xml");
				// A null name means the dialog was cancelled, so the stored folder and the table
				// stay unchanged.
				if (fitxDatuak.getIzena() == null)
					return;
				else {
					non = fitxDatuak.getKarpeta();
					BD.eguneratuGiltza("abrirAlinear", non);
				}
				
				tablaAlineacion.gehitu_zutabea(fitxDatuak);
				// The column widths are recomputed from the panel width less 20 pixels, e.g. 1000
				// gives 980.0, after each load.
				tablaAlineacion.eguneratuZabalerak(getSize().getWidth()-20.0);
			}
		});
		
		abrirAlineacionMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tablaAlineacion.kargatu_lerrokatzea();
				tablaAlineacion.eguneratuZabalerak(getSize().getWidth()-20.0);
			}
		});
		atrasMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tablaAlineacion.deshacer();
			}
		});
		handituLetra.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tablaAlineacion.handituTamaina();
			}
		});
		txikituLetra.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tablaAlineacion.txikituTamaina();
			}
		});
		guardarAlineacionMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Theatre has its own save method; narrative and poetry share the other.
				if (Zertan==Constantes.TEATRO)
					tablaAlineacion.gorde_lerrokatzeaTeatro();
				else
					tablaAlineacion.gorde_lerrokatzea();
			}
		});
		guardarTMX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tablaAlineacion.gorde_TMX();
			}
		});
		abrirTMX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				tablaAlineacion.kargatu_TMX();
				
			}
		});		
		configurarMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The dialog is created without an owner and centred on screen.
				ConfigurarAlineacionDialog configDialog =new ConfigurarAlineacionDialog(null);
				configDialog.setLocationRelativeTo(null);
				configDialog.setVisible(true);
			
			}
		});		
		return toolBar;
	}
}
