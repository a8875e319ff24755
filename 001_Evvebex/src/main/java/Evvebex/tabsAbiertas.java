/*
 * Keeps one static, program-wide list of open tab names. agregar appends without checking for
 * duplicates, and eliminar removes only the first entry that posizioa matches.
 */
package Evvebex;

import java.text.Collator;
import java.util.LinkedList;
import java.util.List;

/**
 * Klase hau erabiliko dugu jada irekita dauden tabak irekitzen saiatzen bagara
 * ez irekitzeko
 *
 */
public abstract class tabsAbiertas {		

static List<String> irekiak = new LinkedList<String> ();
	
	public static void agregar(String nombre) {
		irekiak.add(nombre);
	}
	
	public static void eliminar(String nombre) {
		int pos = posizioa(nombre);
		if (pos>=0) irekiak.remove(pos);
	}
	
	public static int tamaina() {
		return irekiak.size();
	}
	
	public static boolean dago (String nombre) {
		return irekiak.contains(nombre);
	}
	
	public static int posizioa (String nombre) {
		for (int i=0;i<irekiak.size();i++) {
			// A primary-strength Collator treats names that differ only in case or accents as
			// equal, unlike the exact match in dago.
			Collator myCollator = Collator.getInstance();
			myCollator.setStrength(Collator.PRIMARY);
			if (myCollator.compare(nombre, irekiak.get(i)) == 0) return i;
		}
		return -1;
	}
}
