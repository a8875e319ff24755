package Utils;

/**
 * One observation. In ObservacionDialog and TituloDialog, clave carries the chosen type's clave
 * and observacion carries the text, while frase and tipo stay 0.
 */
public class Observacion {
	private int clave;
	private String observacion;
	private int frase;
	private int tipo;

	public Observacion() {
	}

	public Observacion(int clave, String observacion) {
		this.clave = clave;
		this.observacion = observacion;
	}

	/**
	 * @return the clave
	 */
	public int getClave() {
		return clave;
	}

	/**
	 * @param clave the clave to set
	 */
	public void setClave(int clave) {
		this.clave = clave;
	}

	/**
	 * @return the observacion
	 */
	public String getObservacion() {
		return observacion;
	}

	/**
	 * @param observacion the observacion to set
	 */
	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	/**
	 * The dialogs' combo boxes display each item through this text.
	 */
	@Override
	public String toString() {
		return observacion;
	}

	/**
	 * @return the frase de la observación.
	 */
	public int getFrase() {
		return frase;
	}

	/**
	 * @param frase the frase to set
	 */
	public void setFrase(int frase) {
		this.frase = frase;
	}

	/**
	 * @return the tipo of this observación.
	 */
	public int getTipo() {
		return tipo;
	}

	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

}
