package MisaRio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import Ralronia.BD;
import testutil.Dialogs;

/** Limpiar and Etiquetar (theatre, narrative) through the real forms; the helpers serve the other Alinear tests too. */
class LimpiarEtiquetarTest {

	static final String NL = System.lineSeparator();

	static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	/** Builds the panel on the EDT and shows it in a frame, as the main window's tab would. */
	static <T extends JComponent> T shown(Callable<T> c) throws Exception {
		return onEdt(() -> {
			T panel = c.call();
			JFrame f = new JFrame();
			f.add(panel);
			f.setSize(1500, 900);
			f.setVisible(true);
			return panel;
		});
	}


	/** Presses the button (or menu item) with that text inside c, answering the dialogs it opens. */
	static void click(Component c, String text, Object... answers) throws Exception {
		AbstractButton b = Dialogs.all(c, AbstractButton.class).stream().filter(x -> text.equals(x.getText())).findFirst()
				.orElseThrow(() -> new AssertionError("no " + text));
		Thread t = Dialogs.answer(answers);
		SwingUtilities.invokeAndWait(b::doClick);
		t.join();
	}

	/** Right-clicks the cell (selecting rows from..to) and picks the popup item, answering its dialogs. */
	static void popup(JTable t, int from, int to, int col, String item, Object... answers) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			t.changeSelection(from, col, false, false);
			t.changeSelection(to, col, false, true);
			Rectangle r = t.getCellRect(from, col, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, false,
					MouseEvent.BUTTON3));
		});
		JPopupMenu menu = null;
		for (Window w : Window.getWindows())
			for (JPopupMenu p : Dialogs.all(w, JPopupMenu.class))
				if (p.isShowing())
					menu = p;
		JPopupMenu shown = menu;
		SwingUtilities.invokeAndWait(() -> shown.setVisible(false));
		click(shown, item, answers);
	}

	/** The cells of a column, model order. */
	static List<Object> column(JTable t, int col) throws Exception {
		return onEdt(() -> {
			List<Object> l = new ArrayList<>();
			for (int r = 0; r < t.getRowCount() && t.getModel().getValueAt(r, col) != null; r++)
				l.add(t.getModel().getValueAt(r, col));
			return l;
		});
	}

	/** A cell's text without the html the table wraps it in. */
	static String text(Object cell) {
		return ((String) cell).replaceAll("</?(span|html?)[^>]*>", "").replaceFirst("^[0-9-]+#: ", "");
	}

	static File txt(String name, String content) throws Exception {
		File f = new File(Files.createTempDirectory("a").toFile(), name);
		Files.writeString(f.toPath(), content);
		return f;
	}

	/** Tags f in a new Etiquetar tab, saves it through Metadatos with these metadata, returns the .xml. */
	static File etiquetar(int zertan, File f, String titulo, String fecha, String codigo, int modo, List<Object> preview)
			throws Exception {
		FrmEtiquetar e = onEdt(() -> new FrmEtiquetar(zertan));
		click(e, "Cargar texto", f);
		click(e, "Etiquetar texto");
		preview.addAll(column(Dialogs.find(e, JTable.class), 0));
		click(e, "Guardar etiquetado");
		Metadatos m = Dialogs.waitFor(Metadatos.class, null);
		File xml = new File(f.getParent(), codigo + ".xml");
		onEdt(() -> {
			List<JTextField> tf = Dialogs.all(m, JTextField.class);
			tf.get(0).setText("Autora");
			tf.get(1).setText(titulo);
			tf.get(3).setText(fecha);
			tf.get(9).setText(codigo);
			List<JComboBox> cb = Dialogs.all(m, JComboBox.class);
			cb.get(0).setSelectedIndex(1);
			cb.get(1).setSelectedIndex(modo);
			return null;
		});
		click(m, "Guardar Texto", JOptionPane.OK_OPTION, xml);
		return xml;
	}

	@Test
	void limpiarCleansTheatreAndNarrativeTextsAndSavesThem() throws Exception {
		BD.dbSortu();
		String[][] cases = {
				{ "0", ":[]", "JUAN: Hola. [ríe] ¿Qué tal?\nANA [sonríe]: Bien.\n",
						"JUAN: Hola. [ríe] ¿Qué tal?\nANA: [sonríe] Bien.\n" },
				{ "0", "-()", "LUIS- Adiós. (sale)\n", "LUIS: Adiós. [sale]\n" },
				// A separator such as '.' is taken as typed, not as a pattern.
				{ "0", ".()", "LUIS. Hola, Ana. (sale)\n", "LUIS: Hola, Ana. [sale]\n" },
				// A note with no name before it, at the start or at a line's start, stays where it is.
				{ "0", ":[]", "[Voz]: Hola.\nANA: Bien.\n[Voz]: Adiós.\n", "[Voz]: Hola.\nANA: Bien.\n[Voz]: Adiós.\n" },
				{ "1", "", "Era de noche y Juan\nllegó tarde.\n\nNo dijo\nnada.\n",
						"Era de noche y Juan llegó tarde.\nNo dijo nada.\n" } };
		for (String[] c : cases) {
			FrmLimpiar l = onEdt(() -> new FrmLimpiar(Integer.parseInt(c[0])));
			if (!c[1].isEmpty())
				onEdt(() -> {
					l.tSeparador.setText(c[1].substring(0, 1));
					l.tInicioComentario.setText(c[1].substring(1, 2));
					l.tFinComentario.setText(c[1].substring(2));
					return null;
				});
			File in = txt("sucio.txt", c[2]);
			File out = new File(in.getParent(), "limpio.txt");
			click(l, "Cargar texto", in);
			click(l, "Limpiar texto");
			click(l, "Guardar limpio", JOptionPane.OK_OPTION, out);
			assertEquals(c[3], Files.readString(out.toPath()));
			assertEquals(in.getParent() + File.separator, BD.consultarGiltza("abrirLimpiar"));
		}
	}

	@Test
	void etiquetarTagsPreviewsAndSavesAnXmlThatAlinearLoadsWithItsMetadata() throws Exception {
		BD.dbSortu();
		String[] texts = { "Acto primero\nEscena 1\n[Sala]\nJUAN: Hola. [ríe] ¿Qué tal?\nANA: [sonríe] Bien.\n",
				"Era de noche. Juan llegó tarde.\nDijo que no. \"Sí\", gritó ella.\n-¿Vienes?-preguntó.\n" };
		String[][] rows = { { "Acto primero", "Escena 1", "[Sala]", "JUAN: Hola. [ríe] ¿Qué tal?",
				"ANA: [sonríe] Bien.", "", "" },
				{ "Era de noche.", "Juan llegó tarde.", "Dijo que no.", "\"Sí\", gritó ella.", "-¿Vienes?-preguntó." } };
		for (int z = 0; z < 2; z++) {
			List<Object> preview = new ArrayList<>();
			String codigo = "LE" + z + System.nanoTime();
			File xml = etiquetar(z, txt("t.txt", texts[z]), "Noche", "05/03/1999", codigo, 2, preview);
			List<String> shown = new ArrayList<>();
			for (Object cell : preview)
				shown.add(text(cell).replaceAll("\\s+", " ").trim());
			assertEquals(List.of(rows[z]), shown);

			int zz = z;
			FrmAlinear a = shown(() -> new FrmAlinear(zz));
			click(a, "Cargar texto", xml);
			JTable t = Dialogs.find(a, JTable.class);
			assertEquals(preview, column(t, 0));
			// Editar Metas shows what was typed in Metadatos.
			new Thread(() -> {
				try {
					popup(t, 0, 0, 0, "Editar Metas");
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}).start();
			CambiarMetadatos cm = Dialogs.waitFor(CambiarMetadatos.class, null);
			List<String> metas = onEdt(() -> {
				List<String> l = new ArrayList<>();
				for (JTextField f : Dialogs.all(cm, JTextField.class))
					l.add(f.getText());
				for (JComboBox<?> c : Dialogs.all(cm, JComboBox.class))
					l.add(String.valueOf(c.getSelectedIndex()));
				cm.dispose();
				return l;
			});
			assertEquals(List.of("Autora", "Noche", "", "05/03/1999", "", "", codigo, "1", "2", "0", "0"), metas);
		}
	}

	@Test
	void narrativeTaggingRules() throws Exception {
		FrmEtiquetar e = onEdt(() -> new FrmEtiquetar(1));
		// Paragraph per line, sentences split on '.', counters running across paragraphs; a leading
		// dash or quote is dialogue; an attribution after ? stays in the sentence.
		assertEquals("<p n=\"1\"><s n=\"1\">Hola.</s><s n=\"2\"> Adiós.</s></p>" + NL
				+ "<p n=\"2\"><s n=\"3\"><q n=\"1\">-¿Vienes? -preguntó.</q></s></p>" + NL
				+ "<p n=\"3\"><s n=\"4\"><q n=\"2\">\"Ya voy\",  dijo.</q></s></p>" + NL,
				e.etiquetarnarrativo("Hola. Adiós.\n-¿Vienes? -preguntó.\n\"Ya voy\", dijo.\n", 3));
		// An ellipsis does not end a sentence; ? and ! end one unless a lowercase word or a comma
		// follows; : and ; end one too.
		assertEquals("<p n=\"1\"><s n=\"1\">Espera...  ya voy.</s><s n=\"2\"> ¿Vienes? dijo.</s>"
				+ "<s n=\"3\"> ¿Vienes?</s><s n=\"4\"> Sí.</s><s n=\"5\"> ¡Hola!,  gritó.</s>"
				+ "<s n=\"6\"> Dijo:</s><s n=\"7\"> ven;</s><s n=\"8\"> corre.</s></p>" + NL,
				e.etiquetarnarrativo("Espera... ya voy. ¿Vienes? dijo. ¿Vienes? Sí. ¡Hola!, gritó. Dijo: ven; corre.\n",
						3));
	}

	@Test
	void theatreTaggingRules() throws Exception {
		FrmEtiquetar e = onEdt(() -> new FrmEtiquetar(0));
		// With no heading no div is opened, so none is closed.
		assertEquals("<sp n=\"1\"><speaker>LUIS:</speaker> Fin.</sp>" + NL, e.eticineteatro("LUIS: Fin.\n"));
		// Acts and scenes open divs (a scene closes the open scene, an act the open scene and act),
		// other lines, "Aparte" too, are stage directions, NAME: lines are speeches whose bracketed
		// notes become mixed stages, also when written in the speaker's name; the divs still open
		// are closed at the end.
		assertEquals("<div type=\"acto\"><head>Acto primero</head>" + NL
				+ "<div type=\"escena\"><head>Escena 1</head>" + NL
				+ "<stage>Entra Juan</stage>" + NL
				+ "<sp n=\"1\"><speaker>JUAN:</speaker> Hola.<stage type=\"mixed\">ríe</stage> ¿Qué tal?</sp>" + NL
				+ "<sp n=\"2\"><speaker>ANA :</speaker><stage type=\"mixed\">sonríe</stage> Bien... ¡gracias!</sp>" + NL
				+ "</div>" + NL + "<div type=\"escena\"><head>Escena 2</head>" + NL
				+ "<stage>Aparte</stage>" + NL
				+ "<sp n=\"3\"><speaker>LUIS:</speaker> ¿Sí? Adiós.</sp>" + NL
				+ "</div>" + NL + "</div>" + NL + "<div type=\"acto\"><head>Acto segundo</head>" + NL
				+ "<div type=\"escena\"><head>Escena 1</head>" + NL
				+ "<sp n=\"4\"><speaker>LUIS:</speaker> Fin.</sp>" + NL + "</div>" + NL + "</div>",
				e.eticineteatro("Acto primero\nEscena 1\n[Entra Juan]\nJUAN: Hola. [ríe] ¿Qué tal?\n"
						+ "ANA [sonríe]: Bien... ¡gracias!\nEscena 2\n[Aparte]\nLUIS: ¿Sí? Adiós.\nActo segundo\n"
						+ "Escena 1\nLUIS: Fin.\n"));
	}
}
