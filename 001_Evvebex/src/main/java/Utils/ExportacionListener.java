/*
 * Callback through which ExportacionDialog hands back the chosen export settings, or null when
 * cancelled.
 */
package Utils;

public interface ExportacionListener {
	public void aukeratuExportacion(Exportacion exportacion);
}
