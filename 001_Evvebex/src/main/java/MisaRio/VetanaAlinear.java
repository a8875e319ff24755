package MisaRio;

/**
 * Picks the tagged texts to align for the older window (GUI): 1 is theatre, 2 is narrative.
 */
public class VetanaAlinear {

	public void start(int zer) {
		Ficheros fic = new Ficheros();
		// textos[1] es el original y textos[2], textos[3] sus traducciones, como los toma
		// AlineaNarrativo. En narrativa la tercera se puede cancelar.
		String[] textos = new String[4];
		String[] titulos = { "", "Texto original", "Traducción", "Otra traducción (Cancelar si no hay)" };
		int n = 0;
		while (n < (zer == 1 ? 2 : 3)) {
			String texto = fic.loadFile(null, titulos[n + 1], ".", "*.xml");
			if (texto == null)
				break;
			textos[++n] = texto;
		}
		if (n < 2)
			return;
		if (zer == 1)
			new AlineaTeatro().alinear(textos[1], textos[2]);
		else
			new AlineaNarrativo().alinear(textos, n);
	}
}
