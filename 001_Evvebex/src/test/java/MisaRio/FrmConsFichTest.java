/*
 * Tests the word-count tab on two small .txt files written to a temporary folder before each test.
 * Each test gets a fresh frame, and its checkboxes, bound fields and tables are picked by their
 * position in the form. A file chooser answered with both files loads them. consultar sets case
 * sensitivity and bounds, presses Consultar and reads the alphabetical table. The export test
 * opens the written .xls with Apache POI.
 */
package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Evvebex.TablaResultado;
import Evvebex.TablaTextos;
import Ralronia.BD;
import testutil.Dialogs;

/**
 * The "Consultar ficheros" tab: load .txt files, count their words, export the counts.
 */
class FrmConsFichTest {

	@TempDir
	Path dir;
	File a, b;
	JFrame frame;
	FrmConsFich form;
	/**
	 * The first checkbox sets case sensitivity, and the second sets number stripping, which starts
	 * ticked.
	 */
	JCheckBox difMayMin, quitarNumeros;
	/**
	 * Minimum and maximum counts; an empty field sets no bound.
	 */
	JTextField minimo, maximo;
	JTable textos, alfabetico, cantidad;


	/**
	 * Clicks every button with this text, each on the EDT and waited for. A modal dialog it opens
	 * therefore needs an answerer already running.
	 */
	private void click(String text) throws Exception {
		for (AbstractButton x : Dialogs.all(form, AbstractButton.class))
			if (text.equals(x.getText()))
				SwingUtilities.invokeAndWait(x::doClick);
	}

	/** Word -> count as a results table shows them, in its order. */
	private static Map<String, Integer> rows(JTable t) {
		// Insertion order keeps the table's row order, and rows with an empty word are skipped.
		Map<String, Integer> m = new LinkedHashMap<>();
		for (int r = 0; r < t.getRowCount(); r++)
			if (!"".equals(t.getValueAt(r, 0)))
				m.put((String) t.getValueAt(r, 0), (Integer) t.getValueAt(r, 1));
		return m;
	}

	private Map<String, Integer> consultar(boolean mayMin, String min, String max) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			difMayMin.setSelected(mayMin);
			minimo.setText(min);
			maximo.setText(max);
		});
		click("Consultar");
		return rows(alfabetico);
	}

	private void cargar() throws Exception {
		// The cast passes the array as one answer, a multi-file selection, rather than as two
		// varargs.
		Thread t = Dialogs.answer((Object) new File[] { a, b });
		click("Cargar textos");
		t.join();
	}

	@BeforeEach
	void open() throws Exception {
		BD.dbSortu();
		a = dir.resolve("a.txt").toFile();
		b = dir.resolve("b.txt").toFile();
		// With digits removed and case merged, a.txt gives casa 4 (Casa, casa, casa1, casa) and
		// perro 1. b.txt gives casa 2 and gato 1.
		Files.writeString(a.toPath(), "Casa casa 2024, perro.\n«casa1» (casa)");
		Files.writeString(b.toPath(), "casa Casa  gato 2024");
		SwingUtilities.invokeAndWait(() -> {
			form = new FrmConsFich(1);
			frame = new JFrame();
			frame.add(form);
			frame.setSize(1500, 800);
			frame.setVisible(true);
		});
		List<JCheckBox> boxes = Dialogs.all(form, JCheckBox.class);
		difMayMin = boxes.get(0);
		quitarNumeros = boxes.get(1);
		List<JTextField> fields = Dialogs.all(form, JTextField.class);
		minimo = fields.get(0);
		maximo = fields.get(1);
		textos = Dialogs.find(Dialogs.find(form, TablaTextos.class), JTable.class);
		List<JTable> res = Dialogs.all(Dialogs.find(form, TablaResultado.class), JTable.class);
		alfabetico = res.get(0);
		cantidad = res.get(1);
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	@Test
	void loadsTwoFilesCountsTheirWordsAndExportsThem() throws Exception {
		cargar();
		assertEquals(2, textos.getRowCount());
		assertEquals("b.txt", textos.getValueAt(1, 0));
		// Loading stores the folder, with a trailing separator, under key cargarFicheros.
		assertEquals(dir + File.separator, BD.consultarGiltza("cargarFicheros"));

		// Numbers removed by default ("casa1" counts as "casa"), case merged, alphabetical order.
		assertEquals(Map.of("casa", 6, "gato", 1, "perro", 1), consultar(false, "", ""));
		assertEquals(List.of("casa", "gato", "perro"), new ArrayList<>(rows(alfabetico).keySet()));
		assertEquals("casa", cantidad.getValueAt(0, 0));
		// Case-sensitive: Casa appears once in each file (2), and casa appears 3 times in a.txt
		// and once in b.txt (4).
		assertEquals(Map.of("Casa", 2, "casa", 4, "gato", 1, "perro", 1), consultar(true, "", ""));
		assertEquals(Map.of("casa", 6), consultar(false, "2", ""));

		File xls = dir.resolve("out.xls").toFile();
		Thread t = Dialogs.answer(xls);
		click("Exportar");
		t.join();
		try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(xls))) {
			assertEquals("Orden alfabético", wb.getSheetName(0));
			assertEquals("Orden de cantidad", wb.getSheetName(1));
			assertEquals("Resumen", wb.getSheetName(2));
			for (int s = 0; s < 2; s++) {
				Sheet sheet = wb.getSheetAt(s);
				assertEquals("Palabra", sheet.getRow(0).getCell(0).getStringCellValue());
				assertEquals("Cuenta", sheet.getRow(0).getCell(1).getStringCellValue());
				Row row = sheet.getRow(1);
				assertEquals("casa", row.getCell(0).getStringCellValue());
				assertEquals(6, (int) row.getCell(1).getNumericCellValue());
				// The last query kept only casa, so sheet row 2 does not exist.
				assertEquals(null, sheet.getRow(2));
			}
			// Resumen: totals over all words, then over those that pass the filter.
			Sheet sum = wb.getSheetAt(2);
			// 8 = 6+1+1 word occurrences and 3 distinct words. With minimum 2, only casa passes,
			// hence 1.
			assertEquals("8", sum.getRow(0).getCell(1).getStringCellValue());
			assertEquals("3", sum.getRow(1).getCell(1).getStringCellValue());
			assertEquals("1", sum.getRow(3).getCell(1).getStringCellValue());
		}
	}

	@Test
	void eliminarDropsAFileAndQuitarNumerosAppliesToTheNextLoad() throws Exception {
		cargar();
		// Right click on b.txt, Eliminar, confirm.
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = textos.getCellRect(1, 0, true);
			textos.dispatchEvent(new MouseEvent(textos, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		// The menu is searched after the right-click has been handled on the EDT.
		JMenuItem eliminar = null;
		for (Window w : Window.getWindows())
			for (JMenuItem i : Dialogs.all(w, JMenuItem.class))
				if (i.isShowing() && "Eliminar".equals(i.getText()))
					eliminar = i;
		// The answerer starts first because Eliminar asks for confirmation in a modal dialog.
		Thread t = Dialogs.answer(JOptionPane.YES_OPTION);
		SwingUtilities.invokeAndWait(eliminar::doClick);
		t.join();
		assertEquals(1, textos.getRowCount());
		assertEquals("a.txt", textos.getValueAt(0, 0));
		assertEquals(Map.of("casa", 4, "perro", 1), consultar(false, "", ""));

		// Unticked, the next files keep their digits: "2024" and "casa1" are words of their own.
		SwingUtilities.invokeAndWait(() -> quitarNumeros.setSelected(false));
		cargar();
		// The stripped a.txt still counts casa 4 and perro 1. The new a.txt adds casa 3, casa1,
		// 2024 and perro, and b.txt adds casa 2, gato and 2024, giving casa 9.
		assertEquals(Map.of("casa", 9, "casa1", 1, "2024", 2, "gato", 1, "perro", 2), consultar(false, "", ""));
		// Both bounds are inclusive; a count sorts highest first.
		assertEquals(Map.of("2024", 2, "perro", 2), consultar(false, "2", "2"));
		// Case-sensitive with maximum 3: casa (6) drops out. Casa 3 sorts first, then 2024 and
		// perro at 2, then the words with 1.
		consultar(true, "", "3");
		assertEquals(List.of(3, 2, 2, 1), List.of(cantidad.getValueAt(0, 1), cantidad.getValueAt(1, 1),
				cantidad.getValueAt(2, 1), cantidad.getValueAt(3, 1)));
	}
}
