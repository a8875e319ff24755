/*
 * Holds one operation: a kind, a position, a text and the group number that AtzeraZerrenda assigns
 * when the operation is added.
 */
package Rallavel;

public class Eragiketa {
	
	private int mota;
	private int pos;
	private String testua;

	private int kodea; // zenbatgarren zerrenda mailakoa dagoen

	public int getMota() {
		return mota;
	}

	public void setMota(int mota) {
		this.mota = mota;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getTestua() {
		return testua;
	}

	public void setTestua(String testua) {
		this.testua = testua;
	}

	public int getKodea() {
		return kodea;
	}

	public void setKodea(int kodea) {
		this.kodea = kodea;
	}
}
