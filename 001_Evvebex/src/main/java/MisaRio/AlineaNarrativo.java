/*
 * Splits the texts at textos[1..numtextos] into aligned rows and reads eight header fields from
 * each. A yes/no dialog picks the split: one row per <s> sentence or one row per newline-separated
 * paragraph line. alinear fills campos and metas, then igualar pads every row array to the longest
 * length and espacios_extra adds 30 blank rows to each. setalineamiento then hands everything to a
 * UserAlinea window and blocks until the shared sigo flag turns true. In sentence mode
 * extraefrases also records in frase_en_parrafo the paragraph each sentence falls in, and sets
 * titulo or subtitulo when H1 or H2 appears in a body.
 */
package MisaRio;

import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class AlineaNarrativo extends GUI {
	private static final long serialVersionUID = 1L;

	String[][] campos = new String[4][]; // Textos a alinear, uno por idioma
											// (índices 1..3)

	String[] campos1 = null;
	/**
	 * Together with campos1 above, this is the two-text state that only the methods ending in
	 * _viejo read and write in this class.
	 */
	String[] campos2 = null;

	String[][] metas = new String[4][8]; // Matriz donde se guardan todos los
											// metadatos

	int[][] frase_en_parrafo = new int[4][5000]; // Matriz donde se guardan las
													// frases y los párrafos a
													// los que pertenecen

	int num_idiomas;

	boolean titulo = false;
	boolean subtitulo = false;
	/**
	 * A one-element array passed by reference to UserAlinea, so a change made through that
	 * reference is seen by the polling loop in setalineamiento.
	 */
	boolean[] sigo = { true };
	public boolean fin = false;
	int[] miro = new int[1];

	/**
	 * textos is indexed from 1, so textos[0] is never read, and numtextos can be at most 3 because
	 * campos and metas hold four rows.
	 */
	public void alinear(String[] textos, int numtextos) {
		int res = 0;

		res = JOptionPane
				.showConfirmDialog(
						null,
						"\u00bfDesea alinear por frases? Pulse NO para alinear por p\u00e1rrafos");
		System.out.println(res);
		num_idiomas = numtextos;

		// showConfirmDialog returns 0 for YES, which splits by sentences, and 1 for NO, which
		// splits by paragraphs. Cancel or closing the dialog aligns nothing.
		if (res == JOptionPane.NO_OPTION) {
			for (int i = 1; i <= numtextos; i++) {
				campos[i] = extraetexto(textos[i]);
			}
		} else if (res == JOptionPane.YES_OPTION) {
			for (int i = 1; i <= numtextos; i++) {
				campos[i] = extraefrases(textos[i], i);
			}
		} else {
			return;
		}

		// Columns 0..7 of metas hold author, title, editorial, collection, date, language,
		// translator and tradmode. A slot stays null when its closing marker is absent, and the
		// editorial and collection also when their opening marker is.
		for (int i = 1; i <= numtextos; i++) {
			// Each field is the text between the end of the first opening marker and the next
			// closing marker; for '<author>abc</author>' the substring starts 8 characters past
			// the marker's index and yields 'abc'.
			String aux = textos[i].substring(textos[i].indexOf("<author>") + 8);
			if (aux.indexOf("</author>") >= 0) {
				aux = aux.substring(0, aux.indexOf("</author>"));
				metas[i][0] = aux;
			}

			aux = textos[i].substring(textos[i].indexOf("<title>") + 7);
			if (aux.indexOf("</title>") >= 0) {
				aux = aux.substring(0, aux.indexOf("</title>"));
				metas[i][1] = aux;
			}

			aux = textos[i].substring(textos[i]
					.indexOf("Editorial_AGA: ") + 15);
			// The editorial ends where three spaces and 'Coleccion:' begin, so 'Editorial_AGA: xyz
			// Coleccion: abc</p>' stores 'xyz' here and 'abc' in the next slot.
			if (textos[i].indexOf("Editorial_AGA: ") >= 0 && aux.indexOf("   Coleccion:") >= 0) {
				aux = aux.substring(0, aux.indexOf("   Coleccion:"));
				metas[i][2] = aux;
			}

			aux = textos[i].substring(textos[i].indexOf("Coleccion: ") + 11);
			if (textos[i].indexOf("Coleccion: ") >= 0 && aux.indexOf("</p>") >= 0) {
				aux = aux.substring(0, aux.indexOf("</p>"));
				metas[i][3] = aux;
			}

			aux = textos[i].substring(textos[i].indexOf("<date>") + 6);
			if (aux.indexOf("</date>") >= 0) {
				aux = aux.substring(0, aux.indexOf("</date>"));
				metas[i][4] = aux;
			}

			aux = textos[i].substring(textos[i].indexOf("<language>") + 10);
			if (aux.indexOf("</language>") >= 0) {
				aux = aux.substring(0, aux.indexOf("</language>"));
				metas[i][5] = aux;
			}
			aux = textos[i].substring(textos[i].indexOf("<translator>") + 12);
			if (aux.indexOf("</translator>") >= 0) {
				aux = aux.substring(0, aux.indexOf("</translator>"));
				metas[i][6] = aux;
			}
			aux = textos[i].substring(textos[i].indexOf("<tradmode>") + 10);
			if (aux.indexOf("</tradmode>") >= 0) {
				aux = aux.substring(0, aux.indexOf("</tradmode>"));
				metas[i][7] = aux;
			}

		}

		// Order matters: igualar needs every campos[i] filled, and espacios_extra adds the same 30
		// rows to each array, so lengths made equal stay equal before the window sees them.
		igualar();
		espacios_extra();
		setalineamiento();

	}

	/**
	 * The text must contain <body>; otherwise split returns a single element and separacion[1]
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String[] extraetexto(String texto) {

		String[] textofinal = null;

		String textoinicial = texto;

		String[] separacion = textoinicial.split("<body>"); // CAMBIAR
															// dependiendo
															// del elemento del
															// que queramos que
															// sean las
															// "palabras"
		separacion[1] = separacion[1].replaceAll("<body>" + Carro, "");
		separacion = separacion[1].split("</body>");
		String textoparaalinear = separacion[0];
		// Splitting on runs of newlines drops blank lines between paragraphs, but a body that
		// starts with a newline still yields an empty first row.
		textofinal = textoparaalinear.split("\\n+");
		return textofinal;

	}

	public String[] extraefrases(String texto, int idioma) {

		String[] textofinal = null;

		String textoinicial = texto;
		String[] parrafos = null;

		String[] separacion = textoinicial.split("<body>");

		separacion[1] = separacion[1].replaceAll("<body>" + Carro, "");
		separacion = separacion[1].split("</body>");
		String textoparaalinear = separacion[0];
		// The pattern matches '<' followed by one or more 's', so each <s...> tag starts a new
		// piece, and piece 0 holds whatever precedes the first sentence.
		textofinal = textoparaalinear.split("\\<s+");
		parrafos = textoparaalinear.split("\\<p+");
		int pos = textoparaalinear.indexOf("H1");
		if (pos >= 0) {
			titulo = true;
		}
		pos = textoparaalinear.indexOf("H2");
		if (pos >= 0) {
			subtitulo = true;
		}

		// Sentence numbers start at 1 to match textofinal, where sentence n sits at index n. For
		// '<p><s>a</s><s>b</s></p><p><s>c</s></p>', parrafos holds pieces with 0, 2 and 1
		// sentences, so columns 1 and 2 get paragraph 1 and column 3 gets paragraph 2, while
		// textofinal becomes "", "a", "b", "c".
		int cont = 1;
		for (int i = 0; i < parrafos.length; i++) {
			int num_frases = this.contar_frases_parrafo(parrafos[i]);
			for (int j = 1; j <= num_frases; j++) {
				frase_en_parrafo[idioma][cont] = i;
				cont++;
			}
		}

		for (int i = 0; i < textofinal.length; i++) {
			// Drops the rest of the opening tag, up to its first '>'.
			pos = textofinal[i].indexOf(">");
			if (pos >= 0) {

				textofinal[i] = textofinal[i].substring(pos + 1);
			}
			// An opening <q...> is dropped as well, keeping the text before it and after its '>'.
			pos = textofinal[i].indexOf("<q");
			if (pos >= 0) {
				textofinal[i] = textofinal[i].substring(0, pos) + textofinal[i].substring(textofinal[i].indexOf(">", pos) + 1);
			}

			// Keeps only the text before the next '<', such as the one that starts '</s>'.
			pos = textofinal[i].indexOf("<");
			if (pos >= 0) {

				textofinal[i] = textofinal[i].substring(0, pos);
			}
		}

		return textofinal;

	}

	public void setalineamiento() {
		try {
			// Clearing the flag before the window is built makes the loop below wait until code
			// holding the same array sets it back to true; the calling thread sleeps 50 ms between
			// checks for as long as that takes.
			sigo[0] = false;
			UserAlinea ventana = new UserAlinea(this, true, sigo, miro);
			ventana.start2(this.campos, this.num_idiomas, frase_en_parrafo,
					this.titulo, this.subtitulo, metas);

			// esperar a que la ventana de alineamiento termine
			while (sigo[0] == false) {

				Thread.sleep(50);

			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Counts whitespace-separated tokens in A and B and returns 1 when the counts differ by more
	 * than 12, else 0; for example, 30 and 17 words give d = 13 and a result of 1, while 30 and 18
	 * give 0.
	 */
	public int comprobar(String A, String B) {
		int palabrasA = 0, palabrasB = 0;
		int resultado = 0;
		StringTokenizer TokA = new StringTokenizer(A);
		while (TokA.hasMoreElements()) {
			palabrasA++;
			TokA.nextElement();
		}
		StringTokenizer TokB = new StringTokenizer(B);
		while (TokB.hasMoreElements()) {
			palabrasB++;
			TokB.nextElement();
		}

		System.out.println("palabras en A: " + palabrasA);
		System.out.println("palabras en B: " + palabrasB);
		int d = Math.abs(palabrasA - palabrasB);
		if (d > 12) {
			resultado = 1;
		} else {
			resultado = 0;
		}

		return resultado;

	}

	/**
	 * Finds the longest row array and replaces each shorter one with a copy padded by rows of a
	 * space plus Carro; for lengths 10, 7 and 10, the second text gets blank rows 7 to 9.
	 */
	public void igualar() {
		int longitud = 0;

		for (int i = 1; i <= num_idiomas; i++) {
			if (this.campos[i].length > longitud) {
				longitud = this.campos[i].length;
			}

		}

		for (int i = 1; i <= num_idiomas; i++) {
			if (this.campos[i].length < longitud) {

				String[] campos3 = new String[longitud];

				for (int k = 0; k < this.campos[i].length; k++) {
					campos3[k] = this.campos[i][k];
				}
				for (int k = this.campos[i].length; k < campos3.length; k++) {
					campos3[k] = new String(" " + Carro);
				}
				this.campos[i] = campos3;
			}
		}

	}

	/**
	 * Appends 30 blank rows to every text, each made of a space plus Carro.
	 */
	public void espacios_extra() {

		for (int i = 1; i <= num_idiomas; i++) {
			int longitud1 = this.campos[i].length;
			String[] camposaux = new String[longitud1 + 30];

			for (int a = 0; a < longitud1; a++) {
				camposaux[a] = this.campos[i][a];
			}
			for (int a = longitud1; a < camposaux.length; a++) {
				camposaux[a] = new String(" " + Carro);
			}
			this.campos[i] = camposaux;

		}
	}

	/**
	 * Counts occurrences of '<s' by moving two characters past each match, so 'a<s>b<s>' gives 2
	 * and a string without '<s' gives 0.
	 */
	public int contar_frases_parrafo(String st) {
		String sTexto = st;
		int contador = 0;

		while (sTexto.indexOf("<s") > -1) {
			sTexto = sTexto.substring(sTexto.indexOf("<s") + 2);
			contador++;
		}
		return contador;
	}

	/**
	 * The two-text form of igualar: the shorter of campos1 and campos2 is replaced by a padded
	 * copy, and equal lengths change nothing; both arrays must be non-null.
	 */
	public void igualar_viejo() {
		if (this.campos1.length > this.campos2.length) {
			String[] campos3 = new String[this.campos1.length];

			for (int k = 0; k < this.campos2.length; k++) {
				campos3[k] = this.campos2[k];
			}
			for (int k = this.campos2.length; k < campos3.length; k++) {
				campos3[k] = new String(" " + Carro);
			}
			if (this.campos1.length == campos3.length) {
				this.campos2 = campos3;
			}

		}
		if (this.campos1.length < this.campos2.length) {
			String[] campos3 = new String[this.campos2.length];

			for (int k = 0; k < this.campos1.length; k++) {
				campos3[k] = this.campos1[k];
			}
			for (int k = this.campos1.length; k < campos3.length; k++) {
				campos3[k] = new String(" " + Carro);
			}
			if (this.campos2.length == campos3.length) {
				this.campos1 = campos3;
			}
		}
	}

	/**
	 * The two-text form of espacios_extra, adding 30 blank rows to campos1 and to campos2.
	 */
	public void espacios_extra_viejo() {
		int longitud1 = this.campos1.length;
		int longitud2 = this.campos2.length;
		String[] campos3 = new String[longitud1 + 30];
		String[] campos4 = new String[longitud2 + 30];

		for (int a = 0; a < longitud1; a++) {
			campos3[a] = this.campos1[a];
		}
		for (int a = longitud1; a < campos3.length; a++) {
			campos3[a] = new String(" " + Carro);
		}
		this.campos1 = campos3;

		for (int a = 0; a < longitud2; a++) {
			campos4[a] = this.campos2[a];
		}
		for (int a = longitud2; a < campos4.length; a++) {
			campos4[a] = new String(" " + Carro);
		}
		this.campos2 = campos4;

	}

	/**
	 * Builds the window like setalineamiento but without calling start2, then waits on sigo in the
	 * same way.
	 */
	public void setalineamiento_viejo() {
		try {
			sigo[0] = false;
			UserAlinea ventana = new UserAlinea(this, true, sigo, miro);
			// esperar a que la ventana de alineamiento termine
			while (sigo[0] == false) {

				Thread.sleep(50);

			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
