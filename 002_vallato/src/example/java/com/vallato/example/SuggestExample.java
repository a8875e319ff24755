/*
 * Builds, on the Swing event thread, a frame with a suggest text field and a suggest combo box.
 * Both get the same word list and the same listener, which prints to standard output each key or
 * query for which no suggestion was found.
 */
package com.vallato.example;

import com.vallato.JPSuggestComboBox;
import com.vallato.JPSuggestTextField;
import com.vallato.events.ISuggestListener;

import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

// Short example: a suggest text field and a suggest combo box filled with a few words
public class SuggestExample {

    public static void main(String[] args) {
        // Swing components are created and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            // Typed text is matched regardless of case
            List<String> words = Arrays.asList("java", "javascript", "jar", "python", "perl");

            // A single listener instance serves both components; the prefix tells which event
            // fired.
            ISuggestListener listener = new ISuggestListener() {
                @Override
                public void onNotKeyIsFind(String key) {
                    System.out.println("onNotKeyIsFind: " + key);
                }

                @Override
                public void onNotDataIsFind(String query) {
                    System.out.println("onNotDataIsFind: " + query);
                }
            };

            JPSuggestTextField textField = new JPSuggestTextField();
            textField.addString(words);
            textField.addSuggestListener(listener);

            JPSuggestComboBox comboBox = new JPSuggestComboBox();
            comboBox.addString(words);
            comboBox.addSuggestListener(listener);

            JFrame frame = new JFrame("vallato example");
            // Closing the window disposes of the frame, so the program can end once nothing else
            // is running.
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setLayout(new FlowLayout());
            frame.add(textField);
            frame.add(comboBox);
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
    }
}
