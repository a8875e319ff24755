package Evvebex;

/**
 * Interfaz para gestionar los eventos de la columna metadato
 */
public interface MetaListener {

	
	/**
	 * Se llama al elegir un metadato.
	 * @param metaDato
	 */
	void aukeratuMeta(FitxDatuak metaDato);
}
