/*
 * Drives the Configurar Corpus form end to end through Swing, on one shared database and one
 * shared JFrame. The @BeforeAll step writes three TEI files, loads them in FrmAlinear and adds
 * each one to the corpus through the table popup. It records the new ttextos keys in claves, which
 * the tests then read. Helpers queue clicks and popup choices on the EDT, and Dialogs.answer
 * threads answer the modal dialogs those actions open. Results are checked with SQL through
 * BD.getConnection, and exports are checked by reading the written CSV files with an in-memory H2
 * CSVREAD.
 */
package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Evvebex.FitxDatuak;
import Evvebex.FitxDialog;
import Evvebex.SubCorpus;
import Ralronia.BD;
import Utils.ExportacionDialog;
import testutil.Dialogs;

/**
 * Configurar Corpus on three theatre texts added through Alinear's "Añadir a corpus".
 */
class FrmConfigCorpusTest {

	/**
	 * The start time in base 36 is put into titles, codes and subcorpus names, so queries by
	 * equality or LIKE find only the rows this run wrote.
	 */
	static final String TAG = "cc" + Long.toString(System.currentTimeMillis(), 36);
	static final int[] claves = new int[3];
	/**
	 * Static, so all tests share one folder for the TEI files, the export folders and the crafted
	 * import.
	 */
	@TempDir
	static Path tmp;
	static File dir;
	/**
	 * One window reused by every form: corpus() swaps its content and closeFrame disposes it.
	 */
	static JFrame frame;

	/**
	 * Runs r on the EDT and waits for it. An empty Runnable therefore waits until every event
	 * queued before it has been handled.
	 */
	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}


	/**
	 * Returns the n-th component of the type under c, in the order Dialogs.all lists them. Tests
	 * use that order to pick fields, such as the date at index 3.
	 */
	static <T> T nth(Component c, Class<T> type, int n) {
		return Dialogs.all(c, type).get(n);
	}

	/** Clicks a table cell later on the EDT, so a modal dialog it opens does not block the test. */
	static void click(JTable t, int row, int col, int button, int count) {
		// The event is a MOUSE_CLICKED 5 px inside the cell's top-left corner. Its popup-trigger
		// flag is set only for BUTTON3.
		SwingUtilities.invokeLater(() -> {
			Rectangle r = t.getCellRect(row, col, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 5, r.y + 5, count, button == MouseEvent.BUTTON3, button));
		});
	}

	/** Clicks the table below its last row and right of its last column, on the EDT. */
	static void clickOutside(JTable t) throws Exception {
		// Two points are clicked. The first is 5 px below the last row (row count × row height +
		// 5). The second is 5 px right of the summed column widths. Each click is waited for on
		// its own.
		for (int[] p : new int[][] { { 5, t.getRowCount() * t.getRowHeight() + 5 }, { t.getColumnModel().getTotalColumnWidth() + 5, 5 } })
			onEdt(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					p[0], p[1], 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * Right-clicks the cell and picks the popup item, later on the EDT; the answers go to the dialogs
	 * it opens, once the popup, which may be a window of its own, is closed.
	 */
	static Thread popup(JTable t, int row, int col, String item, Object... answers) throws Exception {
		// The right-click is only queued. The loop then polls every window on the EDT for up to 10
		// s, until a showing button with the item text turns up.
		click(t, row, col, MouseEvent.BUTTON3, 1);
		long end = System.currentTimeMillis() + 10000;
		AbstractButton[] found = new AbstractButton[1];
		while (found[0] == null && System.currentTimeMillis() < end)
			onEdt(() -> {
				for (Window w : Window.getWindows())
					for (AbstractButton b : Dialogs.all(w, AbstractButton.class))
						if (b.isShowing() && item.equals(b.getText()))
							found[0] = b;
			});
		onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		// The answerer starts before the item click is queued, so it is already waiting when a
		// modal dialog blocks the EDT. Callers join the returned thread to wait until every answer
		// has been given.
		Thread answerer = Dialogs.answer(answers);
		SwingUtilities.invokeLater(found[0]::doClick);
		return answerer;
	}


	/** Picks the popup item of the cell and fails if its action throws on the EDT. */
	static void popupQuietly(JTable t, int row, int col, String item) throws Exception {
		// Exceptions thrown on the EDT reach the default handler, so they are collected here. The
		// empty onEdt lets the queued popup action run before the handler is reset to null. The
		// list must stay empty.
		List<Throwable> thrown = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((th, e) -> thrown.add(e));
		popup(t, row, col, item);
		onEdt(() -> {});
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(List.of(), thrown);
	}

	/**
	 * Finds the first row whose column 0, trimmed, equals clave, and returns -1 when no row does.
	 */
	static int row(JTable t, String clave) {
		for (int r = 0; r < t.getRowCount(); r++)
			if (t.getValueAt(r, 0).toString().trim().equals(clave))
				return r;
		return -1;
	}

	/** Answers the JOptionPane titled so, from the test thread, while another dialog of the test is open. */
	static void press(String title, int option) throws Exception {
		JDialog d = Dialogs.waitFor(JDialog.class, title);
		onEdt(() -> Dialogs.find(d, JOptionPane.class).setValue(option));
	}

	/**
	 * Binds the arguments as parameters 1, 2 and so on, and returns every row as a list. CLOB
	 * values are read as strings so they compare equal to Java strings. Other values keep their
	 * JDBC type, such as Integer or java.sql.Date.
	 */
	static List<List<Object>> query(String sql, Object... args) throws Exception {
		try (Connection con = BD.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			List<List<Object>> rows = new ArrayList<>();
			while (rs.next()) {
				List<Object> row = new ArrayList<>();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++)
					row.add(rs.getObject(c) instanceof java.sql.Clob ? rs.getString(c) : rs.getObject(c));
				rows.add(row);
			}
			return rows;
		}
	}

	/**
	 * Reads a CSV file with CSVREAD in a throwaway in-memory H2 database and returns every value
	 * as a string. Single quotes in the folder path are doubled inside the SQL literal, and the
	 * to'do export folder exercises this.
	 */
	static List<List<Object>> csv(File folder, String name, String cols) throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:h2:mem:");
				Statement st = con.createStatement()) {
			ResultSet rs = st.executeQuery("select " + cols + " from CSVREAD('" + folder.toString().replace("'", "''") + "\\" + name + "')");
			List<List<Object>> rows = new ArrayList<>();
			while (rs.next()) {
				List<Object> row = new ArrayList<>();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++)
					row.add(rs.getString(c));
				rows.add(row);
			}
			return rows;
		}
	}

	/** 7 August 2001 written the way the dialog's "Fecha (...)" label shows. */
	static String dateAsLabelSays(Container c) {
		String label = Dialogs.all(c, JLabel.class).stream().map(JLabel::getText)
				.filter(l -> l.startsWith("Fecha")).findFirst().get();
		return label.substring(label.indexOf('(') + 1).replaceAll("\\).*", "").replace("dd", "07")
				.replace("mm", "08").replace("aaaa", "2001");
	}

	/**
	 * Builds a new FrmConfigCorpus with the argument and makes it the frame's only content.
	 * validate lays it out, so its tables have cell rectangles for the clicks.
	 */
	static FrmConfigCorpus corpus(int zertan) throws Exception {
		FrmConfigCorpus[] f = new FrmConfigCorpus[1];
		onEdt(() -> {
			f[0] = new FrmConfigCorpus(zertan);
			frame.getContentPane().removeAll();
			frame.add(f[0]);
			frame.validate();
		});
		return f[0];
	}

	/**
	 * Returns the TEI document for text i. The title and codigo carry TAG and i, text 1 is marked
	 * Original and the others Directo. The body holds a stage direction and two speeches, and the
	 * first speech has a TAT_COM comment inside a mixed stage.
	 */
	static String tei(int i) {
		return "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">\n"
				+ "<teiHeader>\n<fileDesc>\n<titleStmt>\n<title>" + TAG + " titulo " + i + "</title>\n<author>Autor</author>\n"
				+ "<translator>Trad " + i + "</translator>\n<language>Spanish</language>\n<tradmode>"
				+ (i == 1 ? "Original" : "Directo") + "</tradmode>\n</titleStmt>\n<publicationStmt>\n<date>05/03/1999</date>\n"
				+ "<codigo>" + TAG + "-" + i + "</codigo>\n<subcorpus>0</subcorpus>\n<genero>LA</genero>\n</publicationStmt>\n"
				+ "<sourceDesc>\n<p>Editorial_AGA: Ed   Coleccion: Col</p>\n</sourceDesc>\n</fileDesc>\n</teiHeader>\n"
				+ "<text>\n<body>\n<stage>Sala " + i + "</stage>\n"
				+ "<sp><speaker>ANA:</speaker>Hola " + i + "<stage type=\"mixed\">rie <!TAT_COM type=1!>nota " + i
				+ "<?TAT_COM?>x<!TAT_COM_END!><?TAT_COM_END?></stage></sp>\n"
				+ "<sp><speaker>JUAN:</speaker>Adios " + i + "</sp>\n</body>\n</text>\n</TEI>\n";
	}

	@BeforeAll
	static void addThreeTextsThroughAlinear() throws Exception {
		// Starts from BD.dbSortu, then shows a FrmAlinear in a visible frame so its button and
		// table can be clicked.
		BD.dbSortu();
		dir = tmp.toFile();
		FrmAlinear[] a = new FrmAlinear[1];
		onEdt(() -> {
			a[0] = new FrmAlinear(0);
			frame = new JFrame();
			frame.add(a[0]);
			frame.setSize(1500, 900);
			frame.setVisible(true);
		});
		// Each Cargar texto opens a file chooser, which is answered with that file. Joining the
		// answerer waits until the file has been picked.
		for (int i = 1; i <= 3; i++) {
			File xml = new File(dir, TAG + i + ".xml");
			Files.writeString(xml.toPath(), tei(i));
			Thread t = Dialogs.answer(xml);
			onEdt(() -> Dialogs.button(a[0], "Cargar texto").doClick());
			t.join();
		}
		JTable tabla = Dialogs.find(a[0], JTable.class);
		// Each loaded text is a column of row 0. Its popup asks three questions, answered Yes, OK
		// and OK. The new key is then looked up by codigo.
		for (int i = 0; i < 3; i++) {
			popup(tabla, 0, i, "Añadir a corpus", JOptionPane.YES_OPTION, JOptionPane.OK_OPTION, JOptionPane.OK_OPTION).join();
			onEdt(() -> {});
			claves[i] = (Integer) query("select clave from ttextos where codigo=?", TAG + "-" + (i + 1)).get(0).get(0);
		}
	}

	@AfterAll
	static void closeFrame() throws Exception {
		onEdt(frame::dispose);
	}

	@Test
	void editsMetadataRelationsAndSubcorpora() throws Exception {
		FrmConfigCorpus f = corpus(0);
		JTable textos = nth(f, JTable.class, 0), subcorpora = nth(f, JTable.class, 1);
		String k1 = "" + claves[0], k2 = "" + claves[1];

		// Añadir subcorpus asks for name and description.
		popup(subcorpora, 0, 0, "Añadir subcorpus");
		// The name goes into the first field and the description into the second. Setting the
		// option pane's value to OK_OPTION closes the dialog as accepted.
		JDialog ask = Dialogs.waitFor(JDialog.class, "Nombre y descripción del subcorpus: ");
		onEdt(() -> {
			nth(ask, JTextField.class, 0).setText(TAG);
			nth(ask, JTextField.class, 1).setText("prueba");
			Dialogs.find(ask, JOptionPane.class).setValue(JOptionPane.OK_OPTION);
		});
		// Waits for the queued action before tsubcorpus is read.
		onEdt(() -> {});
		int sub = (Integer) query("select clave from tsubcorpus where nombre=?", TAG).get(0).get(0);
		assertTrue(row(subcorpora, "" + sub) >= 0);

		// A double click edits the text; the date is typed the way its label shows.
		click(textos, row(textos, k1), 1, MouseEvent.BUTTON1, 2);
		EditarTextoBD ed = Dialogs.waitFor(EditarTextoBD.class, null);
		// Field 0 takes the author and field 3 the date. Combo 3 holds SubCorpus items, and the
		// one whose key matches the new subcorpus is selected.
		onEdt(() -> {
			nth(ed, JTextField.class, 0).setText("Autora nueva");
			nth(ed, JTextField.class, 3).setText(dateAsLabelSays(ed));
			@SuppressWarnings("unchecked")
			JComboBox<SubCorpus> combo = nth(ed, JComboBox.class, 3);
			for (int i = 0; i < combo.getItemCount(); i++)
				if (combo.getItemAt(i).getClave() == sub)
					combo.setSelectedIndex(i);
			Dialogs.button(ed, "Guardar Texto").doClick();
		});
		onEdt(() -> {});
		// 07/08/2001 must be stored as 7 August 2001, along with the new author and subcorpus key.
		assertEquals(List.of(List.of("Autora nueva", java.sql.Date.valueOf("2001-08-07"), sub)),
				query("select autor, fecha, subcorpus from ttextos where clave=?", claves[0]));

		// Reopened, it shows the saved values; its translations table adds and removes a relation.
		click(textos, row(textos, k1), 1, MouseEvent.BUTTON1, 2);
		EditarTextoBD ed2 = Dialogs.waitFor(EditarTextoBD.class, null);
		onEdt(() -> {
			assertEquals("Autora nueva", nth(ed2, JTextField.class, 0).getText());
			assertEquals("07/08/2001", nth(ed2, JTextField.class, 3).getText());
		});
		// Table 1 of the editor lists the text's translations.
		JTable traducciones = nth(ed2, JTable.class, 1);
		// On the blank row of the empty list, Eliminar relación has nothing to remove.
		popupQuietly(traducciones, 0, 0, "Eliminar relación");
		popup(traducciones, 0, 0, "Agregar nueva relación");
		FitxDialog choose = Dialogs.waitFor(FitxDialog.class, null);
		JTable lista = Dialogs.find(choose, JTable.class);
		onEdt(() -> {});
		// Double-clicking text 2 in the chooser adds the relation at once. trelaciones then holds
		// (text 1, text 2), and row 0 of the translations table shows key 2.
		click(lista, row(lista, k2), 1, MouseEvent.BUTTON1, 2);
		onEdt(() -> {});
		assertEquals(List.of(List.of(claves[0], claves[1])),
				query("select original, traduccion from trelaciones where original=?", claves[0]));
		assertEquals(k2, traducciones.getValueAt(0, 0).toString().trim());
		popup(traducciones, 0, 0, "Eliminar relación");
		// The confirmation is answered from the test thread while the editor stays open.
		press("Ventana de confirmación", JOptionPane.YES_OPTION);
		onEdt(() -> {});
		assertEquals(0, query("select * from trelaciones where original=?", claves[0]).size());
		onEdt(() -> Dialogs.button(ed2, "Guardar Texto").doClick());

		// Eliminar subcorpus gives its texts subcorpus 0.
		popup(subcorpora, row(subcorpora, "" + sub), 0, "Eliminar subcorpus");
		press("Ventana de confirmación", JOptionPane.YES_OPTION);
		onEdt(() -> {});
		assertEquals(0, query("select * from tsubcorpus where clave=?", sub).size());
		// Deleting the subcorpus moves text 1 back to subcorpus 0.
		assertEquals(0, query("select subcorpus from ttextos where clave=?", claves[0]).get(0).get(0));
		assertEquals(-1, row(subcorpora, "" + sub));
	}

	/**
	 * Opens the export options, types codigo as the filter and presses GUARDAR. It then answers
	 * the folder chooser with a new folder under dir and returns that folder.
	 */
	static File exportar(FrmConfigCorpus f, String codigo, String name) throws Exception {
		File out = new File(dir, name);
		out.mkdir();
		// The click is queued, not waited for, because the options dialog it opens must be filled
		// from this thread.
		SwingUtilities.invokeLater(Dialogs.button(f, "Exportar corpus")::doClick);
		ExportacionDialog d = Dialogs.waitFor(ExportacionDialog.class, null);
		onEdt(() -> {
			nth(d, JTextField.class, 0).setText(codigo);
			Dialogs.button(d, "GUARDAR").doClick();
		});
		Dialogs.answer(out).join();
		onEdt(() -> {});
		return out;
	}

	@Test
	void exportsTheCorpusImportsItBackAndDeletesAText() throws Exception {
		FrmConfigCorpus f = corpus(0);
		// SALIR in the export options asks for no folder.
		SwingUtilities.invokeLater(Dialogs.button(f, "Exportar corpus")::doClick);
		ExportacionDialog salir = Dialogs.waitFor(ExportacionDialog.class, null);
		onEdt(Dialogs.button(salir, "SALIR")::doClick);
		onEdt(() -> {});
		// Any file chooser still showing after SALIR is cancelled and counted, and none may be
		// found.
		List<JFileChooser> asked = new ArrayList<>();
		onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					asked.addAll(Dialogs.all(w, JFileChooser.class));
			asked.forEach(JFileChooser::cancelSelection);
		});
		assertEquals(0, asked.size());
		// A first, narrower export must not leave its rows in the second one.
		assertEquals(1, csv(exportar(f, TAG + "-1", "uno"), "ttextos.csv", "clave").size());
		// The apostrophe in the folder name tests the quoting in csv.
		File out = exportar(f, TAG, "to'do");
		// With three texts, each gives three sentences (9 in all) and one comment (3 in all).
		assertEquals(3, csv(out, "ttextos.csv", "clave").size());
		assertEquals(9, csv(out, "tfrases.csv", "clave").size());
		assertEquals(3, csv(out, "tcomentarios.csv", "clave").size());

		// Within one codigo, the higher clave sorts first, so after the import each copy's rows
		// come just before its original's rows.
		String sentences = "select t.codigo, f.tfrase, f.numfrase, f.numparrafo from ttextos t join tfrases f on f.texto=t.clave"
				+ " where t.codigo like ? order by t.codigo, t.clave desc, f.numfrase";
		String comments = "select t.codigo, f.numfrase, c.tfrase, c.tipo from ttextos t join tfrases f on f.texto=t.clave"
				+ " join tcomentarios c on c.frase=f.clave where t.codigo like ? order by t.codigo, t.clave desc";
		// Taken before the import: before has 3 rows per text and notes has 1 per text.
		List<List<Object>> before = query(sentences, TAG + "-%"), notes = query(comments, TAG + "-%");
		// Third sentence: second speaker row; the comment lies in a stage direction.
		assertEquals(2, before.get(2).get(3));
		assertEquals(1, notes.get(0).get(3));

		// Answers the import's folder chooser with out, then two OK prompts. The button is queued
		// only after the answerer has started.
		Thread t = Dialogs.answer(out, JOptionPane.OK_OPTION, JOptionPane.OK_OPTION);
		SwingUtilities.invokeLater(Dialogs.button(f, "Importar corpus")::doClick);
		t.join();
		onEdt(() -> {});
		// The database already held texts: each comes back once more, with its own sentences
		// and comments.
		List<List<Object>> after = query(sentences, TAG + "-%"), notesAfter = query(comments, TAG + "-%");
		// Builds the expected state: each text's three sentence rows twice and each comment twice.
		// For example, rows 0-2 of before become rows 0-5 of after.
		List<List<Object>> twice = new ArrayList<>(), notesTwice = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			twice.addAll(before.subList(3 * i, 3 * i + 3));
			twice.addAll(before.subList(3 * i, 3 * i + 3));
			notesTwice.addAll(List.of(notes.get(i), notes.get(i)));
		}
		assertEquals(twice, after);
		assertEquals(notesTwice, notesAfter);

		// Eliminar texto del corpus removes the imported copy of text 3 and its sentences.
		int copy = (Integer) query("select max(clave) from ttextos where codigo=?", TAG + "-3").get(0).get(0);
		JTable textos = nth(f, JTable.class, 0);
		// Lets queued EDT events run before the table is read.
		onEdt(() -> {});
		// Exportar texto writes that text and its sentences into the folder chosen.
		File one = Files.createTempDirectory("texto").toFile();
		// Yes to the question, the folder one to the chooser, then OK. Joining waits for the
		// export to finish.
		popup(textos, row(textos, "" + copy), 1, "Exportar texto", JOptionPane.YES_OPTION, one, JOptionPane.OK_OPTION).join();
		onEdt(() -> {});
		// Only the copy is written, together with its three sentences.
		assertEquals(List.of(List.of("" + copy)), csv(one, "ttextos.csv", "clave"));
		assertEquals(3, csv(one, "tfrases.csv", "clave").size());
		popup(textos, row(textos, "" + copy), 1, "Eliminar texto del corpus", JOptionPane.YES_OPTION).join();
		onEdt(() -> {});
		assertEquals(0, query("select * from ttextos where clave=?", copy).size());
		assertEquals(0, query("select * from tfrases where texto=?", copy).size());
		assertEquals(-1, row(textos, "" + copy));
	}

	@Test
	void importGivesEveryTextAndSentenceItsOwnNewKey() throws Exception {
		// Old keys are chosen so that each new text or sentence key equals the next old one; text
		// 1 is a translation of 0 and 2 of 1.
		int g, s;
		// Inserting one empty row into textos and one into frases, then deleting both, shows the
		// next generated keys, g and s. No such rows are left behind.
		try (Connection con = BD.getConnection(); Statement st = con.createStatement()) {
			st.executeUpdate("insert into textos (clave) values (null)", Statement.RETURN_GENERATED_KEYS);
			ResultSet rs = st.getGeneratedKeys();
			rs.next();
			g = rs.getInt(1);
			st.executeUpdate("insert into frases (clave) values (null)", Statement.RETURN_GENERATED_KEYS);
			rs = st.getGeneratedKeys();
			rs.next();
			s = rs.getInt(1);
			st.executeUpdate("delete from textos where clave=" + g);
			st.executeUpdate("delete from frases where clave=" + s);
		}
		File in = new File(dir, "crafted");
		in.mkdir();
		String head = "CLAVE,AUTOR,IDIOMA,TITULO,TRADUCTOR,ORIGEN,FECHA,AGA,EDITORIAL,COLECCION,MODO,CODIGO,SUBCORPUS,GENERO\n";
		String texts = head;
		for (int i = 0; i < 3; i++)
			texts += (g + i) + ",a,Spanish,t" + i + ",tr," + (i == 0 ? 0 : g + i - 1) + ",1999-03-05,,,,Directo," + TAG + "r" + i + ",0,LA\n";
		Files.writeString(new File(in, "textos.csv").toPath(), texts);
		// Text g gets sentences s and s+1, g+1 gets s+2 and s+3, and g+2 gets s+4. The comments
		// point to s (type 1) and s+3 (type 2).
		Files.writeString(new File(in, "frases.csv").toPath(), "CLAVE,TEXTO,TFRASE,NUMPARRAFO,NUMFRASE\n"
				+ s + "," + g + ",a0,1,0\n" + (s + 1) + "," + g + ",a1,2,1\n" + (s + 2) + "," + (g + 1) + ",b0,3,0\n"
				+ (s + 3) + "," + (g + 1) + ",b1,4,1\n" + (s + 4) + "," + (g + 2) + ",c0,5,0\n");
		Files.writeString(new File(in, "comentarios.csv").toPath(), "CLAVE,TFRASE,FRASE,TIPO\n1,nota a0," + s
				+ ",1\n2,nota b1," + (s + 3) + ",2\n");

		Thread t = Dialogs.answer(in, JOptionPane.OK_OPTION, JOptionPane.OK_OPTION);
		SwingUtilities.invokeLater(Dialogs.button(corpus(1), "Importar corpus")::doClick);
		t.join();
		onEdt(() -> {});

		// Each origen must equal the new key of the text before it, as read back after the import.
		List<List<Object>> texts2 = query("select clave, origen from textos where codigo like ? order by codigo", TAG + "r%");
		assertEquals(3, texts2.size());
		assertEquals(0, texts2.get(0).get(1));
		assertEquals(texts2.get(0).get(0), texts2.get(1).get(1));
		assertEquals(texts2.get(1).get(0), texts2.get(2).get(1));
		// The left join keeps sentences without a comment, with nulls in the last two columns.
		// Arrays.asList is used because List.of rejects null.
		assertEquals(List.of(Arrays.asList(TAG + "r0", "a0", 1, 0, "nota a0", 1), Arrays.asList(TAG + "r0", "a1", 2, 1, null, null),
				Arrays.asList(TAG + "r1", "b0", 3, 0, null, null), Arrays.asList(TAG + "r1", "b1", 4, 1, "nota b1", 2),
				Arrays.asList(TAG + "r2", "c0", 5, 0, null, null)),
				query("select t.codigo, f.tfrase, f.numparrafo, f.numfrase, c.tfrase, c.tipo from textos t join frases f"
						+ " on f.texto=t.clave left join comentarios c on c.frase=f.clave where t.codigo like ?"
						+ " order by t.codigo, f.numfrase", TAG + "r%"));
	}

	@Test
	void longListsShowEveryRowAndAClickOutsideTheRowsDoesNothing() throws Exception {
		// 201 more texts, more than 200 rows of 25 px in 5000 px, each a translation of text 1.
		try (Connection con = BD.getConnection(); Statement st = con.createStatement()) {
			// Each generated ttextos key is linked into trelaciones under the first added text.
			for (int i = 0; i < 201; i++) {
				st.executeUpdate("insert into ttextos (titulo, codigo, origen) values ('l', '" + TAG + "l" + i + "', 0)",
						Statement.RETURN_GENERATED_KEYS);
				ResultSet rs = st.getGeneratedKeys();
				rs.next();
				st.executeUpdate("insert into trelaciones (original, traduccion) values (" + claves[0] + ", " + rs.getInt(1) + ")");
			}
		}
		try {
			FrmConfigCorpus f = corpus(0);
			JTable textos = nth(f, JTable.class, 0);
			// Clicks below and to the right of the rows must not fail. The height check then
			// requires room for every row, for example 210 rows of 25 px need 5250 px.
			clickOutside(textos);
			assertTrue(textos.getHeight() >= textos.getRowCount() * textos.getRowHeight());
			click(textos, row(textos, "" + claves[0]), 1, MouseEvent.BUTTON1, 2);
			EditarTextoBD ed = Dialogs.waitFor(EditarTextoBD.class, null);
			JTable traducciones = nth(ed, JTable.class, 1);
			clickOutside(traducciones);
			assertTrue(traducciones.getHeight() >= traducciones.getRowCount() * traducciones.getRowHeight());
			popup(traducciones, 0, 0, "Agregar nueva relación");
			FitxDialog choose = Dialogs.waitFor(FitxDialog.class, null);
			JTable lista = Dialogs.find(choose, JTable.class);
			onEdt(() -> {});
			clickOutside(lista);
			assertTrue(lista.getHeight() >= lista.getRowCount() * lista.getRowHeight());
			// A search that finds nothing leaves a blank row, where Eliminar relación has nothing to remove.
			onEdt(() -> {
				nth(choose, JTextField.class, 0).setText(TAG + "ninguno");
				// Combo index 1 is chosen together with a search text that no code matches.
				nth(choose, JComboBox.class, 0).setSelectedIndex(1);
			});
			popupQuietly(lista, 0, 0, "Eliminar relación");
			// Both buttons are pressed before the finally block deletes the extra rows.
			onEdt(Dialogs.button(choose, "SALIR")::doClick);
			onEdt(Dialogs.button(ed, "Guardar Texto")::doClick);
		} finally {
			// Runs even when an assertion fails, so other tests never see the 201 extra texts or
			// their relations.
			try (Connection con = BD.getConnection(); Statement st = con.createStatement()) {
				st.executeUpdate("delete from trelaciones where original=" + claves[0]);
				st.executeUpdate("delete from ttextos where codigo like '" + TAG + "l%'");
			}
		}
	}

	@Test
	void aDateTypedAsTheLabelSaysIsKept() throws Exception {
		// Language, mode and genre are set to empty before the dialog is built from fitx.
		FitxDatuak fitx = new FitxDatuak();
		fitx.setMetaIdioma("");
		fitx.setMetaModoTraduccion("");
		fitx.setMetaGenero("");
		Date[] got = new Date[1];
		onEdt(() -> {
			CambiarMetadatos cm = new CambiarMetadatos(null, fitx, 1);
			// The listener keeps the date from the data the dialog passes on save.
			cm.setMetaListener(x -> got[0] = x.getMetaFecha());
			nth(cm, JTextField.class, 3).setText(dateAsLabelSays(cm));
			Dialogs.button(cm, "Guardar Texto").doClick();
		});
		// Milliseconds are compared, so the saved Date must be midnight of 7 August 2001 in the
		// default time zone, as java.sql.Date.valueOf gives.
		assertEquals(java.sql.Date.valueOf("2001-08-07").getTime(), got[0].getTime());
	}
}
