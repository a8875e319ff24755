package Evvebex;

import java.util.ArrayList;

/**
 * Clase que contiene la lista de gelaxkak cambiadas en cada movimiento y el tipo de movimiento que se ha realizado
 */
public class Mugimendua {

	private int zutabea;
	private int mugimenduMota;
	ArrayList<Gelaxka> gelaxkak=new ArrayList<Gelaxka>();
	
	public int getMugimenduMota() {
		return mugimenduMota;
	}
	public void setMugimenduMota(int mugimenduMota) {
		this.mugimenduMota = mugimenduMota;
	}
	public int getZutabea() {
		return zutabea;
	}
	public void setZutabea(int zutabea) {
		this.zutabea = zutabea;
	}
	public void gehituGelaxka(Gelaxka g)
	{
		Gelaxka kopia=new Gelaxka();
		kopia.setGelaxka(g.getGelaxka());
		kopia.setTestuak(new Esaldi());
		kopia.getTestuak().setParrafoa(g.getTestuak().getParrafoa());
		kopia.getTestuak().setTestua(g.getTestuak().getTestua());
		gelaxkak.add(kopia);
	}
	
	public Gelaxka emanGelaxka(int pos)
	{
		
		if(pos < gelaxkak.size()) return gelaxkak.get(pos);
		return null;
	}
	
	public int zenbatGelaxka()
	{
		return gelaxkak.size();
	}
}
