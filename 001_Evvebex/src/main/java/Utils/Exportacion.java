package Utils;

/**
 * Choices made in ExportacionDialog. A cuantas of 0 means every sentence, because the dialog
 * stores 0 when its field is left empty.
 */
public class Exportacion {
	private int subcorpus;
	private String codigo;
	private int cuantas;
	
	
	/**
	 * @return the subcorpus
	 */
	public int getSubcorpus() {
		return subcorpus;
	}
	/**
	 * @param subcorpus the subcorpus to set
	 */
	public void setSubcorpus(int subcorpus) {
		this.subcorpus = subcorpus;
	}
	/**
	 * @return the codigo
	 */
	public String getCodigo() {
		return codigo;
	}
	/**
	 * @param codigo the codigo to set
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	/**
	 * @return the cuantas
	 */
	public int getCuantas() {
		return cuantas;
	}
	/**
	 * @param cuantas the cuantas to set
	 */
	public void setCuantas(int cuantas) {
		this.cuantas = cuantas;
	}
	
}
