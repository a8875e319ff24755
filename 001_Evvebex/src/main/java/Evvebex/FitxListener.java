package Evvebex;

/**
 * Interfaz para gestionar los eventos FitxDialog.
 */
public interface FitxListener {
	
	/**
	 * Se llama desde el diálogo al elegir un fichero o al salir
	 * @param fitxDatuak objeto de fitxDatuak elegido, o null al salir
	 */
	void aukeratuFitx(FitxDatuak fitxDatuak);
}
