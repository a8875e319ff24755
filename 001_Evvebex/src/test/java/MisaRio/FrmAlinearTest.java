/*
 * Builds tagged XML files with the Etiquetar helpers of LimpiarEtiquetarTest, then drives
 * FrmAlinear windows through button clicks and popup menu items and reads the table cells back as
 * normalized text. Each modal dialog is handled by a background thread. The thread is started
 * before the action that opens the dialog, waits for the window, works it on the event thread and
 * is joined afterwards. tagged makes the original and its translation once, and all tests share
 * them. code carries a nanoTime suffix so the codes stored in textos differ from run to run. The
 * tests cover popup edits and Deshacer, saving and reloading alignments and TMX, Añadir a corpus,
 * and theatre texts.
 */
package MisaRio;

import static testutil.Dialogs.all;
import static MisaRio.LimpiarEtiquetarTest.click;
import static MisaRio.LimpiarEtiquetarTest.column;
import static MisaRio.LimpiarEtiquetarTest.etiquetar;
import static MisaRio.LimpiarEtiquetarTest.popup;
import static MisaRio.LimpiarEtiquetarTest.shown;
import static MisaRio.LimpiarEtiquetarTest.text;
import static MisaRio.LimpiarEtiquetarTest.txt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import Evvebex.ConfigurarAlineacionDialog;
import Ralronia.BD;
import testutil.Dialogs;

/** The Alinear tab over narrative texts tagged by Etiquetar, and over theatre texts. */
class FrmAlinearTest {

	static final int YES = JOptionPane.YES_OPTION, OK = JOptionPane.OK_OPTION;
	/**
	 * Five sentences over three lines, which become the five rows of ORIG_ROWS. TRAD has six
	 * sentences, so its column has six rows.
	 */
	static final String ORIG = "Era de noche. Juan llegó tarde.\nDijo que no. \"Sí\", gritó ella.\nSe fue.\n";
	static final String TRAD = "It was night. Juan was late.\nHe said no. \"Yes\", she shouted.\nHe left. The end.\n";
	static final List<String> ORIG_ROWS = List.of("Era de noche.", "Juan llegó tarde.", "Dijo que no.",
			"\"Sí\", gritó ella.", "Se fue.");
	static File orig, trad;
	static String code;

	@BeforeAll
	static void tagged() throws Exception {
		BD.dbSortu();
		code = "A5-" + System.nanoTime();
		// The codes end in -es and -en, the suffixes that
		// anadirACorpusInsertsBothTextsThatConfigurarCorpusLists looks up.
		orig = etiquetar(1, txt("orig.txt", ORIG), "Noche", "05/03/1999", code + "-es", 1, new ArrayList<>());
		trad = etiquetar(1, txt("trad.txt", TRAD), "Night", "07/08/2001", code + "-en", 2, new ArrayList<>());
	}

	static List<String> rows(JTable t, int col) throws Exception {
		List<String> l = new ArrayList<>();
		for (Object c : column(t, col))
			l.add(text(c).replaceAll("\\s+", " ").trim());
		return l;
	}

	/** Works the modal window of that type, which the next action opens, from a background thread. */
	static <T extends Window> Thread operate(Class<T> type, Consumer<T> action) {
		// waitFor blocks this background thread rather than the event thread, which must stay free
		// to open the modal window.
		Thread th = new Thread(() -> {
			T w = Dialogs.waitFor(type, null);
			try {
				SwingUtilities.invokeAndWait(() -> action.accept(w));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		th.start();
		return th;
	}

	static void press(Window w, String text) {
		// Clicks the first button whose text matches exactly; get throws when none matches.
		all(w, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
	}

	/** Dividir / Editar: types the texts into the dialog's panes and accepts. */
	static void edicion(JTable t, int row, String item, String... texts) throws Exception {
		Thread th = operate(EdicionDialog.class, d -> {
			List<JTextPane> panes = all(d, JTextPane.class);
			// Pane i receives texts[i]; panes beyond the given texts keep their contents.
			for (int i = 0; i < texts.length; i++)
				panes.get(i).setText(texts[i]);
			press(d, "Aceptar");
		});
		// The dialog thread is already running, so the popup item can open the modal dialog and
		// the thread accepts it.
		popup(t, row, row, 0, item);
		th.join();
	}

	/** "Configurar Alineación": 0 by sentences, 1 by paragraphs. */
	static void modo(FrmAlinear a, int modo) throws Exception {
		Thread th = operate(ConfigurarAlineacionDialog.class, d -> {
			press(d, modo == 0 ? "Alinear por frases" : "Alinear por párrafos");
			press(d, "ACEPTAR");
		});
		click(a, "Configurar Alineación");
		th.join();
	}

	static FrmAlinear loaded(int zertan, File... files) throws Exception {
		FrmAlinear a = shown(() -> new FrmAlinear(zertan));
		for (File f : files)
			click(a, "Cargar texto", f);
		return a;
	}

	@Test
	void loadedTextsAreEditedByThePopupAndDeshacerUndoesEachEdit() throws Exception {
		FrmAlinear a = loaded(1, orig, trad);
		JTable t = Dialogs.find(a, JTable.class);
		assertEquals(ORIG_ROWS, rows(t, 0));
		// Six rows: TRAD has one sentence more than ORIG.
		assertEquals(6, rows(t, 1).size());
		assertFalse(t.getTableHeader().getReorderingAllowed());

		// Arguments are the first and last row, the column, the menu item and then the dialog
		// answers. This combines rows 0 and 1 of column 0.
		popup(t, 0, 1, 0, "Combinar", YES);
		assertEquals("Era de noche. Juan llegó tarde.", rows(t, 0).get(0));
		// Five rows less one merged pair gives four.
		assertEquals(4, rows(t, 0).size());
		click(a, "Deshacer");
		assertEquals(ORIG_ROWS, rows(t, 0));

		popup(t, 1, 1, 0, "Insertar Blanco");
		assertEquals(List.of("Era de noche.", "", "Juan llegó tarde."), rows(t, 0).subList(0, 3));
		click(a, "Deshacer");
		popup(t, 2, 3, 0, "Eliminar", YES);
		assertEquals(List.of("Era de noche.", "Juan llegó tarde.", "Se fue."), rows(t, 0));
		click(a, "Deshacer");
		assertEquals(ORIG_ROWS, rows(t, 0));

		edicion(t, 1, "Dividir", "Juan", "llegó tarde.");
		assertEquals(List.of("Era de noche.", "Juan", "llegó tarde.", "Dijo que no."), rows(t, 0).subList(0, 4));
		click(a, "Deshacer");
		assertEquals(ORIG_ROWS, rows(t, 0));
		// A Dividir or Editar that inserts no row is undone without touching the row below.
		edicion(t, 1, "Dividir", "Juan llegó.", "");
		edicion(t, 2, "Editar", "Dijo que sí.");
		assertEquals(List.of("Era de noche.", "Juan llegó.", "Dijo que sí."), rows(t, 0).subList(0, 3));
		click(a, "Deshacer");
		// Two Deshacer undo the Editar and then the Dividir.
		click(a, "Deshacer");
		assertEquals(ORIG_ROWS, rows(t, 0));

		// Pads column 0 with an empty row up to the six rows of column 1.
		popup(t, 0, 0, 0, "Igualar longitud de textos");
		assertEquals(6, rows(t, 0).size());
		assertEquals("", rows(t, 0).get(5));
		// Closing the confirmation instead of answering keeps the column.
		popup(t, 0, 0, 1, "Quitar columna", (Object) null);
		assertEquals(2, t.getColumnCount());
		popup(t, 0, 0, 1, "Quitar columna", YES);
		assertEquals(1, t.getColumnCount());
	}

	@Test
	void alignmentAndTmxSaveAndLoadKeepRowsAndMetadataBySentenceAndByParagraph() throws Exception {
		// The blank line splits the poem into two paragraphs, which the paragraph mode below shows
		// as two rows.
		File poema = etiquetar(2, txt("p.txt", "Verde viento,\nverdes ramas\n\nel barco\n"), "P", "", code + "-p", 1,
				new ArrayList<>());
		try {
			// Mode 0 aligns by sentences and mode 1 by paragraphs. The finally block sets
			// sentences again.
			for (int modo = 0; modo < 2; modo++) {
				FrmAlinear a = loaded(1);
				modo(a, modo);
				click(a, "Cargar texto", orig);
				click(a, "Cargar texto", trad);
				JTable t = Dialogs.find(a, JTable.class);
				if (modo == 1) {
					// By paragraphs, one row per <p>, the sentence before a dialogue kept.
					assertEquals(List.of("Era de noche. Juan llegó tarde.", "Dijo que no. \"Sí\", gritó ella.", "Se fue."),
							rows(t, 0));
					assertEquals(List.of("Verde viento, verdes ramas", "el barco"),
							rows(Dialogs.find(loaded(2, poema), JTable.class), 0));
				}
				// Dividir leaves both halves in the paragraph of the row divided.
				edicion(t, 0, "Dividir", "Era", rows(t, 0).get(0).substring(4));
				List<String> rows0 = rows(t, 0), rows1 = rows(t, 1);
				File taf = new File(orig.getParent(), "a" + modo + ".taf"), taf2 = new File(orig.getParent(), "b" + modo + ".taf");
				click(a, "Guardar alineación", OK, taf, OK);
				String saved = Files.readString(taf.toPath());
				assertTrue(saved.contains("<date>05/03/1999</date>") && saved.contains("<date>07/08/2001</date>"), saved);
				// The split-off half is saved as s n="0", and the rest keeps n="1" inside the same
				// paragraph.
				assertTrue(saved.contains("<p n=\"1\"><s n=\"0\">Era</s><s n=\"1\">de noche."), saved);
				click(a, "Cargar alineación", YES, taf);
				assertEquals(rows0, rows(t, 0));
				assertEquals(rows1, rows(t, 1));
				// Saved again, the alignment is the same file: no tag, date or header drifts.
				click(a, "Guardar alineación", OK, taf2, OK);
				// The second file is compared character for character with the first.
				assertEquals(saved, Files.readString(taf2.toPath()));

				File tmx = new File(orig.getParent(), "a" + modo + ".tmx");
				// Answered with two OKs, the file and a final OK.
				click(a, "Guardar TMX", OK, OK, tmx, OK);
				// Cancelling Cargar TMX keeps the texts; a TMX loaded leaves nothing to undo.
				popup(t, 0, 0, 0, "Insertar Blanco");
				List<String> blank = rows(t, 0);
				click(a, "Cargar TMX", (Object) null);
				assertEquals(blank, rows(t, 0));
				click(a, "Cargar TMX", tmx);
				// After a TMX load Deshacer has nothing to undo and shows a message, which is
				// answered with OK.
				click(a, "Deshacer", OK);
				// The shorter column comes back with the empty segments that padded it.
				assertEquals(rows0, rows(t, 0).subList(0, rows0.size()));
				assertEquals(rows1, rows(t, 1).subList(0, rows1.size()));
			}
		} finally {
			modo(loaded(1), 0);
		}
	}

	@Test
	void tenTextsSavedAsAnAlignmentLoadBack() throws Exception {
		FrmAlinear a = loaded(1);
		for (int i = 0; i < 10; i++) {
			File copia = new File(orig.getParent(), "texto" + i + ".xml");
			// Even i copies the original and odd i the translation, so column 8 holds a copy of
			// orig.
			Files.copy((i % 2 == 0 ? orig : trad).toPath(), copia.toPath(), StandardCopyOption.REPLACE_EXISTING);
			click(a, "Cargar texto", copia);
		}
		File taf = new File(orig.getParent(), "diez.taf");
		click(a, "Guardar alineación", OK, taf, OK);
		click(a, "Cargar alineación", YES, taf);
		JTable t = Dialogs.find(a, JTable.class);
		assertEquals(10, t.getColumnCount());
		assertEquals(ORIG_ROWS, rows(t, 8));
	}

	@Test
	void anadirACorpusOfATextTheDatabaseRefusesSaysSoAndStoresNothing() throws Exception {
		String titulo = "The Life and Strange Surprizing Adventures of Robinson Crusoe, of York, Mariner: Who lived Eight and "
				+ "Twenty Years, all alone in an un-inhabited Island on the Coast of America, near the Mouth of the Great "
				+ "River of Oroonoque; Having been cast on Shore by Shipwreck, wherein all the Men perished but himself.";
		File largo = etiquetar(1, txt("largo.txt", ORIG), titulo, "", code + "-l", 1, new ArrayList<>());
		JTable t = Dialogs.find(loaded(1, largo), JTable.class);
		List<Object> said = new ArrayList<>();
		// Answers YES and then OK to the first two dialogs, then records the message of the next
		// option pane and closes it with OK.
		Thread th = new Thread(() -> {
			try {
				Dialogs.answer(YES, OK).join();
				operate(Window.class, d -> {
					JOptionPane p = Dialogs.find(d, JOptionPane.class);
					said.add(p.getMessage());
					p.setValue(OK);
				}).join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		th.start();
		popup(t, 0, 0, 0, "Añadir a corpus");
		th.join();
		assertEquals(List.of("No se ha podido añadir el texto al corpus"), said);
		Connection con = BD.getConnection();
		// No row carries the code, so nothing was stored.
		assertEquals(0, BD.consultar("select * from textos where codigo='" + code + "-l'", con));
		con.close();
	}

	@Test
	void anadirACorpusInsertsBothTextsThatConfigurarCorpusLists() throws Exception {
		FrmAlinear a = loaded(1, orig, trad);
		JTable t = Dialogs.find(a, JTable.class);
		// One popup per column, each adding that column's text; YES, OK, OK answer its dialogs.
		popup(t, 0, 0, 0, "Añadir a corpus", YES, OK, OK);
		popup(t, 0, 0, 1, "Añadir a corpus", YES, OK, OK);
		JTable corpus = Dialogs.find(shown(() -> new FrmConfigCorpus(1)), JTable.class);
		List<Object> listed = column(corpus, 0);
		Connection con = BD.getConnection();
		// Expected sentence counts: five for the original and six for the translation.
		for (String[] c : new String[][] { { "-es", "5" }, { "-en", "6" } }) {
			int clave = BD.consultarClave("select clave from textos where codigo='" + code + c[0] + "'", con);
			// Keys appear in the corpus list with a leading space.
			assertTrue(listed.contains(" " + clave), listed.toString());
			assertEquals(Integer.parseInt(c[1]), BD.consultar("select * from frases where texto=" + clave, con));
			// No stored sentence contains a "<", so no tag was stored.
			assertEquals(0, BD.consultar("select * from frases where texto=" + clave + " and tfrase like '%<%'", con));
		}
		con.close();
	}

	@Test
	void theatreTextsAlignByLineAndKeepTheirRowsOnSaveAndLoad() throws Exception {
		File es = etiquetar(0, txt("es.txt", "Escena 1\n[Sala]\nJUAN: Hola. [ríe] ¿Qué tal?\nANA: Bien.\n"), "Obra", "",
				code + "-t1", 1, new ArrayList<>());
		File en = etiquetar(0, txt("en.txt", "Scene 1\n[Room]\nJUAN: Hi. [laughs] How are you?\nANA: Fine.\n"), "Play",
				"", code + "-t2", 2, new ArrayList<>());
		FrmAlinear a = loaded(0, es, en);
		JTable t = Dialogs.find(a, JTable.class);
		assertEquals(List.of("Escena 1", "[Sala]", "JUAN: Hola. [ríe] ¿Qué tal?", "ANA: Bien.", ""), rows(t, 0));
		assertEquals("JUAN: Hi. [laughs] How are you?", rows(t, 1).get(2));
		// Renames the speaker of row 3 in column 1; "LUIS" is the dialog's answer.
		popup(t, 3, 3, 1, "Cambiar Personaje", "LUIS");
		assertEquals("LUIS: Fine.", rows(t, 1).get(3));
		List<String> rows0 = rows(t, 0), rows1 = rows(t, 1);
		File taf = new File(es.getParent(), "t.taf");
		click(a, "Guardar alineación", OK, taf, OK);
		click(a, "Cargar alineación", YES, taf);
		assertEquals(rows0, rows(t, 0));
		assertEquals(rows1, rows(t, 1));
	}

	@Test
	void theatreEditarShowsEachPieceOfASpeechAndDividirReachesAllItsPanes() throws Exception {
		File es = etiquetar(0, txt("e.txt", "Escena 1\n[Sala]\nJUAN: Hola [ríe] bien [llora]. Adiós.\nANA: Uno [a] dos [b] tres [c]\n"),
				"Obra", "", code + "-t3", 1, new ArrayList<>());
		FrmAlinear a = loaded(0, es);
		JTable t = Dialogs.find(a, JTable.class);
		List<String> rows0 = rows(t, 0);
		// A Combinar refused leaves nothing to undo.
		popup(t, 0, 1, 0, "Combinar", YES, OK);
		click(a, "Deshacer", OK);
		assertEquals(rows0, rows(t, 0));

		List<String> panes = new ArrayList<>();
		Thread th = operate(EdicionDialog.class, d -> {
			for (JTextPane p : all(d, JTextPane.class))
				panes.add(p.getText());
			press(d, "Aceptar");
		});
		popup(t, 2, 2, 0, "Editar");
		th.join();
		assertEquals(List.of(" Hola", "ríe", " bien", "llora", " Adiós."), panes);

		// Six pieces give twelve panes; the dialog scrolls down to Aceptar below them.
		boolean[] reached = new boolean[1];
		th = operate(EdicionDialog.class, d -> {
			AbstractButton ok = Dialogs.button(d, "Aceptar");
			JComponent panel = (JComponent) ok.getParent();
			// Scrolls the button's parent panel to Aceptar and records whether the button is then
			// fully visible, before clicking it.
			panel.scrollRectToVisible(ok.getBounds());
			reached[0] = panel.getVisibleRect().contains(ok.getBounds());
			ok.doClick();
		});
		popup(t, 3, 3, 0, "Dividir");
		th.join();
		assertTrue(reached[0]);
	}
}
