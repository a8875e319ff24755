/*
 * Editable combo box that suggests stored strings matching the typed prefix. Key releases in the
 * editor call initSuggest, which takes the lowercased text before the caret and asks the
 * SuggestBase for matches. It then either fills a fresh model and opens the popup through
 * setModelData, or empties the list through clearModelData and tells registered listeners why
 * nothing was found. currentStr holds the last searched prefix and is shared by all these steps;
 * resetting it to empty forces the next lookup to run. Enter copies the highlighted or first
 * suggestion into the editor.
 */
package com.vallato;

import com.vallato.base.SuggestBase;
import com.vallato.events.ISuggestListener;
import com.vallato.events.ISuggestObservable;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//Suggest data JComboBox
public class JPSuggestComboBox extends JComboBox implements ISuggestObservable {

    private List<ISuggestListener> listeners; //Events

    private JTextField textField;
    private SuggestBase suggestBase;
    private DefaultComboBoxModel model;

    /**
     * Last searched prefix, lowercased; it is compared with the new prefix so that an unchanged
     * prefix does not rebuild the list.
     */
    private String currentStr;
    private int minLengthToSearch = 1; //Min length string to search
    /**
     * Zero means no cap; see setModelData.
     */
    private int maxSuggestLength = 20; //Count suggest elements

    private Dimension preferredSize = new Dimension(100, 20);
    private DocumentListener documentListener;

    public JPSuggestComboBox() {
        listeners = new ArrayList<>();
        currentStr = "";
        model = new DefaultComboBoxModel();

        suggestBase = new SuggestBase();

        super.setModel(model);
        // initListeners attaches its key listener to this editor field, so the field must be
        // fetched before initListeners runs.
        textField = (JTextField) getEditor().getEditorComponent(); //Get textField inside JCombobox
        initListeners();
        super.setEditable(true);
        super.setPreferredSize(preferredSize);
    }

    private void initListeners() {
        documentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                initSuggest();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                initSuggest();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        };

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {   // ON FOCUS LOST CLEAR PREVIOUS INPUT
                currentStr = "";
            }
        });

        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                int key = e.getKeyCode();
                // Arrow keys fall through without searching, so moving through the open popup does
                // not rebuild the model; every other key, including Backspace, re-runs the lookup.
                switch (key) {
                    case KeyEvent.VK_ENTER:
                        // With an empty model Enter does nothing; otherwise the highlighted item,
                        // or item 0 when none is highlighted, is written into the editor and the
                        // popup closes.
                        if (model.getSize() > 0) {
                            if (getSelectedIndex() > -1) {
                                textField.setText(model.getElementAt(getSelectedIndex()).toString());
                            } else {
                                setSelectedIndex(0);
                                textField.setText(model.getElementAt(0).toString());
                            }
                            hidePopup();
                        }
                        break;

                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_RIGHT:
                        break;
                    case KeyEvent.VK_BACK_SPACE:
                    default:
                        initSuggest();
                }
            }
        });
    }

    public int getMinLengthToSearch() {
        return minLengthToSearch;
    }

    public void setMinLengthToSearch(int minLengthToSearch) {
        this.minLengthToSearch = minLengthToSearch;
    }

    public int getMaxSuggestLength() {
        return maxSuggestLength;
    }

    public void setMaxSuggestLength(int maxSuggestLength) {
        this.maxSuggestLength = maxSuggestLength;
    }

    public void addString(String str) {
        // Adding strings swaps in an empty model, so the visible list is cleared and new entries
        // show only after the next initSuggest.
        model = new DefaultComboBoxModel();
        setModel(model);
        suggestBase.put(str);
    }

    public void addString(List<String> str) {
        model = new DefaultComboBoxModel();
        setModel(model);
        suggestBase.put(str);
    }

    public SuggestBase getSuggestBase() {
        return suggestBase;
    }

    public void setSuggestBase(SuggestBase suggestBase) {
        this.suggestBase = suggestBase;
    }

    private void addDataToModel(String data) {
        model.addElement(data);
    }

    public void setModelData(List<String> data) {
        model = new DefaultComboBoxModel();
        // Copies at most maxSuggestLength matches, or all of them when it is 0; for example, 30
        // matches with the default of 20 yields the first 20.
        for (int i = 0; i < data.size() && (i < maxSuggestLength || maxSuggestLength == 0); i++) {
            addDataToModel(data.get(i));
        }
        // Selection is cleared before and after installing the model and showing the popup so that
        // no item is preselected, then the editor is set back to the typed prefix so it does not
        // show an item.
        super.setSelectedIndex(-1);
        super.setModel(model);
        model.setSelectedItem(null);  //Unselect option in model
        super.showPopup();
        super.setSelectedIndex(-1);
        textField.setText(currentStr);
    }

    public void clearModelData() {
        model = new DefaultComboBoxModel();
        super.setModel(model);
        hidePopup();
        // Keeps the typed prefix in the editor after the list is emptied.
        textField.setText(currentStr);
    }

    public void initSuggest() {
        String lastStr = currentStr;
        // Only text left of the caret counts, lowercased, so characters after the caret are
        // dropped when the text is rewritten below.
        currentStr = textField.getText().substring(0, textField.getCaretPosition()).toLowerCase();
        // Example: with Apple, apricot and Banana stored, typing ap lists Apple and apricot; ax
        // finds the a bucket but no match and fires notifyNotDataIsFind; z has no bucket and fires
        // notifyNotKeyIsFind. Prefixes shorter than minLengthToSearch just clear the list.
        if (currentStr.length() >= minLengthToSearch) {
            textField.setText(currentStr);
            // Searching is skipped when the prefix is unchanged, as after a key that types
            // nothing, unless the previous prefix was empty.
            if (!lastStr.equals(currentStr) || lastStr.equals("")) {

                if (suggestBase.containsKey(currentStr)) {
                    List<String> data = suggestBase.find(currentStr);
                    if (data.size() > 0) {
                        setModelData(data);
                    } else {
                        //Not data is find events
                        notifyNotDataIsFind(currentStr);
                        clearModelData();
                    }
                } else {
                    //No key if find events
                    notifyNotKeyIsFind(currentStr);
                    clearModelData();
                }

            }
        } else {
            clearModelData();
        }
    }

    @Override
    public void addSuggestListener(ISuggestListener l) {
        listeners.add(l);
    }

    @Override
    public void removeSuggestListener(ISuggestListener l) {
        listeners.remove(l);
    }

    @Override
    public void notifyNotKeyIsFind(String key) {
        // Listeners are called in the order they were registered.
        for (ISuggestListener l : listeners) {
            l.onNotKeyIsFind(key);
        }
    }

    @Override
    public void notifyNotDataIsFind(String query) {
        for (ISuggestListener l : listeners) {
            l.onNotDataIsFind(query);
        }

    }
}
