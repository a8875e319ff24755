package Evvebex;

/**
 * One row of idiomas, modos or generos: kodea is clave, izena the fixed name stored in textos,
 * erakustekoIzena the name shown, balioa the text count given by BD.listaIdiomas.
 */
public class Konfigurazio {

	private int kodea;
	private String izena;
	private String erakustekoIzena;
	private int balioa;

	public int getKodea() {
		return kodea;
	}

	public void setKodea(int kodea) {
		this.kodea = kodea;
	}

	public String getIzena() {
		return izena;
	}

	public void setIzena(String izena) {
		this.izena = izena;
	}

	public String getErakustekoIzena() {
		return erakustekoIzena;
	}

	public void setErakustekoIzena(String erakustekoIzena) {
		this.erakustekoIzena = erakustekoIzena;
	}

	public int getBalioa() {
		return balioa;
	}

	public void setBalioa(int balioa) {
		this.balioa = balioa;
	}

	/**
	 * The fixed name, as textos.idioma/modo/genero hold it.
	 */
	public String toString() {
		return izena;
	}
}
