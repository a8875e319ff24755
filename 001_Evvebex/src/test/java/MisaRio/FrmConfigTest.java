package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Evvebex.Konfigurazio;
import Ralronia.BD;
import Utils.Observacion;
import testutil.Dialogs;

/**
 * The "Configurar" tab: languages, modes, genres and observation types, each added, renamed and
 * deleted through the tables' popup and dialogs, on an H2 file database in a temporary folder.
 */
class FrmConfigTest {

	@TempDir
	Path dir;


	private static void mouse(JTable t, int row, int clicks, int button) {
		Rectangle r = t.getCellRect(row, 1, true);
		t.scrollRectToVisible(r);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5,
				r.y + 5, clicks, button == MouseEvent.BUTTON3, button));
	}

	/** Right click on the row, then (later, as it may open a modal dialog) the popup item. */
	private static void menu(JTable t, int row, String text) throws Exception {
		JMenuItem[] item = new JMenuItem[1];
		SwingUtilities.invokeAndWait(() -> {
			mouse(t, row, 1, MouseEvent.BUTTON3);
			for (Window w : Window.getWindows())
				for (JMenuItem i : Dialogs.all(w, JMenuItem.class))
					if (i.isShowing() && text.equals(i.getText()))
						item[0] = i;
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		SwingUtilities.invokeLater(item[0]::doClick);
	}

	/** Types the texts into the dialog's editable fields, in order, and presses the button. */
	private static void dialog(String button, String... texts) throws Exception {
		JDialog d = Dialogs.waitFor(JDialog.class, null);
		SwingUtilities.invokeAndWait(() -> {
			int n = 0;
			for (JTextField f : Dialogs.all(d, JTextField.class))
				if (f.isVisible() && f.isEnabled())
					f.setText(texts[n++]);
			for (AbstractButton b : Dialogs.all(d, AbstractButton.class))
				if (button.equals(b.getText()))
					b.doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private static void answer(int option) throws Exception {
		Dialogs.answer(option).join();
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** The rows of a kind as "fixed name|name shown" ("clave|type" for observation types). */
	private static List<String> db(int zer) {
		List<String> rows = new ArrayList<>();
		if (zer == 3)
			for (Observacion o : BD.tiposObservacion())
				rows.add(o.getClave() + "|" + o.getObservacion());
		else
			for (Konfigurazio k : BD.listaValoresConfiguracion(zer))
				rows.add(k.getIzena() + "|" + k.getErakustekoIzena());
		return rows;
	}

	/** Connections open on the file database, the one that counts them included. */
	static int sessions() throws Exception {
		try (Connection c = BD.getConnection(); ResultSet r = c.createStatement()
				.executeQuery("select count(*) from information_schema.sessions")) {
			r.next();
			return r.getInt(1);
		}
	}

	private static List<String> shown(JTable t) {
		List<String> rows = new ArrayList<>();
		for (int r = 0; r < t.getRowCount(); r++)
			rows.add(t.getValueAt(r, 0) + "|" + t.getValueAt(r, 1));
		return rows;
	}

	private static int row(JTable t, String shown) {
		for (int r = 0; r < t.getRowCount(); r++)
			if (shown.equals(t.getValueAt(r, 1)))
				return r;
		throw new AssertionError("no row " + shown);
	}

	@Test
	void addsRenamesAndDeletesEachKindAndCancelWritesNothing() throws Exception {
		System.setProperty("h2.baseDir", dir.toString());
		JFrame frame = new JFrame();
		try {
			BD.dbSortu();
			assertTrue(Files.exists(dir.resolve("test.mv.db")));
			SwingUtilities.invokeAndWait(() -> {
				frame.add(new FrmConfig(1));
				frame.setSize(1500, 800);
				frame.setVisible(true);
			});
			// Tables left to right: idiomas, modos, tipos de observación, géneros.
			List<JTable> tables = Dialogs.all(frame, JTable.class);
			String[] kind = { "idioma", "modo", "tipo de observación", "genero" };
			int[] zer = { 0, 1, 3, 2 };
			for (int i = 0; i < 4; i++) {
				JTable t = tables.get(i);
				int z = zer[i];
				String[] nuevo = z == 3 ? new String[] { "Zz " + i } : new String[] { "Zz" + i, "Zz " + i };
				List<String> before = db(z);
				assertEquals(before, shown(t));

				menu(t, 0, "Nuevo " + kind[i]);
				dialog("CANCELAR", nuevo);
				assertEquals(before, db(z));
				menu(t, 0, "Nuevo " + kind[i]);
				dialog("ACEPTAR", nuevo);
				List<String> added = db(z);
				assertEquals(before.size() + 1, added.size());
				assertEquals(added, shown(t));
				int r = row(t, "Zz " + i);
				String fixed = z == 3 ? String.valueOf(t.getValueAt(r, 0)) : "Zz" + i;
				assertTrue(added.contains(fixed + "|Zz " + i));

				// Double click opens the same edit as Modificar; only the name shown changes.
				SwingUtilities.invokeLater(() -> mouse(t, r, 2, MouseEvent.BUTTON1));
				dialog("CANCELAR", "Otro");
				assertEquals(added, db(z));
				menu(t, r, "Modificar " + kind[i]);
				dialog("ACEPTAR", "Yy " + i);
				assertEquals(db(z), shown(t));
				assertTrue(db(z).contains(fixed + "|Yy " + i));
				assertEquals(added.size(), db(z).size());

				menu(t, row(t, "Yy " + i), "Eliminar " + kind[i]);
				answer(JOptionPane.NO_OPTION);
				assertEquals(added.size(), db(z).size());
				menu(t, row(t, "Yy " + i), "Eliminar " + kind[i]);
				answer(JOptionPane.YES_OPTION);
				assertEquals(before, db(z));
				assertEquals(before, shown(t));
			}

			// A language added here is offered where texts are tagged and searched.
			menu(tables.get(0), 0, "Nuevo idioma");
			dialog("ACEPTAR", "Klingon", "Klingon");
			assertTrue(BD.listaIdiomas(1).stream().anyMatch(k -> "Klingon".equals(k.getIzena())));
			// So is a second name shown for a language already there.
			menu(tables.get(0), 0, "Nuevo idioma");
			dialog("ACEPTAR", "English", "Inglés");
			assertTrue(BD.listaIdiomas(1).stream().anyMatch(k -> "Inglés".equals(k.getErakustekoIzena())));

			// The lists of this tab and of the tagging forms close their connections.
			int open = sessions();
			BD.listaValoresConfiguracion(0);
			BD.tiposObservacion();
			BD.listaIdiomas(1);
			BD.listaModos();
			BD.listaGeneros();
			BD.tiposObservacionConVacio();
			assertTrue(sessions() <= open);
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
			System.clearProperty("h2.baseDir");
		}
	}
}
