package Evvebex;

/**
 * Listener honen bidez jakinaraziko da TipoDialog-ean aukeratutako mota
 */
 
public interface TipoListener {
	 
	/**
	 * Aukeratutako mota jakinarazi
	 */
	void aukeratuMota(int mot);
 
}
