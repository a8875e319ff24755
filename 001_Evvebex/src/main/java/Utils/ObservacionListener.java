/*
 * Callback receiving the Observacion built by ObservacionDialog or TituloDialog, or null on
 * cancel.
 */
package Utils;

public interface ObservacionListener {
	public void aukeratuObservacion(Observacion observacion);
}
