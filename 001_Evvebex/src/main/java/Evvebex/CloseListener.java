/*
 * Single-method callback, itxi, that hands a document string to its implementer.
 */
package Evvebex;

public interface CloseListener {
    public void itxi(String dokumentua);
}
