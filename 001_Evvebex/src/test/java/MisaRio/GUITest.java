/*
 * Drives the main GUI window end to end. start launches GUI.main and picks a tab. etiquetar
 * answers the file chooser, fills in the Metadatos title and reads back the saved XML. alinear
 * clicks ALINEAR on a later event and counts down a latch when the click's handler returns, and
 * the alignment tests then act on UserAlinea cells through pulsar, editar and error and check the
 * TMX, XML and HTML files saved. Dialog answers from testutil.Dialogs start before the click that
 * opens the dialog, since that click runs on the event thread. Each alignment test closes its
 * window through cerrar, and close disposes the GUI after every test.
 */
package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import Ralronia.BD;
import testutil.Dialogs;

/**
 * The older window: ETIQUETAR on each tab, ALINEAR in CINE/TEATRO and NARRATIVA and the
 * alignment window's split, edit, join and saves.
 */
@Timeout(120)
class GUITest {

	/**
	 * JUnit gives each test a fresh folder, so the file names below can repeat between tests.
	 */
	@TempDir
	Path dir;
	/**
	 * Set by start and disposed by close after each test.
	 */
	GUI gui;



	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** A tagged text as Metadatos saves it. */
	static String tei(String titulo, String idioma, String cuerpo) {
		// Author, translator and reading mode are fixed; cuerpo goes into the body as is.
		return "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">\n"
				+ "<teiHeader>\n<fileDesc>\n<titleStmt>\n<title>" + titulo + "</title>\n<author>Autor</author>\n"
				+ "<translator>T</translator>\n<language>" + idioma + "</language>\n<tradmode>Directo</tradmode>\n"
				+ "</titleStmt>\n<publicationStmt>\n<date></date>\n</publicationStmt>\n<sourceDesc>\n"
				+ "<p>Editorial_AGA: E   Coleccion: C</p>\n</sourceDesc>\n</fileDesc>\n</teiHeader>\n<text>\n<body>\n"
				+ cuerpo + "\n</body>\n</text>\n</TEI>";
	}

	File file(String name, String content) throws Exception {
		File f = dir.resolve(name).toFile();
		Files.writeString(f.toPath(), content);
		return f;
	}

	/** Presses a cell as the mouse does, which selects or frees it. */
	static void pulsar(JTextArea c) throws Exception {
		// A single press at (5,5) with click count 1; a second press on the same cell frees it
		// again.
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
	}

	/** Answers the next Editar dialog with that text. */
	static Thread editar(String texto) {
		// Waits for the dialog titled "Editar", then on the event thread sets its text and clicks
		// Aceptar; callers start it before the click that opens the dialog and join it afterwards.
		Thread t = new Thread(() -> {
			Editar e = Dialogs.waitFor(Editar.class, "Editar");
			try {
				SwingUtilities.invokeAndWait(() -> {
					Dialogs.find(e, JTextArea.class).setText(texto);
					Dialogs.button(e, "Aceptar").doClick();
				});
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		t.start();
		return t;
	}

	/**
	 * Presses a button of the alignment window, which stays showing, and answers each dialog once
	 * it shows (a File answers the "Save..." dialog, anything else a " " message).
	 */
	static void pulsar(UserAlinea u, String boton, Object... respuestas) throws Exception {
		// invokeLater, since the handler stays inside its modal dialogs until they are answered;
		// each answer waits for its window by title and is joined before the next.
		SwingUtilities.invokeLater(() -> Dialogs.button(u, boton).doClick());
		for (Object r : respuestas) {
			Dialogs.waitFor(Window.class, r instanceof File ? "Save..." : " ");
			Dialogs.answer(r).join();
		}
		// An empty invokeAndWait runs after the events already queued, so the handler's remaining
		// work is done before the caller asserts.
		onEdt(() -> {
		});
	}

	void start(int tab) throws Exception {
		GUI.main(new String[0]);
		// The main window is found by its title once GUI.main shows it.
		gui = Dialogs.waitFor(GUI.class, "MisaRio");
		onEdt(() -> Dialogs.all(gui, JTabbedPane.class).get(0).setSelectedIndex(tab));
	}

	@AfterEach
	void close() throws Exception {
		onEdt(() -> gui.dispose());
	}

	/** ETIQUETAR on the showing tab: picks txt, fills the title and saves; returns the .xml. */
	String etiquetar(File txt, String titulo) throws Exception {
		// Answers the file chooser that ETIQUETAR opens; the Metadatos window then shows after the
		// click returns.
		Thread t = Dialogs.answer(txt);
		onEdt(() -> Dialogs.button(gui, "ETIQUETAR").doClick());
		t.join();
		Metadatos m = Dialogs.waitFor(Metadatos.class, "MisaRio");
		File xml = dir.resolve(titulo + ".xml").toFile();
		// Saving asks for an OK and then a target file, in that order.
		t = Dialogs.answer(JOptionPane.OK_OPTION, xml);
		onEdt(() -> {
			// The second text field of Metadatos holds the title.
			Dialogs.all(m, JTextField.class).get(1).setText(titulo);
			Dialogs.button(m, "Guardar Texto").doClick();
		});
		t.join();
		// Saving disposes the Metadatos window.
		assertFalse(m.isDisplayable());
		return Files.readString(xml.toPath());
	}

	@Test
	void etiquetarTagsTheTextOfEachTabAndSavesItsXml() throws Exception {
		start(0);
		assertFalse(BD.listaModos().isEmpty());
		String xml = etiquetar(file("teatro.txt", "JUAN: Hola.\nMARÍA: Adiós.\n"), "Obra");
		assertTrue(xml.contains("<title>Obra</title>"), xml);
		// On the theatre tab each "NAME:" line becomes an sp numbered from 1, with the name as its
		// speaker.
		assertTrue(xml.contains("<body>\n<sp n=\"1\"><speaker>JUAN:</speaker> Hola.</sp>\n<sp n=\"2\">"), xml);

		onEdt(() -> Dialogs.all(gui, JTabbedPane.class).get(0).setSelectedIndex(1));
		File txt = file("novela.txt", "El viaje\nPrimera parte\nHola. Adiós.\n");
		xml = etiquetar(txt, "Titulo");
		// By default the first line becomes an H1 heading in paragraph 1 and the next line a
		// sentence with a period added.
		assertTrue(xml.contains("<p n=\"1\"><H1>El viaje</H1></p1>\n<p2><s n=\"1\">Primera parte.</s>"), xml);
		onEdt(() -> gui.check2.doClick());
		xml = etiquetar(txt, "Subtitulo");
		// After check2 the second line becomes an H2 heading in paragraph 2 instead of a sentence.
		assertTrue(xml.contains("<H1>El viaje</H1></p1>\n<p n=\"2\"><H2>Primera parte</H2></p2>"), xml);
		onEdt(() -> gui.check3.doClick());
		xml = etiquetar(txt, "Nada");
		// After check3 no heading is written and the first line is a plain sentence.
		assertTrue(xml.contains("<p n=\"1\"><s n=\"1\">El viaje.</s></p>"), xml);
		assertFalse(xml.contains("<H1>"), xml);

		onEdt(() -> Dialogs.all(gui, JTabbedPane.class).get(0).setSelectedIndex(2));
		xml = etiquetar(file("poema.txt", "Verde que te quiero verde.\nVerde viento.\n"), "Poema");
		assertTrue(xml.contains("<title>Poema</title>") && xml.contains("Verde viento"), xml);
	}

	/**
	 * Clicks ALINEAR, answering the file and confirm dialogs; returns the latch that the click's
	 * handler counts down once the alignment window is closed.
	 */
	CountDownLatch alinear(Object... answers) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The answers are started before the click, because ALINEAR opens its dialogs in this
		// order on the event thread.
		Dialogs.answer(answers);
		SwingUtilities.invokeLater(() -> {
			Dialogs.button(gui, "ALINEAR").doClick();
			// Runs only after doClick returns, that is after the handler ends, so the latch tells
			// when ALINEAR has finished.
			done.countDown();
		});
		return done;
	}

	void cerrar(UserAlinea u, CountDownLatch done) throws Exception {
		// Sends the same close event as the window's close box; the ALINEAR handler must then
		// return within 10 seconds and the main window must still be showing.
		onEdt(() -> u.dispatchEvent(new WindowEvent(u, WindowEvent.WINDOW_CLOSING)));
		assertTrue(done.await(10, TimeUnit.SECONDS), "the ALINEAR handler still waits");
		onEdt(() -> assertTrue(gui.isShowing()));
	}

	@Test
	void alinearNarrativaSplitsEditsJoinsSavesAndCloses() throws Exception {
		start(1);
		File a = file("uno.xml", tei("Uno", "Spanish", "<p n=\"1\"><s n=\"1\">Hola. (Adiós.)</s><s n=\"2\">Buenas.</s></p>"));
		File b = file("dos.xml", tei("Two", "English", "<p n=\"1\"><s n=\"1\">Hello.</s><s n=\"2\">Bye.</s><s n=\"3\">Hi.</s></p>"));
		// Two files, a null answer, then YES to the sentences or paragraphs question.
		CountDownLatch done = alinear(a, b, null, JOptionPane.YES_OPTION);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		// texto[1] is the first text's column; its row 1 holds the first sentence, prefixed with
		// "1#: ".
		JTextArea[] es = u.texto[1];
		assertEquals("1#: Hola. (Adiós.)", es[1].getText());
		assertEquals("Uno  ( Unidades: 3 )", u.etiquetas[1].getText());

		// DIVIDIR: the dialog shows the whole cell; the user leaves the tail to move down.
		pulsar(es[1]);
		// The tail left in the dialog, "(Adiós.)", moves to a new row 2; the cell keeps "Hola. "
		// and Buenas shifts to row 3.
		Thread t = editar("(Adiós.)");
		onEdt(() -> Dialogs.button(u, "DIVIDIR").doClick());
		t.join();
		assertEquals("1#: Hola. ", es[1].getText());
		assertEquals("1#: (Adiós.)", es[2].getText());
		assertEquals("2#: Buenas.", es[3].getText());
		// Frees the cell so the next selection starts empty.
		pulsar(es[1]);

		// EDITAR replaces the cell.
		pulsar(u.texto[2][1]);
		t = editar("1#: Hello there.");
		onEdt(() -> Dialogs.button(u, "EDITAR").doClick());
		t.join();
		assertEquals("1#: Hello there.", u.texto[2][1].getText());
		pulsar(u.texto[2][1]);

		// COMBINAR joins a cell with the one below it.
		pulsar(es[1]);
		pulsar(es[2]);
		onEdt(() -> Dialogs.button(u, "COMBINAR").doClick());
		// The lower cell's text is appended with spaces between and its row is removed, so Buenas
		// moves back up to row 2.
		assertEquals("1#: Hola.   (Adiós.)", es[1].getText());
		assertEquals("2#: Buenas.", es[2].getText());

		File tmx = dir.resolve("a.tmx").toFile();
		// Two OKs, the target file and a final OK, in the order the dialogs show.
		pulsar(u, "GUARDAR", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION, tmx, JOptionPane.OK_OPTION);
		String s = Files.readString(tmx.toPath());
		assertTrue(s.contains("<tuv xml:lang=\"Spanish\">\n<seg>Hola.   (Adiós.)</seg>\n</tuv>\n<tuv xml:lang=\"English\">\n<seg>Hello there.</seg>"), s);

		File x1 = dir.resolve("a1.xml").toFile(), x2 = dir.resolve("a2.xml").toFile();
		// One file per column: a1 for the Spanish text and a2 for the English.
		pulsar(u, "GUARDAR XML", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION, x1, JOptionPane.OK_OPTION, x2);
		s = Files.readString(x1.toPath());
		assertTrue(s.contains("<title>Uno</title>") && s.contains("<s n=\"1\">Hola.   (Adiós.)</s><s n=\"2\">Buenas.</s>"), s);
		assertTrue(Files.readString(x2.toPath()).contains("<s n=\"1\">Hello there.</s>"));

		cerrar(u, done);
	}

	@Test
	void alinearTeatroOpensTheTwoTextsSavesTmxAndCloses() throws Exception {
		start(0);
		File a = file("obra.xml", tei("Obra", "Spanish", "<sp n=\"1\"><speaker>JUAN:</speaker> Hola.</sp>\n<sp n=\"2\"><speaker>MARÍA:</speaker> Adiós.</sp>"));
		File b = file("play.xml", tei("Play", "English", "<sp n=\"1\"><speaker>JOHN:</speaker> Hello.</sp>"));
		CountDownLatch done = alinear(a, b);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		assertEquals("Play  ( Unidades: 2 )", u.etiquetas[2].getText());
		// Theatre cells keep the whole sp markup, speaker included.
		assertEquals("2#: <sp n=\"2\"><speaker>MARÍA:</speaker> Adiós.</sp>", u.texto[1][2].getText());

		File tmx = dir.resolve("t.tmx").toFile();
		pulsar(u, "GUARDAR", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION, tmx, JOptionPane.OK_OPTION);
		String s = Files.readString(tmx.toPath());
		assertTrue(s.contains("<tuv xml:lang=\"English\">\n<seg><sp n=\"1\"><speaker>JOHN:</speaker> Hello.</sp></seg>"), s);
		cerrar(u, done);
	}

	@Test
	void alinearNarrativaCancelledAlignsNothingAndKeepsTheTextBeforeAQuote() throws Exception {
		start(1);
		File a = file("dijo.xml", tei("Dijo", "Spanish", "<p n=\"1\"><s n=\"1\">Dijo <q n=\"1\">hola.</q></s></p>"));
		File b = file("said.xml", tei("Said", "English", "<p n=\"1\"><s n=\"1\">He said hello.</s></p>"));
		// Cancel in the sentences/paragraphs question: no alignment, the click returns.
		CountDownLatch done = alinear(a, b, null, JOptionPane.CANCEL_OPTION);
		assertTrue(done.await(10, TimeUnit.SECONDS), "the ALINEAR handler failed");
		// The same texts answered with YES now open the window.
		done = alinear(a, b, null, JOptionPane.YES_OPTION);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		// The q element is dropped and its text joins the words before it.
		assertEquals("1#: Dijo hola.", u.texto[1][1].getText());
		cerrar(u, done);
	}

	@Test
	void alinearPoesiaOpensTheTaggedPoemsVerseByVerse() throws Exception {
		start(2);
		// The poems are tagged in this test's folder first, then opened by the XML names that
		// etiquetar saved.
		etiquetar(file("poema.txt", "Verde que te quiero verde.\nVerde viento.\n"), "Poema");
		etiquetar(file("poem.txt", "Green, how I want you green.\nGreen wind.\n"), "Poem");
		CountDownLatch done = alinear(dir.resolve("Poema.xml").toFile(), dir.resolve("Poem.xml").toFile(), null,
				JOptionPane.YES_OPTION);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		assertEquals("Poem  ( Unidades: 2 )", u.etiquetas[2].getText());
		assertEquals("2#:  Verde viento.", u.texto[1][2].getText());
		assertEquals("2#:  Green wind.", u.texto[2][2].getText());
		cerrar(u, done);
	}

	/** Presses a button of the alignment window that refuses with an "Error" dialog, and closes it. */
	static void error(UserAlinea u, String boton) throws Exception {
		// invokeLater, since the button's handler waits in the modal "Error" dialog until it is
		// answered.
		SwingUtilities.invokeLater(() -> Dialogs.button(u, boton).doClick());
		Dialogs.waitFor(Window.class, "Error");
		Dialogs.answer(JOptionPane.OK_OPTION).join();
		onEdt(() -> {
		});
	}

	@Test
	void alinearNarrativaActsOnTheSelectedCellsOnly() throws Exception {
		start(1);
		File a = file("uno.xml", tei("Uno", "Spanish", "<p n=\"1\"><s n=\"1\">I.</s><s n=\"2\">Dos.</s><s n=\"3\">Tres.</s></p>"));
		File b = file("dos.xml", tei("Two", "English", "<p n=\"1\"><s n=\"1\">I.</s><s n=\"2\">Two.</s><s n=\"3\">Three.</s></p>"));
		CountDownLatch done = alinear(a, b, null, JOptionPane.YES_OPTION);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		JTextArea[] es = u.texto[1], en = u.texto[2];

		// INSERTA BLANCO below a cell whose text the other column holds too.
		pulsar(en[1]);
		onEdt(() -> Dialogs.button(u, "INSERTA BLANCO").doClick());
		assertEquals("1#: ", en[2].getText());
		assertEquals("2#: Dos.", es[2].getText());
		pulsar(en[1]);

		// COMBINAR refuses one cell and two cells apart; it takes two cells selected bottom first.
		pulsar(es[1]);
		error(u, "COMBINAR");
		pulsar(es[3]);
		error(u, "COMBINAR");
		// Neither refusal changed any of the three Spanish cells.
		assertEquals("1#: I. 2#: Dos. 3#: Tres.", es[1].getText() + " " + es[2].getText() + " " + es[3].getText());
		// Frees es[1] and toggles es[3] off and on, so es[3] is selected before es[2]: bottom
		// first.
		pulsar(es[1]);
		pulsar(es[3]);
		pulsar(es[3]);
		pulsar(es[2]);
		onEdt(() -> Dialogs.button(u, "COMBINAR").doClick());
		assertEquals("1#: I.", es[1].getText());
		assertEquals("2#: Dos.  Tres.", es[2].getText());
		assertTrue(es[3].getText().startsWith("4#: "), es[3].getText());

		// EDITAR on the one cell left selected when the first of two is freed.
		pulsar(es[1]);
		pulsar(es[2]);
		pulsar(es[1]);
		Thread t = editar("2#: Dos y tres.");
		onEdt(() -> Dialogs.button(u, "EDITAR").doClick());
		t.join();
		assertEquals("2#: Dos y tres.", es[2].getText());

		// DESHACER after INSERTA BLANCO and after ELIMINAR brings back the column's end too.
		for (String boton : new String[] { "INSERTA BLANCO", "ELIMINAR" }) {
			onEdt(() -> Dialogs.button(u, boton).doClick());
			onEdt(() -> Dialogs.button(u, "DESHACER").doClick());
			assertEquals("2#: Dos y tres.", es[2].getText());
			assertTrue(es[3].getText().startsWith("4#: "), boton + ": " + es[3].getText());
		}

		cerrar(u, done);
	}

	@Test
	void alinearNarrativaSavesHtmlXmlAndTmx() throws Exception {
		start(1);
		String titulo = "<p n=\"1\"><H1>Viaje</H1></p1>\n<p2>";
		File a = file("uno.xml", tei("Uno", "Spanish", titulo + "<s n=\"1\">Dijo: hola.</s><s n=\"2\">Dos.</s><s n=\"3\">Tres.</s></p>"));
		File b = file("dos.xml", tei("Two", "English", titulo + "<s n=\"1\">He said: hi.</s><s n=\"2\">Two.</s><s n=\"3\">Three.</s></p>"));
		CountDownLatch done = alinear(a, b, null, JOptionPane.YES_OPTION);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		JTextArea[] es = u.texto[1];

		// GENERAR writes whole sentences, colons included.
		File html = dir.resolve("a.html").toFile();
		// An OK, then the HTML target file.
		pulsar(u, "GENERAR", JOptionPane.OK_OPTION, html);
		String s = Files.readString(html.toPath());
		assertTrue(s.contains(">Dijo: hola.</td>") && s.contains(">He said: hi.</td>"), s);

		// GUARDAR XML of texts with a title writes well-formed XML.
		File x1 = dir.resolve("a1.xml").toFile(), x2 = dir.resolve("a2.xml").toFile();
		pulsar(u, "GUARDAR XML", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION, x1, JOptionPane.OK_OPTION, x2);
		s = Files.readString(x1.toPath());
		assertTrue(s.contains("<H1>") && s.contains("<p n=\"2\"><s n=\"1\">Dijo: hola.</s><s n=\"2\">Dos.</s>"), s);
		// Parsing throws if the saved file is not well-formed XML.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(x1);

		// GUARDAR after two rows of one column only are removed.
		for (int i = 0; i < 2; i++) {
			pulsar(es[2]);
			onEdt(() -> Dialogs.button(u, "ELIMINAR").doClick());
		}
		File tmx = dir.resolve("a.tmx").toFile();
		pulsar(u, "GUARDAR", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION, tmx, JOptionPane.OK_OPTION);
		s = Files.readString(tmx.toPath());
		assertTrue(s.contains("<seg> </seg>\n</tuv>\n<tuv xml:lang=\"English\">\n<seg>Three.</seg>"), s);

		cerrar(u, done);
	}

	@Test
	void alinearNarrativaTakesOverAHundredBlanksInTheShorterText() throws Exception {
		start(1);
		// 110 Spanish sentences against one English one, so the English column needs more than a
		// hundred blanks.
		StringBuilder cuerpo = new StringBuilder("<p n=\"1\">");
		for (int i = 1; i <= 110; i++)
			cuerpo.append("<s n=\"").append(i).append("\">Frase.</s>");
		File a = file("largo.xml", tei("Largo", "Spanish", cuerpo + "</p>"));
		File b = file("dos.xml", tei("Two", "English", "<p n=\"1\"><s n=\"1\">Hello.</s></p>"));
		CountDownLatch done = alinear(a, b, null, JOptionPane.YES_OPTION);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		pulsar(u.texto[2][1]);
		for (int i = 0; i < 102; i++)
			onEdt(() -> Dialogs.button(u, "INSERTA BLANCO").doClick());
		// 102 blanks inserted below row 1 push the English sentence to row 103 and leave row 102
		// blank.
		assertEquals("1#: ", u.texto[2][102].getText());
		cerrar(u, done);
	}

	@Test
	void alinearNarrativaRefusesABlankPastTheLastFreeRowAndStillSaves() throws Exception {
		start(1);
		File a = file("uno.xml", tei("Uno", "Spanish", "<p n=\"1\"><s n=\"1\">Hola.</s><s n=\"2\">Buenas.</s></p>"));
		File b = file("dos.xml", tei("Two", "English", "<p n=\"1\"><s n=\"1\">Hello.</s><s n=\"2\">Bye.</s></p>"));
		CountDownLatch done = alinear(a, b, null, JOptionPane.YES_OPTION);
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		pulsar(u.texto[1][1]);
		// Three rows and 30 free ones: the 29th blank takes the last one that the end keeps.
		for (int i = 0; i < 29; i++)
			onEdt(() -> Dialogs.button(u, "INSERTA BLANCO").doClick());
		// The 30th blank has no free row left and is refused.
		error(u, "INSERTA BLANCO");
		File tmx = dir.resolve("a.tmx").toFile();
		pulsar(u, "GUARDAR", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION, tmx, JOptionPane.OK_OPTION);
		// Saving still works after the refusal and keeps the original sentences.
		assertTrue(Files.readString(tmx.toPath()).contains("<seg>Buenas.</seg>"));
		cerrar(u, done);
	}

	@Test
	void alinearNarrativaRefusesATextOf5000Rows() throws Exception {
		start(1);
		StringBuilder cuerpo = new StringBuilder("<p n=\"1\">");
		// A text this long makes ALINEAR refuse; the extra OK answers that refusal, after which
		// the handler ends.
		for (int i = 1; i <= 4980; i++)
			cuerpo.append("<s n=\"").append(i).append("\">Frase.</s>");
		File a = file("largo.xml", tei("Largo", "Spanish", cuerpo + "</p>"));
		File b = file("dos.xml", tei("Two", "English", "<p n=\"1\"><s n=\"1\">Hello.</s></p>"));
		CountDownLatch done = alinear(a, b, null, JOptionPane.YES_OPTION, JOptionPane.OK_OPTION);
		assertTrue(done.await(20, TimeUnit.SECONDS), "the ALINEAR handler did not end");
		// No alignment window may be showing after the refusal.
		for (Window w : Window.getWindows())
			assertFalse(w instanceof UserAlinea && w.isShowing());
	}
}
