package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import Evvebex.tabsAbiertas;
import Ralronia.BD;
import testutil.Dialogs;

class MainFrameTest {



	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private static void closeWithX(JTabbedPane tabs, int index, int answer) throws Exception {
		JButton x = Dialogs.all(tabs.getTabComponentAt(index), JButton.class).get(0);
		Thread t = Dialogs.answer(answer);
		onEdt(x::doClick);
		t.join();
	}

	@Test
	void startsOpensClosesTabsSwitchesEnvironmentAndExits() throws Exception {
		// Making and seeding the database leaves no connection open.
		int open = FrmConfigTest.sessions();
		BD.dbSortu();
		assertTrue(FrmConfigTest.sessions() <= open);
		MainFrame[] frame = new MainFrame[1];
		onEdt(() -> frame[0] = new MainFrame());
		MainFrame f = frame[0];
		JTabbedPane tabs = Dialogs.all(f, JTabbedPane.class).get(0);
		List<JToggleButton> envs = Dialogs.all(f, JToggleButton.class);
		assertEquals(3, envs.size());
		assertTrue(new File("test.mv.db").exists());
		assertFalse(BD.listaModos().isEmpty());

		// Each tool opens its tab once; its button selects it again.
		for (String tool : new String[] { "Configurar TAligner", "Consultar ficheros", "Limpiar", "Etiquetar",
				"Alinear", "Consultar Corpus", "Configurar Corpus" })
			onEdt(() -> Dialogs.button(f, tool).doClick());
		onEdt(() -> Dialogs.button(f, "Configurar TAligner").doClick());
		assertEquals(7, tabs.getTabCount());
		assertEquals(0, tabs.getSelectedIndex());

		// Switching environment is refused while a tab is open.
		String title = f.getTitle();
		Thread t = Dialogs.answer(JOptionPane.OK_OPTION);
		onEdt(() -> envs.get(0).doClick());
		t.join();
		assertEquals(title, f.getTitle());

		// The tab's X asks first: No keeps it, Yes closes it.
		closeWithX(tabs, 6, JOptionPane.NO_OPTION);
		assertEquals(7, tabs.getTabCount());
		for (int i = 6; i >= 1; i--)
			closeWithX(tabs, i, JOptionPane.YES_OPTION);
		assertEquals(1, tabs.getTabCount());
		assertEquals(1, tabsAbiertas.tamaina());
		assertEquals("Configurar TAligner", tabs.getTitleAt(0));

		// The form's own close icon closes its tab too.
		JToolBar bar = Dialogs.all(tabs.getComponentAt(0), JToolBar.class).get(0);
		JButton closeIcon = Dialogs.all(bar, JButton.class).get(0);
		onEdt(closeIcon::doClick);
		assertEquals(0, tabs.getTabCount());
		assertEquals(0, tabsAbiertas.tamaina());

		// After the last tab goes, the environment can change and is kept for the next start.
		onEdt(() -> envs.get(2).doClick());
		assertEquals("TAligner - Poesía", f.getTitle());
		assertEquals("2", BD.consultarGiltza("Zertan"));

		// A load dialog leaves its owner frame behind; Salir → Cancel keeps the program, OK closes
		// every frame, so the program ends.
		onEdt(() -> Dialogs.button(f, "Limpiar").doClick());
		t = Dialogs.answer((Object) null);
		onEdt(() -> Dialogs.button(f, "Cargar texto").doClick());
		t.join();
		t = Dialogs.answer(JOptionPane.CANCEL_OPTION);
		onEdt(() -> Dialogs.button(f, "Salir").doClick());
		t.join();
		assertTrue(f.isDisplayable());
		t = Dialogs.answer(JOptionPane.OK_OPTION);
		onEdt(() -> Dialogs.button(f, "Salir").doClick());
		t.join();
		for (Frame left : Frame.getFrames())
			assertFalse(left.isDisplayable(), left.toString());
	}

	@Test
	void ficherosLoadsTheFilePickedInItsDialog() throws Exception {
		File txt = Files.createTempFile("uno", ".txt").toFile();
		Files.writeString(txt.toPath(), "Hola.\nAdiós.");
		Thread t = Dialogs.answer(txt);
		String text = new Ficheros().loadFile(null, "Abrir", txt.getParent(), "*.txt");
		t.join();
		assertEquals("Hola.\nAdiós.\n", text);
	}
}
