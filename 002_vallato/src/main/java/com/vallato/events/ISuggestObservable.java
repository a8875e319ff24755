/*
 * Registers suggest listeners and broadcasts both lookup-failure events to them; both suggest
 * components implement it.
 */
package com.vallato.events;

//Suggest events observer
public interface ISuggestObservable {
    public void addSuggestListener(ISuggestListener l);
    public void removeSuggestListener(ISuggestListener l);
    public void notifyNotKeyIsFind(String key);
    public void notifyNotDataIsFind(String query);
}
