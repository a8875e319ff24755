package Evvebex;

/**
 * Clase para guardar un registro con los cambios en los codigos de un elemento
 */
public class KodeAldaketa {
	private int kodeZaharra;
	private int kodeBerria;
	
	public int getKodeZaharra() {
		return kodeZaharra;
	}
	public void setKodeZaharra(int kodeZaharra) {
		this.kodeZaharra = kodeZaharra;
	}
	public int getKodeBerria() {
		return kodeBerria;
	}
	public void setKodeBerria(int kodeBerria) {
		this.kodeBerria =kodeBerria;
	}
}
