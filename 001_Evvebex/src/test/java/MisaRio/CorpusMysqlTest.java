/*
 * Drives the alignment window against a MySQL corpus and checks the rows it writes, and runs
 * BD.copiarTextos from that corpus into the embedded database. Before all tests, vaciar empties
 * each corpus table and sets its auto-increment start one past the embedded table's highest clave,
 * keeping those starts in desde. After all tests, the embedded rows of frases, comentarios and
 * palabras at or above those starts are deleted. The tests share one corpus, so their queries pick
 * rows by clave order, title or a key read back rather than by fixed keys. rows flattens any
 * result to a string, so results from both databases compare as text.
 */
package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import Ralronia.BD;
import testutil.Dialogs;

/**
 * The MySQL corpus database on the local MariaDB that .ci/mariadb.sh sets up: the
 * alignment window's BASE DATOS and BD.copiarTextos.
 */
@Timeout(120)
class CorpusMysqlTest {

	static final String CORPUS = "jdbc:mysql://localhost:3306/corpus";
	static final String[] TABLAS = { "textos", "frases", "comentarios", "palabras" };
	/**
	 * One entry per TABLAS entry, in the same order; vaciar fills it and borrarCopias reads it.
	 */
	static final String[] desde = new String[4];

	static Connection corpus() throws SQLException {
		return DriverManager.getConnection(CORPUS, "root", "");
	}

	/** The rows of a query, columns joined by spaces and rows by "|". */
	static String rows(Connection c, String sql) throws SQLException {
		StringBuilder sb = new StringBuilder();
		try (ResultSet r = c.createStatement().executeQuery(sql)) {
			while (r.next()) {
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
					sb.append(i > 1 ? " " : sb.length() > 0 ? "|" : "").append(r.getString(i));
			}
		}
		return sb.toString();
	}

	/**
	 * The corpus starts empty, its keys above the embedded database's, so that copies of it never
	 * meet a key already there; the copies are taken out of the embedded database afterwards.
	 */
	@BeforeAll
	static void vaciar() throws Exception {
		BD.dbSortu();
		try (Connection h2 = BD.getConnection(); Connection my = corpus(); Statement s = my.createStatement()) {
			for (int i = 0; i < TABLAS.length; i++) {
				// coalesce makes an empty embedded table start at 1. Example: a highest clave of
				// 41 gives "42".
				desde[i] = rows(h2, "select coalesce(max(clave), 0) + 1 from " + TABLAS[i]);
				// TRUNCATE resets the counter, so the ALTER has to follow it.
				s.execute("TRUNCATE TABLE " + TABLAS[i]);
				s.execute("ALTER TABLE " + TABLAS[i] + " AUTO_INCREMENT = " + desde[i]);
			}
		}
	}

	@AfterAll
	static void borrarCopias() throws Exception {
		try (Connection h2 = BD.getConnection(); Statement s = h2.createStatement()) {
			// Starts at 1, so textos is left alone and only the copied frases, comentarios and
			// palabras are removed.
			for (int i = 1; i < TABLAS.length; i++)
				s.execute("delete from " + TABLAS[i] + " where clave >= " + desde[i]);
		}
	}

	@Test
	void baseDatosStoresTheAlignedTextsUnderTheNextTraduccion() throws Exception {
		String[] textos = { null,
				GUITest.tei("Uno", "Spanish", "<p n=\"1\"><s n=\"1\">Hola, amigo.</s><s n=\"2\">¿Adiós?</s></p>"),
				GUITest.tei("Two", "English", "<p n=\"1\"><s n=\"1\">Hello friend.</s></p>") };
		Dialogs.answer(JOptionPane.YES_OPTION);
		// invokeLater rather than invokeAndWait, so this thread is free to go on and wait for the
		// window.
		SwingUtilities.invokeLater(() -> new AlineaNarrativo().alinear(textos, 2));
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		// Pressed twice, each time answered with two OKs. The assertion below expects both texts
		// stored twice, with traduccion 1 and then 2.
		GUITest.pulsar(u, "BASE DATOS", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION);
		GUITest.pulsar(u, "BASE DATOS", JOptionPane.OK_OPTION, JOptionPane.OK_OPTION);
		SwingUtilities.invokeAndWait(u::dispose);

		try (Connection my = corpus()) {
			assertEquals("Uno Spanish Autor T Directo 1|Two English Autor T Directo 1|"
					+ "Uno Spanish Autor T Directo 2|Two English Autor T Directo 2",
					rows(my, "select titulo, idioma, autor, traductor, modo, traduccion from textos order by clave"));
			// The lowest clave is the first stored Uno, so these checks cover only the first
			// press.
			String uno = "(select min(clave) from textos)";
			assertEquals("Hola, amigo. 1|¿Adiós? 2",
					rows(my, "select tfrase, numfrase from frases where texto = " + uno + " order by clave"));
			// Words keep their position in the sentence without punctuation: "Hola, amigo." gives
			// Hola 1 and amigo 2.
			assertEquals("Hola 1|amigo 2|Adiós 1", rows(my, "select tpalabra, posenfrase from palabras where frase in "
					+ "(select clave from frases where texto = " + uno + ") order by clave"));
			// The row igualar pads the shorter text with is not stored.
			assertEquals("Hello friend. 1", rows(my, "select tfrase, numfrase from frases where texto = "
					+ "(select clave from textos where titulo = 'Two' order by clave limit 1)"));
			// Each press stores Hola, amigo and Adiós plus Hello and friend, which is five words;
			// two presses give 10.
			assertEquals("10", rows(my, "select count(*) from palabras where frase in "
					+ "(select clave from frases where texto in (select clave from textos))"));
		}
	}

	@Test
	void copiarTextosCopiesFrasesComentariosAndPalabrasKeepingTheirKeys() throws Exception {
		String frase;
		try (Connection my = corpus(); Statement s = my.createStatement()) {
			// Inserted directly into the corpus. Its clave comes from the AUTO_INCREMENT that
			// vaciar set, so it lies above every embedded key.
			s.execute("insert into frases (texto, tfrase, numfrase) values (0, 'Copia, sí.', 3)");
			frase = rows(my, "select max(clave) from frases");
			s.execute("insert into comentarios (tfrase, frase, tipo) values ('Nota', " + frase + ", 1)");
			s.execute("insert into palabras (tpalabra, posenfrase, frase) values ('Copia', 1, " + frase + ")");
		}
		System.setProperty("corpus.url", CORPUS);
		BD.copiarTextos();

		try (Connection my = corpus(); Connection h2 = BD.getConnection()) {
			String sql = "select clave, texto, tfrase, numfrase from frases where clave = " + frase;
			// The same query on both databases; equal strings show the copy kept the clave and
			// every other column.
			assertEquals(rows(my, sql), rows(h2, sql));
			sql = "select clave, tfrase, frase, tipo from comentarios where frase = " + frase;
			assertEquals(rows(my, sql), rows(h2, sql));
			// A count of 1 shows the copy added exactly one row, with no duplicate.
			assertEquals("1", rows(h2, "select count(*) from comentarios where frase = " + frase));
			sql = "select clave, tpalabra, posenfrase, frase from palabras where frase = " + frase;
			assertEquals(rows(my, sql), rows(h2, sql));
			assertEquals("1", rows(h2, "select count(*) from palabras where frase = " + frase));
		}
	}

	/**
	 * BASE DATOS on the texts of a new alignment window, after ELIMINAR on row 1 of the given
	 * column (0: none), answering the dialogs titled as given.
	 */
	static void baseDatos(String[] textos, int columna, String... titulos) throws Exception {
		Dialogs.answer(JOptionPane.YES_OPTION);
		SwingUtilities.invokeLater(() -> new AlineaNarrativo().alinear(textos, 2));
		UserAlinea u = Dialogs.waitFor(UserAlinea.class, "MisaRio");
		if (columna > 0) {
			// Selects the cell first, because ELIMINAR acts on the selection.
			GUITest.pulsar(u.texto[columna][1]);
			SwingUtilities.invokeAndWait(() -> Dialogs.button(u, "ELIMINAR").doClick());
		}
		// invokeLater, because the click opens modal dialogs. The titles are then awaited and
		// answered one at a time, in the order given.
		SwingUtilities.invokeLater(() -> Dialogs.button(u, "BASE DATOS").doClick());
		for (String titulo : titulos) {
			Dialogs.waitFor(Window.class, titulo);
			Dialogs.answer(JOptionPane.OK_OPTION).join();
		}
		SwingUtilities.invokeAndWait(u::dispose);
	}

	@Test
	void baseDatosTellsWhenATextIsNotStored() throws Exception {
		String antes;
		try (Connection my = corpus()) {
			// The highest textos key before these steps. The finally block deletes every row
			// stored above it, even when an assertion fails.
			antes = rows(my, "select coalesce(max(clave), 0) from textos");
		}
		try {
			// A row removed from a text two rows shorter than the other.
			baseDatos(new String[] { null, GUITest.tei("Uno", "Spanish", "<p n=\"1\"><s n=\"1\">Uno.</s><s n=\"2\">Dos.</s>"
					+ "<s n=\"3\">Tres.</s><s n=\"4\">Cuatro.</s></p>"),
					GUITest.tei("Two", "English", "<p n=\"1\"><s n=\"1\">One.</s><s n=\"2\">Two.</s></p>") }, 2, " ", " ");
			try (Connection my = corpus()) {
				// The English text loses row 1, so only "Two." is stored, numbered 1.
				assertEquals("Two. 1", rows(my, "select tfrase, numfrase from frases where texto = "
						+ "(select max(clave) from textos where titulo = 'Two')"));
			}
			// A translation mode longer than its column.
			baseDatos(new String[] { null, GUITest.tei("Uno", "Spanish", "<p n=\"1\"><s n=\"1\">Hola.</s></p>"),
					GUITest.tei("Two", "English", "<p n=\"1\"><s n=\"1\">Hello.</s></p>")
							.replace("Directo", "Traducción indirecta a través del inglés") }, 0, " ", "ERROR");
		} finally {
			try (Connection my = corpus(); Statement s = my.createStatement()) {
				// Children are deleted before their parents: palabras, then frases, then textos.
				s.execute("delete from palabras where frase in (select clave from frases where texto > " + antes + ")");
				s.execute("delete from frases where texto > " + antes);
				s.execute("delete from textos where clave > " + antes);
			}
		}
	}
}
