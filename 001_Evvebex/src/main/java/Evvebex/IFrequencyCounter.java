package Evvebex;

/**
 * Interfaz para contar las palabras en un texto
 */
public interface IFrequencyCounter {

	/**
	 * Devuelve un array con las palabras más frecuentes de un texto
	 * @param text
	 * @param elementCount
	 * @return String[] array de cadena con las palabras contadas en el texto
	 */
	String[] getMostFrequentWords(String text, int elementCount);
}
