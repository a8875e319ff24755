/*
 * Text field that completes typed text inline from a SuggestBase. On each key release initSuggest
 * reads the typed prefix and looks up matches; setModelData keeps up to maxSuggestLength of them
 * and shows the first one with its untyped tail selected. Up and Down step currentSelection
 * through that list via setSuggestionIndex, rewriting the text each time. Failed lookups empty the
 * list, restore the typed prefix and notify listeners. currentStr, model and currentSelection are
 * shared by these methods, and selection offsets are computed from currentStr.
 */
package com.vallato;

import com.vallato.base.SuggestBase;
import com.vallato.events.ISuggestListener;
import com.vallato.events.ISuggestObservable;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class JPSuggestTextField extends JTextField implements ISuggestObservable {

    private List<ISuggestListener> listeners; // suggest events

    private SuggestBase suggestBase;

    private String currentStr;
    private int minLengthToSearch = 1; //Min length string to search
    private int maxSuggestLength = 20; //Count suggest elements

    private Dimension preferredSize = new Dimension(100, 20);

    private List<String> model;
    /**
     * Index into model of the shown completion; -1 means none is chosen.
     */
    private int currentSelection = -1;
    
    private DocumentListener documentListener;

    public JPSuggestTextField() {
        listeners = new ArrayList<>();
        currentStr = "";
        suggestBase = new SuggestBase();

        initListeners();

        model = new ArrayList<>(); //Empty suggestion list

        super.setEditable(true); //Make text editable
        super.setText(""); // set clear text in txtField

        super.setPreferredSize(preferredSize); //Default preferredSize
    }

    private void initListeners() {
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                int key = e.getKeyCode();
                // Up and Down browse suggestions, and Left, Right and Enter do nothing, so none of
                // them re-runs the lookup and resets the list; every other key does.
                switch (key) {
                    case KeyEvent.VK_ENTER:

                        break;
                    case KeyEvent.VK_UP:
                        previousSuggestion();
                        break;
                    case KeyEvent.VK_DOWN:
                        nextSuggestion();
                        break;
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
        suggestBase.put(str);
    }

    public void addString(List<String> str) {
        suggestBase.put(str);
    }

    public SuggestBase getSuggestBase() {
        return suggestBase;
    }

    public void setSuggestBase(SuggestBase suggestBase) {
        this.suggestBase = suggestBase;
    }

    private void addDataToModel(String data) {
        model.add(data);
    }
    
    public void setModelData(List<String> data) {
        model = new ArrayList<>();
        // Takes at most maxSuggestLength matches; a value of 0 takes all of them.
        for (int i = 0; i < data.size() && (i < maxSuggestLength || maxSuggestLength == 0); i++) {
            addDataToModel(data.get(i));
        }        
        // Shows the first match right away, replacing the typed text.
        setSuggestionIndex(0);
    }

    public void setSuggestionIndex(int index) {
        // Accepts -1 and up. A valid index writes that suggestion and selects from the end of the
        // typed prefix to the end of the text; for example, typed ap with Apple selects ple
        // (offsets 2 to 5). An index of -1 or one past the list only updates currentSelection and
        // leaves the text as it is.
        if (index > -2) {
            if (index < model.size() && index > -1) {
                setText(model.get(index));
                select(currentStr.length(), model.get(index).length());                
            }
            currentSelection = index;
        }
    }   
    

    public void nextSuggestion() {
        // Stops at the last suggestion; with three matches, Down moves to 0, 1, 2 and then does
        // nothing.
        if (currentSelection < (model.size() - 1)) {
            currentSelection++;
            setSuggestionIndex(currentSelection);
        }
    }

    public void previousSuggestion() {
        // Can step down to -1, which keeps the text of the last shown completion but marks no
        // suggestion as chosen.
        if (currentSelection > -1) {
            currentSelection--;
            setSuggestionIndex(currentSelection);
        }
    }

    public void clearModelData() {
        model = new ArrayList<>();
        // Drops any shown completion by restoring just the typed prefix.
        setText(currentStr);
    }

    public void initSuggest() {
        String lastStr = currentStr;        
        // Typing replaces the selected completion, so text up to the selection's start is what the
        // user typed; a key that types nothing leaves the completion selected.
        currentStr = getText().substring(0, getSelectionStart()).toLowerCase();
        
        // Prefixes shorter than minLengthToSearch clear the suggestions without any lookup or
        // event.
        if (currentStr.length() >= minLengthToSearch) {
            if (!lastStr.equals(currentStr) || lastStr.equals("")) {
                // Rewrites the field with the lowercased prefix, so typing A becomes a before a
                // completion such as Apple is applied.
                setText(currentStr);

                // containsKey checks only the first character's bucket, so a hit can still yield
                // no prefix matches and fire the data-not-found event.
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
