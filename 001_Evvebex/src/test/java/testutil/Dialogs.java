package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that a test's action opens, in order, from a background thread:
 * a File (or File[]) picks it in a FileDialog or JFileChooser, an Integer presses that option of
 * a JOptionPane (JOptionPane.YES_OPTION...), a String is typed into an input JOptionPane and
 * accepted, null cancels. Call before the action; join() the returned thread afterwards.
 */
public final class Dialogs {

	private Dialogs() {
	}

	public static Thread answer(Object... answers) {
		Thread t = new Thread(() -> {
			for (Object answer : answers) {
				Window w = waitFor(Window.class, null);
				try {
					SwingUtilities.invokeAndWait(() -> reply(w, answer));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				long end = System.currentTimeMillis() + 5000;
				while (w.isShowing() && System.currentTimeMillis() < end)
					sleep(20);
			}
		}, "dialog-answerer");
		t.setDaemon(true);
		t.start();
		return t;
	}

	private static void reply(Window w, Object answer) {
		if (w instanceof FileDialog) {
			FileDialog fd = (FileDialog) w;
			if (answer instanceof File) {
				fd.setDirectory(((File) answer).getParent() + File.separator);
				fd.setFile(((File) answer).getName());
			} else {
				fd.setFile(null);
			}
			fd.setVisible(false);
			return;
		}
		JFileChooser chooser = find(w, JFileChooser.class);
		if (chooser != null) {
			if (answer instanceof File[]) {
				chooser.setSelectedFiles((File[]) answer);
				chooser.approveSelection();
			} else if (answer instanceof File) {
				chooser.setSelectedFile((File) answer);
				chooser.approveSelection();
			} else {
				chooser.cancelSelection();
			}
			return;
		}
		JOptionPane pane = find(w, JOptionPane.class);
		if (pane != null) {
			if (answer instanceof String) {
				pane.setInputValue(answer);
				pane.setValue(JOptionPane.OK_OPTION);
			} else if (answer instanceof Integer && pane.getOptions() != null) {
				pane.setValue(pane.getOptions()[(Integer) answer]);
			} else {
				pane.setValue(answer == null ? JOptionPane.CLOSED_OPTION : answer);
			}
			return;
		}
		w.dispose();
	}

	/**
	 * Waits up to 10 s for a showing window of that type (and title, when not null).
	 */
	public static <T extends Window> T waitFor(Class<T> type, String title) {
		AtomicReference<T> found = new AtomicReference<>();
		long end = System.currentTimeMillis() + 10000;
		while (found.get() == null && System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()
						&& (type != Window.class || !(w instanceof javax.swing.JFrame))
						&& (title == null || title.equals(titleOf(w))))
					found.set(type.cast(w));
			}
			sleep(20);
		}
		if (found.get() == null)
			throw new AssertionError("no " + type.getSimpleName() + " showed");
		return found.get();
	}

	/**
	 * Every component of that type inside c (c included), depth first.
	 */
	public static <T> List<T> all(Component c, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(c))
			out.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				out.addAll(all(child, type));
		return out;
	}

	/**
	 * The button (or menu item) inside root whose text, trimmed, is text; a showing one first,
	 * as the tabs of a window may hold buttons of the same name.
	 */
	public static AbstractButton button(Component root, String text) {
		AbstractButton found = null;
		for (AbstractButton b : all(root, AbstractButton.class))
			if (b.getText() != null && text.equals(b.getText().trim())) {
				if (b.isShowing())
					return b;
				if (found == null)
					found = b;
			}
		if (found == null)
			throw new AssertionError("no button " + text);
		return found;
	}

	/**
	 * The first component of that type inside c, depth first.
	 */
	public static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null)
					return t;
			}
		return null;
	}

	private static String titleOf(Window w) {
		if (w instanceof java.awt.Dialog)
			return ((java.awt.Dialog) w).getTitle();
		if (w instanceof java.awt.Frame)
			return ((java.awt.Frame) w).getTitle();
		return null;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
