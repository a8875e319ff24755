/*
 * Callbacks for the two ways a suggestion lookup can fail.
 */
package com.vallato.events;

// Suggest events listeners
public interface ISuggestListener {
    public void onNotKeyIsFind(String key);
    public void onNotDataIsFind(String query);
}
