package Evvebex;

/**
 * Clase que contiene una palabra y la cantidad de veces que esta aparece
 */
public class HitzMaiz {

	private String hitza;
	private int maiztasuna;
	
	public String getHitza() {
		return hitza;
	}
	public void setHitza(String hitza) {
		this.hitza = hitza;
	}
	public int getMaiztasuna() {
		return maiztasuna;
	}
	public void setMaiztasuna(int maiztasuna) {
		this.maiztasuna = maiztasuna;
	}
	
}
