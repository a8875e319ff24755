package Evvebex;

/**
 * Clase que representa una celda de la JTable
 */
public class Gelaxka {

	private int gelaxka;
	private Esaldi testua;
	
	public int getGelaxka() {
		return gelaxka;
	}
	public void setGelaxka(int gelaxka) {
		this.gelaxka = gelaxka;
	}
	public Esaldi getTestuak() {
		return testua;
	}
	public void setTestuak(Esaldi testua) {
		this.testua = testua;
	}
}
