/*
 * Keeps a stack of operation groups in one flat list. Each non-empty call to gehituEragiketak
 * stamps its operations with a new group number and appends them. emanAzkena and kenduAzkena then
 * read or remove the trailing run whose number equals zenbat, the count of groups.
 */
package Rallavel;

import Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AtzeraZerrenda {

	int zenbat;
	List<Eragiketa> eragiketak;

	public AtzeraZerrenda() {
		zenbat = 0;
		eragiketak = new ArrayList<Eragiketa>();
	}

	public int zenbatDaude() {
		return zenbat;
	}

	public List<Eragiketa> emanAzkena() {
		List<Eragiketa> emaitza = new ArrayList<Eragiketa>();
		if (zenbat > 0) {
			for (int pos = eragiketak.size() - 1; pos >= 0
					&& eragiketak.get(pos).getKodea() == zenbat; pos--) {
				emaitza.add(Utils.kopiatu(eragiketak.get(pos)));
			}
		}
		return emaitza;
	}

	public void kenduAzkena() {
		if (zenbat > 0) {
			for (int pos = eragiketak.size() - 1; pos >= 0
					&& eragiketak.get(pos).getKodea() == zenbat; pos--) {
				eragiketak.remove(pos);
			}
			zenbat--;
		}
	}

	public void gehituEragiketak(List<Eragiketa> zerrenda) {
		if (zerrenda.isEmpty()) {
			return;
		}
		// The caller's Eragiketa objects are stamped and stored themselves, so the group number
		// shows up in the caller's list as well.
		zenbat++;

		int i = 0;
		while (i < zerrenda.size()) {
			zerrenda.get(i).setKodea(zenbat);
			eragiketak.add(zerrenda.get(i));
			i++;
		}
	}

	/**
	 * Garbitu zerrenda
	 */
	public void hustuZerrenda() {
		eragiketak.clear();
		zenbat = 0;
	}
}
