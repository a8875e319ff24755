/*
 * Callback through which ConfiguracionDialog returns the edited Konfigurazio, or null.
 */
package Evvebex;

public interface CloseListenerConf {
    public void itxi(Konfigurazio konfigurazioa);
}
