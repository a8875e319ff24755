package Evvebex;

/**
 * Interfaz para gestionar los eventos de la alineación. 
 */
public interface LerrokatzeListener {
	
	
	/**
	 * Inserta una nueva línea al final 
	 */
	void gehitu_lerroa();
	
	/**
	 * Inserta una nueva columna al final 
	 */
	void gehitu_zutabea();
	
	/**
	 * Vacía todas las celdas de la JTable
	 */
	void hustu();
	
	/**
	 * Limpia desde petición a petición al completo. 
	 * @param zutabeHasi
	 * @param lerroKop
	 */
	void hustu(int zutabeHasi,int lerroKop);
	
	/**
	 * Inserta nuevo texto en una celda especifica.
	 * @param lerroa
	 * @param zutabea
	 * @param balioa
	 */
	void gehitu(int lerroa, int zutabea, String balioa);
	
	/**
	 *  Actualiza la vista global de la JTable
	 */
	void refrescar();
	
	
	/**
	 * Cambia la cabecera de una columna especifica
	 * @param zutabea
	 * @param izenburua
	 */
	void aldatu_header(int zutabea, String izenburua);

	/**
	 * Actualiza el contenido de una selección en la JTable
	 * @param lerroHasi
	 * @param zutabeHasi
	 * @param lerroAmaia
	 * @param zutabeAmaia
	 */
	void aldatu_balioak(int lerroHasi, int zutabeHasi, int lerroAmaia, int zutabeAmaia);
	
	/**
	 * Eliminar la última fila añadida
	 */
	void kendu_azken_lerroa();
	
	/**
	 * Eliminar la última columna añadida
	 */
	void kendu_azken_zutabea();
	
}
