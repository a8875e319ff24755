package Utils;

import Rallavel.Eragiketa;

import java.net.URI;
import java.net.URL;

import javax.swing.ImageIcon;

public class Utils {

	/**
	 * Loads an icon from the classpath, the path taken relative to this class ("../icons/x.png"
	 * is /icons/x.png). Returns null when there is no such resource.
	 */
	public static ImageIcon createImageIcon(String path) {
		URL imgURL = Utils.class.getResource(URI.create("/Utils/" + path).normalize().getPath());
		if (imgURL == null) {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
		return new ImageIcon(imgURL);
	}

	/**
	 * A copy of the operation, so that later changes to one leave the other as it was.
	 */
	public static Eragiketa kopiatu(Eragiketa eragiketa) {
		Eragiketa kopia = new Eragiketa();
		kopia.setMota(eragiketa.getMota());
		kopia.setPos(eragiketa.getPos());
		kopia.setTestua(eragiketa.getTestua());
		kopia.setKodea(eragiketa.getKodea());
		return kopia;
	}
}
