/*
 * Aligns two texts line by line. alinear cuts each body into newline-separated rows, reads eight
 * header fields per text into metas and pads the shorter row array to the longer one. It then adds
 * 30 blank rows to both and passes them to UserAlinea in the same form that AlineaNarrativo uses,
 * blocking until the shared sigo flag becomes true. Unlike AlineaNarrativo, it keeps the texts in
 * campos1 and campos2 and declares its own Carro.
 */
package MisaRio;

import java.util.StringTokenizer;

public class AlineaTeatro extends GUI {

	private static final long serialVersionUID = 1L;

	String[] campos1 = null;
	String[] campos2 = null;
	boolean[] sigo = { true };
	public boolean fin = false;
	int[] miro = new int[1];
	String[][] metas = new String[4][8]; // Metadatos de cada texto (índices 1..2), como en AlineaNarrativo
	String Carro = System.getProperty("line.separator"); // Caracter Carro. No
															// cambiar.

	public void alinear(String a, String b) {
		campos1 = extraetexto(a);
		campos2 = extraetexto(b);
		// Rows 1 and 2 of metas match campos1 and campos2, and rows 0 and 3 stay null.
		metadatos(1, a);
		metadatos(2, b);

		igualar();
		espacios_extra();
		setalineamiento();
	}

	/**
	 * Run after igualar, both arrays end up the same length; for example, 40 and 40 rows become 70
	 * and 70.
	 */
	public void espacios_extra() {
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
	 * Reads the header the way AlineaNarrativo does: author, title, editorial, collection, date,
	 * language, translator and tradmode into metas[i][0..7].
	 */
	public void metadatos(int i, String texto) {
		String[][] marcas = { { "<author>", "</author>" }, { "<title>", "</title>" },
				{ "Editorial_AGA: ", "   Coleccion:" }, { "Coleccion: ", "</p>" }, { "<date>", "</date>" },
				{ "<language>", "</language>" }, { "<translator>", "</translator>" },
				{ "<tradmode>", "</tradmode>" } };
		for (int k = 0; k < marcas.length; k++) {
			// Each slot needs both its opening marker and a later closing marker, otherwise it
			// stays null; with the marker missing, indexOf gives -1 and the substring simply
			// starts one character before the marker's length.
			String aux = texto.substring(texto.indexOf(marcas[k][0]) + marcas[k][0].length());
			if (texto.indexOf(marcas[k][0]) >= 0 && aux.indexOf(marcas[k][1]) >= 0)
				metas[i][k] = aux.substring(0, aux.indexOf(marcas[k][1]));
		}
	}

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
		// The text must contain <body>; runs of newlines count as one break, so blank lines give
		// no rows.
		textofinal = textoparaalinear.split("\\n+");
		return textofinal;

	}

	/**
	 * Equal lengths leave both arrays untouched; otherwise only the shorter array is swapped for a
	 * padded copy.
	 */
	public void igualar() {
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
	 * Compares b with the first token of campos2[num + 1], the row after num; for example, num 4
	 * checks row 5. A row with no tokens, such as a padding row, makes nextElement throw
	 * NoSuchElementException.
	 */
	public Boolean CheckSp(String b, int num) {
		Boolean resultado;

		num = num + 1;
		StringTokenizer TokensSp = new StringTokenizer(campos2[num]);
		String primertoken = TokensSp.nextElement().toString();

		if (b.equals(primertoken)) {
			resultado = true;
		} else {
			resultado = false;
		}
		return resultado;
	}

	/**
	 * The same check as CheckSp, made against campos1[num + 1].
	 */
	public Boolean CheckEn(String a, int num) {
		Boolean resultado;

		num = num + 1;
		StringTokenizer TokensEn = new StringTokenizer(campos1[num]);
		String primertoken = TokensEn.nextElement().toString();

		if (a.equals(primertoken)) {
			resultado = true;
		} else {
			resultado = false;
		}
		return resultado;
	}

	public void setalineamiento() {
		try {
			// Slot 0 of the array passed below is null to match AlineaNarrativo's campos, whose
			// texts start at index 1.
			sigo[0] = false;
			UserAlinea ventana = new UserAlinea(this, true, sigo, miro);
			// The window narrative uses, with no paragraph map: every row counts as paragraph 0.
			ventana.start2(new String[][] { null, this.campos1, this.campos2 }, 2, new int[4][5000], false, false,
					metas);

			// esperar a que la ventana de alineamiento termine
			while (sigo[0] == false) {

				Thread.sleep(50);

			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

}
