/*
 * Single-method callback, itxi, that hands an Observacion to its implementer.
 */
package Evvebex;

import Utils.Observacion;

public interface CloseListenerObser {
    public void itxi(Observacion obser);
}
