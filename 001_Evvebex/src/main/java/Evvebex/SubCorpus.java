/*
 * Holds clave, nombre and descripcion of one subcorpus as plain properties; toString returns
 * nombre, so a list or combo box holding these objects displays the name.
 */
package Evvebex;

/**
 * One row of [t]subcorpus.
 */
public class SubCorpus {

	private int clave;
	private String nombre;
	private String descripcion;

	public int getClave() {
		return clave;
	}

	public void setClave(int clave) {
		this.clave = clave;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	/**
	 * Combo boxes show the name.
	 */
	public String toString() {
		return nombre;
	}
}
