/*
 * Builds a settings panel that shows four editable lists side by side: languages, modes,
 * observation types and genres. A click on any table records which list it belongs to in Zer and
 * which row in lerro. It then either opens a shared right-click menu or, on a double click, edits
 * that row. The add, modify and delete actions all read Zer and lerro, open a dialog or
 * confirmation, write through BD, and reload every table model with cargarTablas. The toolbar's
 * close button reports to the CloseListener given through setCloseListener.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.CloseListener;
import Evvebex.CloseListenerConf;
import Evvebex.CloseListenerObser;
import Evvebex.ConfiguracionDialog;
import Evvebex.Konfigurazio;
import Evvebex.ModeloConfig;
import Evvebex.ModeloObservacion;
import Evvebex.TipoObservacionDialog;

import Utils.Observacion;
import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

public class FrmConfig extends JPanel {

	private static final long serialVersionUID = 1L;

	private CloseListener closeListener;

	private int Zertan;

	// 0 = idiomas, 1 = modos, 2 = generos, 3 = tipos de observacion
	private int Zer;

	/**
	 * Row and column under the last click, set by eginSoXaguari; lerro is the row index that kendu
	 * and aldatu look up in the model chosen by Zer.
	 */
	private int lerro, zutabe;

	JToolBar toolBar;

	/**
	 * The integer given to each ModeloConfig matches its table's Zer code: 0 for languages, 1 for
	 * modes, 2 for genres; observation types use their own model.
	 */
	private ModeloConfig modeloIdiomas;
	private ModeloConfig modeloGeneros;
	private ModeloConfig modeloModos;
	private ModeloObservacion modeloTiposObservacion;

	// Taulak
	private JTable taulaIdiomas;
	private JTable taulaGeneros;
	private JTable taulaModos;
	private JTable taulaTipos;

	// Taulak Skroller-rean
	private JScrollPane scrollIdiomas;
	private JScrollPane scrollGeneros;
	private JScrollPane scrollModos;
	private JScrollPane scrollTipos;

	/**
	 * Holds the four scroll panes; its GridLayout has one fixed row, so the four panes are laid
	 * out as four columns, not three.
	 */
	private JPanel taulak;

	/**
	 * One popup serves all four tables; eginSoXaguari rewrites its item labels on each click to
	 * match the table clicked.
	 */
	private JPopupMenu popup;

	private JMenuItem modificarItem;
	private JMenuItem agregarItem;
	private JMenuItem eliminarItem;

	/**
	 * Shared slots for the item being added, modified or deleted; the dialogs' close listeners
	 * overwrite them and the action methods then read them to decide what to save.
	 */
	private Konfigurazio confActual;
	private Observacion tipoActual;

	/**
	 * @wbp.parser.constructor
	 */
	public FrmConfig(int zer) {
		this.Zertan = zer;
		// toolBar and taulak must exist before initComponents and createMenuBar run, because both
		// methods add components to them.
		toolBar = new JToolBar("Barra de Herramientas", JToolBar.HORIZONTAL);
		taulak = new JPanel();
		taulak.setLayout(new GridLayout(1, 3));
		setLayout(new BorderLayout());
		initComponents();
		createMenuBar();
		add(toolBar, BorderLayout.NORTH);
	}

	private void initComponents() {

		taulaIdiomas = new JTable();
		modeloIdiomas = new ModeloConfig(0);
		taulaIdiomas = new JTable(modeloIdiomas);
		taulaIdiomas.setRowHeight(20);

		taulaIdiomas.setCellSelectionEnabled(true);
		scrollIdiomas = new JScrollPane(taulaIdiomas);
		// One Dimension of 300 by 200 is used as the preferred and maximum size of all four scroll
		// panes.
		Dimension dimtaula = taulaIdiomas.getPreferredSize();
		dimtaula.width = 300;
		dimtaula.height = 200;
		scrollIdiomas.setPreferredSize(dimtaula);
		scrollIdiomas.setMaximumSize(dimtaula);

		taulaGeneros = new JTable();
		modeloGeneros = new ModeloConfig(2);
		taulaGeneros = new JTable(modeloGeneros);
		taulaGeneros.setRowHeight(20);
		taulaGeneros.setCellSelectionEnabled(true);
		scrollGeneros = new JScrollPane(taulaGeneros);
		scrollGeneros.setPreferredSize(dimtaula);
		scrollGeneros.setMaximumSize(dimtaula);

		taulaModos = new JTable();
		modeloModos = new ModeloConfig(1);
		taulaModos = new JTable(modeloModos);
		taulaModos.setRowHeight(20);
		taulaModos.setCellSelectionEnabled(true);
		scrollModos = new JScrollPane(taulaModos);
		scrollModos.setPreferredSize(dimtaula);
		scrollModos.setMaximumSize(dimtaula);

		taulaTipos = new JTable();
		modeloTiposObservacion = new ModeloObservacion();
		taulaTipos = new JTable(modeloTiposObservacion);
		taulaTipos.setRowHeight(20);
		taulaTipos.setCellSelectionEnabled(true);
		scrollTipos = new JScrollPane(taulaTipos);
		scrollTipos.setPreferredSize(dimtaula);
		scrollTipos.setMaximumSize(dimtaula);

		scrollIdiomas.setBackground(new java.awt.Color(247, 254, 255));
		scrollIdiomas.setBorder(BorderFactory.createTitledBorder("Idiomas"));
		scrollGeneros.setBackground(new java.awt.Color(247, 254, 255));
		scrollGeneros.setBorder(BorderFactory.createTitledBorder("Géneros"));
		scrollModos.setBackground(new java.awt.Color(247, 254, 255));
		scrollModos.setBorder(BorderFactory.createTitledBorder("Modos"));
		scrollTipos.setBackground(new java.awt.Color(247, 254, 255));
		scrollTipos.setBorder(BorderFactory.createTitledBorder("Tipos de observación"));

		// Left-to-right order is languages, modes, observation types, genres, which differs from
		// the Zer numbering.
		taulak.add(scrollIdiomas);
		taulak.add(scrollModos);
		taulak.add(scrollTipos);
		taulak.add(scrollGeneros);
		add(taulak, BorderLayout.CENTER);
		// Runs only after all four models exist, since cargarTablas refreshes each of them.
		cargarTablas();

		popup = new JPopupMenu();

		modificarItem = new JMenuItem("");
		popup.add(modificarItem);

		agregarItem = new JMenuItem("");
		popup.add(agregarItem);

		popup.addSeparator();

		eliminarItem = new JMenuItem("");
		popup.add(eliminarItem);

		// The menu actions take no arguments; they rely on Zer and lerro as set by the click that
		// opened the popup.
		eliminarItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				kendu();
			}
		});

		agregarItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				gehitu();
			}
		});

		modificarItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				aldatu();
			}
		});

		// Each table's listener sets Zer to its own code before dispatching, which is how the
		// shared handlers know which list to work on.
		taulaIdiomas.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Zer = 0;
				eginSoXaguari(e);
			}
		});

		taulaTipos.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Zer = 3;
				eginSoXaguari(e);
			}
		});

		taulaGeneros.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Zer = 2;
				eginSoXaguari(e);
			}
		});

		taulaModos.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Zer = 1;
				eginSoXaguari(e);
			}
		});
	}

	/**
	 * Adds an entry to the list named by Zer. Codes 0 to 2 share ConfiguracionDialog, opened with
	 * no existing item and saved with BD.sortuKonfig under that code. Code 3 uses
	 * TipoObservacionDialog and BD.sortuObser. The result is read from confActual or tipoActual
	 * after setVisible returns, and all tables are reloaded whether or not anything was saved.
	 */
	private void gehitu() {

		if (Zer != 3) {
			ConfiguracionDialog configDialog = new ConfiguracionDialog(null, Zer, null);

			configDialog.setCloseListener(new CloseListenerConf() {

				@Override
				public void itxi(Konfigurazio konf) {
					confActual = konf;
				}
			});

			configDialog.setLocationRelativeTo(null);
			configDialog.setVisible(true);

			if (confActual != null) {
				BD.sortuKonfig(confActual, Zer);
			}
		} else {
			TipoObservacionDialog obserDialog = new TipoObservacionDialog(null, null);

			obserDialog.setCloseListener(new CloseListenerObser() {

				@Override
				public void itxi(Observacion obser) {
					tipoActual = obser;
				}
			});

			obserDialog.setLocationRelativeTo(null);
			obserDialog.setVisible(true);

			if (tipoActual != null) {
				BD.sortuObser(tipoActual);
			}
		}

		cargarTablas();
	}

	/**
	 * Deletes row lerro of the list named by Zer after a Yes/No confirmation. For example, Zer 1
	 * with lerro 2 takes the third row of the modes model and asks about its name. Settings are
	 * removed by object and code, observation types by the key from getClave.
	 */
	private void kendu() {
		String mezua = "";
		switch (Zer) {
		case 0:
			confActual = modeloIdiomas.emanLerroa(lerro);
			mezua = "¿Desea eliminar el idioma: " + confActual.getIzena();
			break;
		case 1:
			confActual = modeloModos.emanLerroa(lerro);
			mezua = "¿Desea eliminar el modo: " + confActual.getIzena();
			break;
		case 2:
			confActual = modeloGeneros.emanLerroa(lerro);
			mezua = "¿Desea eliminar el género: " + confActual.getIzena();
			break;
		case 3:
			tipoActual = modeloTiposObservacion.emanLerroa(lerro);
			mezua = "¿Desea eliminar el tipo: " + tipoActual.getObservacion();
			break;
		}
		int aukera = JOptionPane.showConfirmDialog(null, mezua, "Ventana de confirmación", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		// Answering No or closing the dialog leaves the data untouched.
		if (aukera != JOptionPane.YES_OPTION)
			return;

		// Pairing each null check with the Zer test limits deletion to the slot that belongs to
		// the active list.
		if (confActual != null && Zer != 3) {
			BD.kenduKonfig(confActual, Zer);
		}

		if (tipoActual != null && Zer == 3) {
			BD.kenduObservacion(tipoActual.getClave());
		}
		cargarTablas();
	}

	/**
	 * Edits row lerro of the list named by Zer. The item is fetched from that list's model and
	 * handed to the matching dialog to prefill. Whatever the close listener leaves in confActual
	 * or tipoActual is then written back with BD.aldatuKonfig or BD.aldatuObser. It is reached
	 * from the popup and directly by a double click in eginSoXaguari.
	 */
	private void aldatu() {

		switch (Zer) {
		case 0:
			confActual = modeloIdiomas.emanLerroa(lerro);
			break;
		case 1:
			confActual = modeloModos.emanLerroa(lerro);
			break;
		case 2:
			confActual = modeloGeneros.emanLerroa(lerro);
			break;
		case 3:
			tipoActual = modeloTiposObservacion.emanLerroa(lerro);
			break;
		}

		if (Zer != 3) {
			ConfiguracionDialog configDialog = new ConfiguracionDialog(null, Zer, confActual);

			configDialog.setCloseListener(new CloseListenerConf() {

				@Override
				public void itxi(Konfigurazio konf) {
					confActual = konf;
				}
			});
			configDialog.setVisible(true);

			if (confActual != null) {
				BD.aldatuKonfig(confActual, Zer);
			}
		} else {
			TipoObservacionDialog obserDialog = new TipoObservacionDialog(null, tipoActual);

			obserDialog.setCloseListener(new CloseListenerObser() {
				@Override
				public void itxi(Observacion obs) {
					tipoActual = obs;
				}
			});
			obserDialog.setVisible(true);

			if (tipoActual != null) {
				BD.aldatuObser(tipoActual);
			}
		}

		cargarTablas();

	}

	/**
	 * Must be called before the toolbar close button is pressed, because its action calls itxi on
	 * this listener without a null check.
	 */
	public void setCloseListener(CloseListener listener) {
		closeListener = listener;
	}

	/**
	 * Asks all four models to refresh, whichever list changed, so every table shows the result of
	 * the latest add, modify or delete.
	 */
	private void cargarTablas() {

		modeloIdiomas.eguneratu();
		modeloGeneros.eguneratu();
		modeloModos.eguneratu();
		modeloTiposObservacion.eguneratu();

	}

	// Barra herramientas
	private JToolBar createMenuBar() {

		ImageIcon icon = Utils.createImageIcon("../icons/close_04.png");
		JButton exitItem = new JButton(icon);

		toolBar.add(exitItem);

		toolBar.setFloatable(false);

		exitItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				closeListener.itxi("Configurar TAligner");
			}
		});

		return toolBar;
	}

	/**
	 * Handles a click on the table named by Zer. It stores the clicked row and column, selects
	 * that row, relabels the shared popup for that list and clears the selection in the other
	 * tables. A right click (BUTTON3) shows the popup at the pointer. Any other button with a
	 * click count of 2 opens the edit dialog through aldatu, while a single click only selects.
	 */
	private void eginSoXaguari(MouseEvent b) {
		switch (Zer) {
		case 0:
			lerro = taulaIdiomas.rowAtPoint(b.getPoint());
			zutabe = taulaIdiomas.columnAtPoint(b.getPoint());
			taulaIdiomas.setRowSelectionInterval(lerro, lerro);
			modificarItem.setText("Modificar idioma");
			eliminarItem.setText("Eliminar idioma");
			agregarItem.setText("Nuevo idioma");
			taulaModos.clearSelection();
			taulaGeneros.clearSelection();
			if (b.getButton() == MouseEvent.BUTTON3)
				popup.show(taulaIdiomas, b.getX(), b.getY());
			else {
				if (b.getClickCount() == 2)
					aldatu();
			}
			break;
		case 1:
			lerro = taulaModos.rowAtPoint(b.getPoint());
			zutabe = taulaModos.columnAtPoint(b.getPoint());
			taulaModos.setRowSelectionInterval(lerro, lerro);
			modificarItem.setText("Modificar modo");
			eliminarItem.setText("Eliminar modo");
			agregarItem.setText("Nuevo modo");
			taulaIdiomas.clearSelection();
			taulaGeneros.clearSelection();
			if (b.getButton() == MouseEvent.BUTTON3)
				popup.show(taulaModos, b.getX(), b.getY());
			else {
				if (b.getClickCount() == 2)
					aldatu();
			}
			break;
		case 2:
			lerro = taulaGeneros.rowAtPoint(b.getPoint());
			zutabe = taulaGeneros.columnAtPoint(b.getPoint());
			taulaGeneros.setRowSelectionInterval(lerro, lerro);
			modificarItem.setText("Modificar genero");
			eliminarItem.setText("Eliminar genero");
			agregarItem.setText("Nuevo genero");
			taulaModos.clearSelection();
			taulaIdiomas.clearSelection();
			if (b.getButton() == MouseEvent.BUTTON3)
				popup.show(taulaGeneros, b.getX(), b.getY());
			else {
				if (b.getClickCount() == 2)
					aldatu();
			}
			break;
		case 3:
			lerro = taulaTipos.rowAtPoint(b.getPoint());
			zutabe = taulaTipos.columnAtPoint(b.getPoint());
			taulaTipos.setRowSelectionInterval(lerro, lerro);
			modificarItem.setText("Modificar tipo de observación");
			eliminarItem.setText("Eliminar tipo de observación");
			agregarItem.setText("Nuevo tipo de observación");
			taulaIdiomas.clearSelection();
			taulaModos.clearSelection();
			taulaGeneros.clearSelection();
			if (b.getButton() == MouseEvent.BUTTON3)
				popup.show(taulaTipos, b.getX(), b.getY());
			else {
				if (b.getClickCount() == 2)
					aldatu();
			}
			break;

		}
	}
}
