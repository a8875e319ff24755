/*
 * Tests the Poesía environment through the real forms, using the helpers in LimpiarEtiquetarTest.
 * etiquetar tags a plain text and saves it as an .xml, which FrmAlinear then loads into its next
 * column. The extra values given to click and popup answer, in order, the dialogs that the action
 * opens, so their number and order must match what the form shows.
 */
package MisaRio;

import static MisaRio.LimpiarEtiquetarTest.NL;
import static MisaRio.LimpiarEtiquetarTest.click;
import static MisaRio.LimpiarEtiquetarTest.column;
import static MisaRio.LimpiarEtiquetarTest.etiquetar;
import static MisaRio.LimpiarEtiquetarTest.onEdt;
import static MisaRio.LimpiarEtiquetarTest.popup;
import static MisaRio.LimpiarEtiquetarTest.shown;
import static MisaRio.LimpiarEtiquetarTest.text;
import static MisaRio.LimpiarEtiquetarTest.txt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import Ralronia.BD;
import testutil.Dialogs;

/** The Poesía environment (Zertan 2): tagging, and the tagged verses in Alinear. */
class PoesiaTest {

	/**
	 * Two stanzas with a blank line between them, seven verses in all; split("\n+") merges the
	 * blank line and drops the trailing empty string, giving the seven rows that tagging should
	 * produce.
	 */
	static final String POEMA = "Verde que te quiero verde,\nverde viento,\nverdes ramas,\nel barco sobre la mar\n\n"
			+ "y el caballo en la montaña.\nCon la sombra en la cintura\nella sueña en su baranda\n";

	static final int YES = JOptionPane.YES_OPTION, OK = JOptionPane.OK_OPTION;

	/**
	 * text removes the html and any leading "digits#: " prefix, and trim removes the edge spaces,
	 * so cells can be compared with bare verses.
	 */
	static List<String> texts(List<Object> cells) {
		List<String> l = new ArrayList<>();
		for (Object c : cells)
			l.add(text(c).trim());
		return l;
	}

	@Test
	void poetryTaggingGivesOneParagraphPerStanzaAndOneRowPerVerse() throws Exception {
		FrmEtiquetar e = onEdt(() -> new FrmEtiquetar(2));
		// The leading newline is skipped, and a blank-looking " " line followed by an empty line
		// makes a single stanza break; sentence numbers continue into the second stanza (3), and
		// each verse after the first gets a leading space.
		assertEquals("<p n=\"1\"><s n=\"1\">Uno</s><s n=\"2\"> dos,</s></p>" + NL
				+ "<p n=\"2\"><s n=\"3\">tres.</s></p>" + NL, e.etiquetarPoesia("\nUno\ndos,\n \n\ntres.\n", 3));

		List<Object> preview = new ArrayList<>();
		// nanoTime makes the code, and so the .xml name, unique from run to run.
		String codigo = "P4-" + System.nanoTime();
		File xml = etiquetar(2, txt("poema.txt", POEMA), "Romance", "", codigo, 1, preview);
		assertEquals(List.of(POEMA.split("\n+")), texts(preview));
		assertTrue(Files.readString(xml.toPath()).contains("<body>" + NL + "<p n=\"1\"><s n=\"1\">Verde que te quiero verde,</s>"
				+ "<s n=\"2\"> verde viento,</s>"));
	}

	@Test
	void poetryColumnsAlignCombineSaveReloadAndGoToTheCorpus() throws Exception {
		// Makes and seeds the database that Añadir a corpus and FrmConsultas use below.
		BD.dbSortu();
		String code = "P4-" + System.nanoTime();
		File orig = etiquetar(2, txt("es.txt", POEMA), "Romance", "", code + "es", 1, new ArrayList<>());
		File tr = etiquetar(2, txt("en.txt", "Green, how I want you green.\nGreen wind.\nGreen branches.\n"
				+ "The ship out on the sea\n\nand the horse on the mountain.\nShadow around her waist\nshe dreams on her balcony\n"),
				"Ballad", "", code + "en", 2, new ArrayList<>());
		FrmAlinear a = shown(() -> new FrmAlinear(2));
		click(a, "Cargar texto", orig);
		click(a, "Cargar texto", tr);
		JTable t = Dialogs.find(a, JTable.class);
		assertEquals(List.of(POEMA.split("\n+")), texts(column(t, 0)));
		assertEquals("Green wind.", texts(column(t, 1)).get(1));

		// Selects rows 1 and 2 of column 1 and confirms with Yes; the two verses become row 1, so
		// column 1 ends up one row shorter than column 0.
		popup(t, 1, 2, 1, "Combinar", YES);
		assertEquals("Green wind.  Green branches.", texts(column(t, 1)).get(1));
		List<Object> rows0 = column(t, 0), rows1 = column(t, 1);

		File taf = new File(orig.getParent(), "poema.taf");
		// Save alignment answers an OK, then the file chooser, then another OK.
		click(a, "Guardar alineación", OK, taf, OK);
		click(a, "Cargar alineación", YES, taf);
		assertEquals(rows0, column(t, 0));
		assertEquals(rows1, column(t, 1));

		File xml = new File(orig.getParent(), "guardado.xml");
		popup(t, 0, 0, 1, "Guardar XML", OK, xml);
		assertTrue(Files.readString(xml.toPath()).contains("<s n=\"1\"> Green wind.  Green branches.</s>"));

		File tmx = new File(orig.getParent(), "poema.tmx");
		// TMX saving opens four dialogs, and the file is the third one answered.
		click(a, "Guardar TMX", OK, OK, tmx, OK);
		click(a, "Cargar TMX", tmx);
		assertEquals(texts(rows0), texts(column(t, 0)));
		// The shorter column gets the empty <seg> its missing row was written with.
		List<String> padded = texts(rows1);
		padded.add("");
		assertEquals(padded, texts(column(t, 1)));

		// Added to the corpus, a verse is found by Consultar Corpus in Poesía.
		click(a, "Cargar alineación", YES, taf);
		// Adds the loaded alignment to the corpus from row 0 of column 0, answering Yes, OK, OK.
		popup(t, 0, 0, 0, "Añadir a corpus", YES, OK, OK);
		FrmConsultas c = onEdt(() -> new FrmConsultas(2));
		c.texto1.setText("baranda");
		c.codigo.setText(code + "es");
		click(c, "FILTRAR");
		JTable found = Dialogs.find(c, JTable.class);
		// "baranda" is in verse 7 of the Spanish text, so the hit is labelled with the code and
		// (7).
		assertEquals(code + "es(7)", ((String) found.getValueAt(0, 0)).replace("<br>", ""));
		assertEquals("ella sueña en su baranda", text(found.getValueAt(0, 1)).trim());
	}
}
