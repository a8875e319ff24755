/*
 * Tests the suggest text field and combo box by sending synthetic KeyEvents to them in a shown
 * frame, then reading the text and selection. show stores the frame in a field, and close disposes
 * of it after each test. Every event is dispatched with invokeAndWait, so each check sees the
 * result of all the keys before it.
 */
package com.vallato;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vallato.events.ISuggestListener;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SuggestTest {

    /**
     * "Python" is stored with a capital to test matching that ignores case; "jar" comes third, so
     * a cap of 2 drops it.
     */
    private final List<String> words = Arrays.asList("java", "javascript", "jar", "Python");
    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> { if (frame != null) frame.dispose(); });
    }

    private void show(JComponent... components) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            JPanel panel = new JPanel();
            for (JComponent c : components) panel.add(c);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /** Types each character as the user does: pressed, typed (inserted over the selection), released. */
    private static void type(JTextField field, String text) throws Exception {
        for (char c : text.toCharArray()) {
            // Pressed and released carry the key code; typed carries the character with
            // VK_UNDEFINED, which the KeyEvent constructor requires for KEY_TYPED.
            int code = KeyEvent.getExtendedKeyCodeForChar(c);
            key(field, KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
            key(field, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
            key(field, KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED);
        }
    }

    /**
     * No KEY_TYPED event, so Shift, the arrows, Enter and Backspace reach the component without
     * inserting a character.
     */
    private static void press(JTextField field, int code) throws Exception {
        key(field, KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED);
        key(field, KeyEvent.KEY_RELEASED, code, KeyEvent.CHAR_UNDEFINED);
    }

    private static void key(JTextField field, int id, int code, char c) throws Exception {
        SwingUtilities.invokeAndWait(() -> field.dispatchEvent(
                new KeyEvent(field, id, System.currentTimeMillis(), 0, code, c)));
    }

    private static String shown(JTextField field) throws Exception {
        String[] s = new String[1];
        // getSelectedText returns null when nothing is selected, so "jz|null" means there is no
        // completion.
        SwingUtilities.invokeAndWait(() -> s[0] = field.getText() + "|" + field.getSelectedText());
        return s[0];
    }

    @Test
    void textFieldCompletesTypedPrefixAndStepsThroughMatches() throws Exception {
        JPSuggestTextField field = new JPSuggestTextField();
        field.addString(words);
        field.setMaxSuggestLength(2); // java, javascript; jar is cut
        show(field);

        type(field, "j");
        assertEquals("java|ava", shown(field), "first match shown, untyped part selected");
        press(field, KeyEvent.VK_SHIFT);
        assertEquals("java|ava", shown(field), "a key that types nothing keeps the completion open");
        // "A" replaces the selected "ava", leaving "ja" as the prefix (lowercased); the completion
        // then selects only "va".
        type(field, "A");
        assertEquals("java|va", shown(field), "typed letter replaces the selection, prefix lowercased");

        // Two Downs go java, javascript, then stay there, because only two matches are kept.
        press(field, KeyEvent.VK_DOWN);
        press(field, KeyEvent.VK_DOWN);
        assertEquals("javascript|vascript", shown(field), "Down stops at the last match kept by maxSuggestLength");
        press(field, KeyEvent.VK_UP);
        assertEquals("java|va", shown(field));

        // Clears the field so the next prefix starts fresh.
        SwingUtilities.invokeAndWait(() -> field.setText(""));
        type(field, "p");
        assertEquals("Python|ython", shown(field), "a word stored with capitals is suggested");
    }

    @Test
    void comboListsCappedMatchesWithoutDuplicatesAndEnterTakesTheFirst() throws Exception {
        JPSuggestComboBox combo = new JPSuggestComboBox();
        combo.addString(words);
        combo.addString("JAVASCRIPT"); // the first spelling stored wins: javascript stays
        combo.addString(Arrays.asList("java", "jazz"));
        combo.setMaxSuggestLength(2);
        // Keys are sent to the combo's editor field, because that is where the user types.
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        show(combo);

        type(editor, "ja");
        assertEquals("ja", editor.getText());
        // The matches for "ja" are java, javascript, jar and jazz.
        assertEquals(2, combo.getItemCount(), "4 matches capped at maxSuggestLength");
        assertEquals("java", combo.getItemAt(0));
        assertEquals("javascript", combo.getItemAt(1), "duplicates ignored regardless of case");

        press(editor, KeyEvent.VK_ENTER);
        assertEquals("java", editor.getText());

        combo.setMaxSuggestLength(0);
        // Backspace from "java" to "j"; with no cap, all four "j" words are listed, and Python is
        // not among them.
        for (int i = 0; i < 3; i++) press(editor, KeyEvent.VK_BACK_SPACE);
        assertEquals("j", editor.getText());
        assertEquals(4, combo.getItemCount(), "0 means no cap");
    }

    @Test
    void listenersAreToldOfNoKeyAndOfNoMatchingData() throws Exception {
        List<String> events = new ArrayList<>();
        ISuggestListener listener = new ISuggestListener() {
            @Override
            public void onNotKeyIsFind(String key) {
                events.add("key:" + key);
            }

            @Override
            public void onNotDataIsFind(String query) {
                events.add("data:" + query);
            }
        };
        JPSuggestTextField empty = new JPSuggestTextField();
        JPSuggestTextField field = new JPSuggestTextField();
        field.addString(words);
        JPSuggestComboBox combo = new JPSuggestComboBox();
        combo.addString(words);
        empty.addSuggestListener(listener);
        field.addSuggestListener(listener);
        combo.addSuggestListener(listener);
        show(empty, field, combo);

        type(empty, "X");
        // "J" still matches, so only the "jz" prefix is reported, in lower case.
        type(field, "JZ");
        assertEquals("jz|null", shown(field), "no match leaves the typed prefix");
        // The combo holds only the four test words, so "jaz" finds no match while "j" and "ja" do.
        type((JTextField) combo.getEditor().getEditorComponent(), "jaz");
        assertEquals(Arrays.asList("key:x", "data:jz", "data:jaz"), events);

        field.removeSuggestListener(listener);
        // "jzq" matches nothing, yet no event is added.
        type(field, "q");
        assertEquals(3, events.size(), "removed listener is not told");
    }
}
