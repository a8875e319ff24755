/*
 * Holds one sentence of a loaded text and the index of the paragraph it came from, which is zero
 * until set.
 */
package Evvebex;

public class Esaldi {
    private String testua;
    private int parrafoa;

    public String getTestua() {
        return testua;
    }

    public void setTestua(String testua) {
        this.testua = testua;
    }

    public int getParrafoa() {
        return parrafoa;
    }

    public void setParrafoa(int parrafoa) {
        this.parrafoa = parrafoa;
    }

}
