/*
 * Shared integer codes for genres and for editing operations; the groups reuse the same values, so
 * TEATRO, EDITAR and COMBINE all equal 0.
 */
package Evvebex;

public class Constantes {
	
	//generoak
	public final static int TEATRO = 0;
	public final static int LITERATURA = 1;
	public final static int POESIA = 2;
	
	//eragiketak
	public final static int EDITAR = 0;
	public final static int DIVIDIR = 1;
	
	public final static int COMBINE = 0;
	public final static int INSERT = 1;
	public final static int DIVIDE = 2;
	public final static int EDIT = 4;
	public final static int REMOVE = 5;


}
