/*
 * Drives the Consultar Corpus window (FrmConsultas) against a small corpus that is built once
 * before all tests. The setup clears the rows left by earlier runs whose codes start with B6-,
 * makes two subcorpora and adds three tagged texts through TablaAlineacion.guardar_bd, with its
 * dialogs answered by a background thread. It then links the two translations to the original in
 * relaciones. Each test opens a window with open, fills fields, picks combo items with select and
 * presses FILTRAR through filtrar, comparing the code column of the result table. Swing work runs
 * on the event thread through onEdt, and every test reads the same static temp folder and database
 * rows.
 */
package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import Evvebex.FitxDatuak;
import Evvebex.TablaAlineacion;
import Ralronia.BD;
import testutil.Dialogs;

/**
 * Consultar Corpus over a corpus of three narrative texts added through Alinear's "Añadir a
 * corpus": an original (B6-ORIG) and two translations linked to it as Configurar Corpus does.
 */
class FrmConsultasTest {

	private static File dir;

	@BeforeAll
	static void corpus() throws Exception {
		BD.dbSortu();
		// Holds the generated XML files and the exports, and is shared by every test in the class.
		dir = Files.createTempDirectory("consultas").toFile();
		Connection con = BD.getConnection();
		// Rows of an earlier run in the same build folder are removed, so the texts are added anew.
		BD.ejecutar("delete from comentarios where frase in (select clave from frases where texto in (select clave from textos where codigo like 'B6-%'))", con);
		BD.ejecutar("delete from frases where texto in (select clave from textos where codigo like 'B6-%')", con);
		BD.ejecutar("delete from relaciones where original in (select clave from textos where codigo like 'B6-%')", con);
		// Texts are deleted last, after the comments, sentences and relations that point at them
		// by clave.
		BD.ejecutar("delete from textos where codigo like 'B6-%'", con);
		BD.ejecutar("delete from subcorpus where nombre like 'B6 %'", con);
		// B6-EN and B6-EU go into 'B6 uno' and B6-ORIG into 'B6 dos', which the subcorpus filter
		// test relies on.
		BD.ejecutar("insert into subcorpus (nombre,descripcion) values ('B6 uno',''),('B6 dos','')", con);
		int uno = BD.consultarClave("select clave from subcorpus where nombre='B6 uno'", con);
		int dos = BD.consultarClave("select clave from subcorpus where nombre='B6 dos'", con);
		BD.eguneratuGiltza("tipoAlineacion", "0");
		// If the lookup still gives -1 after the update, the key is created with 0, so the key
		// holds 0 either way.
		if (BD.consultarGiltza("tipoAlineacion").equals("-1"))
			BD.sortuGiltza("tipoAlineacion", "0");
		// Sentences 1 and 3 of the original both hold "zarbandu", which gives the search test its
		// two matches.
		int orig = add("B6-ORIG", "Spanish", "Ana Bsei", "", dos, "Zarbandu llega al puerto.",
				"El mar de Kwimbo estaba en calma.", "Luego zarbandu se fue.");
		// The second English sentence carries a comment tag of type 1 whose text "notabsei" wraps
		// "calm"; the observation test searches for both.
		int en = add("B6-EN", "English", "Ana Bsei", "Tom Bsei", uno, "Zarbo reaches the port.",
				"The Kwimbo sea was <!TAT_COM type=1!>notabsei<?TAT_COM?>calm<!TAT_COM_END!><?TAT_COM_END?>.",
				"Then zarbo left.");
		// Only this author is "Ana Bseiz", so the author filter can single out B6-EU.
		int eu = add("B6-EU", "Basque", "Ana Bseiz", "Miren Bsei", uno, "Zarbo portura iritsi da.",
				"Kwimbo itsasoa lasai zegoen.", "Gero zarbo joan zen.");
		// Both translations point at the original, so "Sin Traducción" keeps EN and EU and "Sin
		// Original" keeps ORIG.
		BD.ejecutar("insert into relaciones (original,traduccion) values (" + orig + "," + en + "),(" + orig + "," + eu + ")", con);
		con.close();
	}

	/** Loads a tagged text as Alinear's column 0 and adds it with "Añadir a corpus". */
	private static int add(String code, String lang, String author, String translator, int sub,
			String... frases) throws Exception {
		// Builds one paragraph whose sentences are numbered from 0; for example, three frases give
		// n="0", n="1" and n="2".
		String body = "<p n=\"1\">";
		for (int i = 0; i < frases.length; i++)
			body += "<s n=\"" + i + "\">" + frases[i] + "</s>";
		// The header carries the code and the subcorpus clave in the codigo and subcorpus
		// elements.
		Files.writeString(new File(dir, code + ".xml").toPath(), "<TEI>\n<teiHeader>\n<fileDesc>\n<titleStmt>\n<title>Titulo "
				+ code + "</title>\n<author>" + author + "</author>\n<translator>" + translator
				+ "</translator>\n<language>" + lang + "</language>\n<tradmode></tradmode>\n</titleStmt>\n"
				+ "<publicationStmt>\n<date></date>\n<codigo>" + code + "</codigo>\n<subcorpus>" + sub
				+ "</subcorpus>\n<genero></genero>\n</publicationStmt>\n<sourceDesc>\n"
				+ "<p>Editorial_AGA: Ed   Coleccion: Col</p>\n</sourceDesc>\n</fileDesc>\n</teiHeader>\n"
				+ "<text>\n<body>\n" + body + "</p>\n</body>\n</text>\n</TEI>\n");
		FitxDatuak f = new FitxDatuak();
		f.setKarpeta(dir.getPath());
		f.setIzena(code + ".xml");
		// A one-slot array lets the lambdas run on the event thread set and read the table.
		TablaAlineacion[] t = new TablaAlineacion[1];
		onEdt(() -> {
			t[0] = new TablaAlineacion(1, true);
			t[0].gehitu_zutabea(f);
		});
		// The answering thread starts before guardar_bd so that the dialogs it opens (a YES, then
		// two OKs) get answered while invokeAndWait waits.
		Thread d = Dialogs.answer(JOptionPane.YES_OPTION, JOptionPane.OK_OPTION, JOptionPane.OK_OPTION);
		onEdt(() -> {
			try {
				t[0].guardar_bd(0);
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions; invokeAndWait passes the wrapped one
				// back to the caller as an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
		// Joining makes sure all three answers were used before the database is queried.
		d.join();
		Connection con = BD.getConnection();
		int clave = BD.consultarClave("select clave from textos where codigo='" + code + "'", con);
		con.close();
		// A text that was not stored stops the setup with its code as the message.
		assertTrue(clave > 0, code);
		return clave;
	}

	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	private static FrmConsultas open(int zertan) throws Exception {
		FrmConsultas[] f = new FrmConsultas[1];
		onEdt(() -> f[0] = new FrmConsultas(zertan));
		// The listener checks the name the window reports when it closes, which happens at each
		// SALIR.
		f[0].setCloseListener(izena -> assertEquals("Consultas corpus", izena));
		return f[0];
	}

	private static void press(FrmConsultas f, String text) throws Exception {
		// Clicks every button whose text matches, each click on the event thread.
		for (AbstractButton b : Dialogs.all(f, AbstractButton.class))
			if (text.equals(b.getText()))
				onEdt(b::doClick);
	}

	/** FILTRAR; returns the table's code column, "<br>" dropped. */
	private static List<String> filtrar(FrmConsultas f) throws Exception {
		press(f, "FILTRAR");
		JTable t = Dialogs.find(f, JTable.class);
		List<String> codes = new ArrayList<>();
		for (int r = 0; r < t.getRowCount(); r++)
			codes.add(((String) t.getValueAt(r, 0)).replace("<br>", ""));
		return codes;
	}

	private static void select(JComboBox<?> c, String item) throws Exception {
		onEdt(() -> {
			// Index 0 is selected first, so a null or absent item leaves the first entry, which
			// the tests use to clear a filter; items are matched by String.valueOf.
			c.setSelectedIndex(0);
			for (int i = 0; item != null && i < c.getItemCount(); i++)
				if (item.equals(String.valueOf(c.getItemAt(i))))
					c.setSelectedIndex(i);
		});
	}

	private static List<String> items(JComboBox<?> c) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < c.getItemCount(); i++)
			l.add(String.valueOf(c.getItemAt(i)));
		return l;
	}

	@Test
	void searchListsEachMatchWithContextAndTranslationsAndExportsIt() throws Exception {
		FrmConsultas f = open(1);
		f.texto1.setText("zarbandu");
		select(f.cuantos, "1");
		// Matches on the first and the last sentence: one padding row before and after.
		assertEquals(Arrays.asList("", "B6-ORIG(1)", "B6-ORIG(2)", "B6-ORIG(2)", "B6-ORIG(3)", ""), filtrar(f));
		// The second child of the window's third component shows the match count: 2, one per
		// sentence that holds "zarbandu".
		assertEquals("2", ((JLabel) ((java.awt.Container) f.getComponent(2)).getComponent(1)).getText());
		JTable t = Dialogs.find(f, JTable.class);
		// The six columns are code and text pairs for the match and the two translations, as in
		// the TXT header below.
		assertEquals(6, t.getColumnCount());
		assertTrue(((String) t.getValueAt(1, 1)).contains("<span style='background-color:yellow'>Zarbandu</span> llega"));
		assertEquals("El mar de Kwimbo estaba en calma.", t.getValueAt(2, 1));
		String fila = t.getValueAt(1, 2) + " " + t.getValueAt(1, 3) + " " + t.getValueAt(1, 4) + " " + t.getValueAt(1, 5);
		assertTrue(fila.contains("B6-EN: (1)") && fila.contains("Zarbo reaches the port.")
				&& fila.contains("B6-EU: (1)") && fila.contains("Zarbo portura iritsi da."), fila);
		// The leading padding row has no value in its translation cells.
		assertEquals(null, t.getValueAt(0, 3));
		// Hovering a cell never set shows no tooltip.
		Rectangle c = t.getCellRect(0, 3, false);
		assertEquals("", t.getToolTipText(new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, c.x + 5, c.y + 5, 0, false)));

		// Both exports hold the listing; cells never set are written empty.
		File txt = new File(dir, "consulta.txt"), xls = new File(dir, "consulta.xls");
		// Answering with a File fills the save dialog that the export opens.
		Thread d = Dialogs.answer(txt);
		press(f, "EXPORTAR TXT");
		d.join();
		List<String> lines = Files.readAllLines(txt.toPath());
		// One header line plus the six table rows.
		assertEquals(7, lines.size());
		assertEquals("Code\tText\tCode\tText\tCode\tText", lines.get(0));
		// The padding row becomes five tabs between six empty cells.
		assertEquals("\t\t\t\t\t", lines.get(1));
		assertTrue(lines.get(2).startsWith("B6-ORIG(1)\tZarbandu llega al puerto.\tB6-E"), lines.get(2));
		d = Dialogs.answer(xls);
		press(f, "EXPORTAR XLS");
		d.join();
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
			// The last row index is zero-based, so 6 means the header plus six rows.
			assertEquals(6, wb.getSheetAt(0).getLastRowNum());
			Row r = wb.getSheetAt(0).getRow(2);
			assertEquals("Zarbandu llega al puerto.", r.getCell(1).getStringCellValue());
			assertEquals("", wb.getSheetAt(0).getRow(6).getCell(5).getStringCellValue());
		}
		press(f, "SALIR");
	}

	@Test
	@Timeout(60)
	void wordsFoundAtTheSamePlaceGoToTheEarlierWord() throws Exception {
		FrmConsultas f = open(1);
		f.texto1.setText("zarbandu");
		f.texto2.setText("zarbandu llega");
		// Both words match at the start of sentence 1, yet the sentence is listed once and only
		// "Zarbandu" is highlighted.
		assertEquals(Arrays.asList("B6-ORIG(1)"), filtrar(f));
		assertEquals("<html><span style='background-color:yellow'>Zarbandu</span> llega al puerto.</html>",
				Dialogs.find(f, JTable.class).getValueAt(0, 1));
		press(f, "SALIR");
	}

	@Test
	void distanceSearchSkipsAnEmptyText() throws Exception {
		FrmConsultas f = open(1);
		f.texto1.setText("kwimbo");
		f.texto3.setText("calma");
		// distancia3_1 ties texto3 to texto1; in the second search texto1 is empty and
		// distancia3_2 ties texto3 to texto2 instead.
		select(f.distancia3_1, "3");
		assertEquals(Arrays.asList("B6-ORIG(2)"), filtrar(f));
		f.texto1.setText("");
		f.texto2.setText("kwimbo");
		select(f.distancia3_1, null);
		select(f.distancia3_2, "3");
		assertEquals(Arrays.asList("B6-ORIG(2)"), filtrar(f));
		press(f, "SALIR");
	}

	@Test
	void filtersNarrowTheTextsSearched() throws Exception {
		FrmConsultas f = open(1);
		f.texto1.setText("kwimbo");
		// With no filter all three texts match "kwimbo" in sentence 2, listed in this code order.
		assertEquals(Arrays.asList("B6-EN(2)", "B6-EU(2)", "B6-ORIG(2)"), filtrar(f));
		select(f.idioma1, "English");
		assertEquals(Arrays.asList("B6-EN(2)"), filtrar(f));
		select(f.idioma1, null);
		select(f.autores, "Ana Bseiz");
		assertEquals(Arrays.asList("B6-EU(2)"), filtrar(f));
		select(f.autores, null);
		select(f.subcorpus, "B6 dos");
		assertEquals(Arrays.asList("B6-ORIG(2)"), filtrar(f));
		select(f.subcorpus, null);
		select(f.especial, "Sin Traducci\u00f3n");
		assertEquals(Arrays.asList("B6-EN(2)", "B6-EU(2)"), filtrar(f));
		select(f.especial, "Sin Original");
		assertEquals(Arrays.asList("B6-ORIG(2)"), filtrar(f));
		press(f, "SALIR");
	}

	@Test
	void observationSearchKeepsOnlyCommentedSentences() throws Exception {
		FrmConsultas f = open(1);
		f.observacion.setText("notabsei");
		assertEquals(Arrays.asList("B6-EN(2)"), filtrar(f));
		String frase = (String) Dialogs.find(f, JTable.class).getValueAt(0, 1);
		// A matched comment is shown as a span of class comment that wraps its text, followed by
		// the word it annotates.
		assertTrue(frase.contains("<span class='comment'") && frase.contains("notabsei</span>calm</span>"), frase);
		// By observation type, within the B6 texts.
		f.observacion.setText("");
		f.codigo.setText("B6-");
		// Item 0 is skipped; the item with clave 1 matches the type of the comment in B6-EN, and
		// codigo "B6-" keeps the search to these texts.
		onEdt(() -> {
			for (int i = 1; i < f.observaciones.getItemCount(); i++)
				if (f.observaciones.getItemAt(i).getClave() == 1)
					f.observaciones.setSelectedIndex(i);
		});
		assertEquals(Arrays.asList("B6-EN(2)"), filtrar(f));
		press(f, "SALIR");
	}

	@Test
	void reopeningOrSwitchingEnvironmentShowsTheFullLists() throws Exception {
		FrmConsultas f = open(1);
		// A narrowed search comes before closing, so the reopened window shows that its lists were
		// not left narrowed.
		f.codigo.setText("B6-ORIG");
		filtrar(f);
		press(f, "SALIR");
		f = open(1);
		assertTrue(items(f.autores).containsAll(Arrays.asList("Ana Bsei", "Ana Bseiz")));
		assertTrue(items(f.titulos).containsAll(Arrays.asList("Titulo B6-ORIG", "Titulo B6-EN", "Titulo B6-EU")));
		assertTrue(items(f.subcorpus).containsAll(Arrays.asList("Todos", "B6 uno", "B6 dos")));
		press(f, "SALIR");
		// Cine/Teatro links the t-prefixed tables instead.
		f = open(0);
		assertFalse(items(f.titulos).contains("Titulo B6-ORIG"));
		press(f, "SALIR");
	}
}
