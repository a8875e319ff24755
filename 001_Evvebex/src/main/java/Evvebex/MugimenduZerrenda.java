/*
 * Keeps a list of table moves used as a stack: gehitu pushes, hurrengoMugimendua peeks at the
 * newest move and kenduAzkena pops it.
 */
package Evvebex;

import java.util.ArrayList;

/**
 * Clase que contiene una lista con todos los movimientos de la JTable
 */
public class MugimenduZerrenda 
{
	private ArrayList<Mugimendua> zerrenda;

	public MugimenduZerrenda()
	{
		zerrenda=new ArrayList<Mugimendua>();
	}
	
	public Mugimendua hurrengoMugimendua() {
		
		// Does not remove the move; an empty list throws IndexOutOfBoundsException.
		return zerrenda.get(zerrenda.size()-1);
	}
	
	public void kenduAzkena()
	{
		zerrenda.remove(zerrenda.size()-1);
	}
	public void gehitu(Mugimendua mug)
	{
		zerrenda.add(mug);
	}
	
	public void kenduZutabea(int zutabe)
	{
		// Walks backwards so that removing an element does not skip the next one. It drops the
		// moves on that column and shifts later ones left. With moves on columns 1, 2 and 3,
		// removing column 2 leaves columns 1 and 2, the old 3.
		for(int i=zerrenda.size()-1;i>=0;i--)
			if(zerrenda.get(i).getZutabea()==zutabe) zerrenda.remove(i);
			else if(zerrenda.get(i).getZutabea()>zutabe) zerrenda.get(i).setZutabea(zerrenda.get(i).getZutabea()-1);
	}
	public void garbituZutabea(int zutabe)
	{
		// Unlike kenduZutabea, the other moves keep their column numbers.
		for(int i=zerrenda.size()-1;i>=0;i--)
			if(zerrenda.get(i).getZutabea()==zutabe) zerrenda.remove(i);
	}
	
	public int size()
	{
		return zerrenda.size();
	}
	public void hustu() 
	{
		zerrenda.clear();
	}
}
