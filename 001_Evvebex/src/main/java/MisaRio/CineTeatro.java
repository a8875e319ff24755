package MisaRio;

import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CineTeatro extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Turns a play text into XML with numbered sp, speaker, stage and div elements. Each non-empty
	 * line becomes one element, and the returned string holds all of them.
	 */
	public String eticineteatro(String texto) {

		int i = 0;
		int j = 0;
		int contador_escenas = 0;
		int contador_actos = 0;
		int contador_sp = 1;
		Boolean compuesto = false;
		String nombre_pj ="";
		String segundo_nombre = "";
		String texto1 = "";

		String Carro = System.getProperty("line.separator");

		// correciones intervalo puntos suspensivos y guiones largos
		texto = texto.replaceAll("\\.\\.\\.", ",,,");
		// Both long dashes become "-" so the dialogue repairs below, such as "?.-" to "?-", also
		// match them.
		texto = texto.replaceAll("\\\u2014", "-");
		texto = texto.replaceAll("\\\u2013", "-");

		texto = texto.replaceAll("\\.\"","\"."); // puntos dentro de dialogo	
		texto = texto.replaceAll("\\.\u00BB","\u00BB.");
		texto = texto.replaceAll("\\.\u00AB","\u00AB.");
		texto = texto.replaceAll("\\.\\)",").");
		
		// separador de frases
		texto = texto.replaceAll("\\?", "?.");
		// Each of ?, !, : and ; gets a "." appended to mark a sentence end. The rules that follow
		// remove it again where the sentence goes on, so they must run after these.
		texto = texto.replaceAll("\\!", "!.");
		texto = texto.replaceAll("\\:", ":.");
		texto = texto.replaceAll("\\;", ";.");

		// reparando como quedan los . de los dialogos
		texto = texto.replaceAll("\\?\\.-", "?-");
		texto = texto.replaceAll("\\?\\. -", "? -");
		texto = texto.replaceAll("\\!\\.-", "!-");
		texto = texto.replaceAll("\\!\\. -", "! -");
		texto = texto.replaceAll("\\!\\.,", "!,");
		texto = texto.replaceAll("\\!\\. ,", "! ,");
		texto = texto.replaceAll("\\\u201E", "\""); // comillas abajo
		texto = texto.replaceAll("\\\u201D", "\""); // comillas arriba
		texto = texto.replaceAll("\\\u00BB", "\""); // comillas latinas izq
		texto = texto.replaceAll("\\\u00AB", "\""); // comillas latinas dcha
		texto = texto.replaceAll("\"\\,","\".,");
		//dentro de dialogo		
		texto = texto.replaceAll("\\?\\.\"", "?\".");
		texto = texto.replaceAll("\\!\\.\"", "!\".");
		texto = texto.replaceAll("\\?\\.\u00BB", "?\u00BB.");
		texto = texto.replaceAll("\\!\\.\u00BB", "!\u00BB.");
		texto = texto.replaceAll("\\?\\.\u00AB", "?\u00AB.");
		texto = texto.replaceAll("\\!\\.\u00AB", "!\u00AB.");
		//separacion coma en un teatro
		texto = texto.replaceAll(",", ", ");
		
		// si tras el signo hay una minuscula, reconjuntar frase
		texto = texto.replaceAll("\\?\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "?$1");
		texto = texto.replaceAll("\\!\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "!$1");
		
		// incluyendo almohadillado
		texto = texto.replaceAll("\\?\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "? $1");
        texto = texto.replaceAll("\\!\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "! $1");
        // con COMA
		texto = texto.replaceAll("\\?\\.,", "?,");
		texto = texto.replaceAll("\\!\\.,", "!,");
		// incluyendo almohadillado
		texto = texto.replaceAll("\\?\\. ,", "? ,");
		texto = texto.replaceAll("\\!\\. ,", "! ,");	
		// dentro de comillas
		texto = texto.replaceAll("\"\\.,", "\",");
		// incluyendo almohadillado
		texto = texto.replaceAll("\"\\. ,", "\" ,");	
		// dentro de comillas
		texto = texto.replaceAll("\"\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "\"$1");
		// incluyendo almohadillado
		texto = texto.replaceAll("\"\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "\" $1");
		
		// arreglos finales para puntos dentro de comillas y similares
		texto = texto.replaceAll("\\.\"","\".");
		
		// frases (carro en los intervinientes); las líneas en blanco, también con espacios o \r, se saltan
		String [] camposteatro = texto.split("\\s*\\n\\s*");

		// This modal dialog blocks until it is accepted, and only then does conversion start.
		JOptionPane.showMessageDialog(null,
				"Pulse aceptar para comenzar. La siguiente operación puede tardar varios minutos.", " ",
				JOptionPane.PLAIN_MESSAGE);

		for (i = 0; i < camposteatro.length; i++) {

			// Leemos nombre Speaker
			compuesto = false;
			// If the line has one token, segundo_nombre keeps the previous line's value; if it has
			// none, nombre_pj does too. Only compuesto is reset for each line.
			StringTokenizer st = new StringTokenizer(camposteatro[i]);
			try{
			nombre_pj = st.nextToken();
			segundo_nombre = st.nextToken();
			if(esCompuesto(segundo_nombre)){
			compuesto = true;
			}
			}catch (Exception e){
			}

			nombre_pj = nombre_pj.replaceAll("\\[","");
			
			char[] primera_palabra = nombre_pj.toCharArray();

			int largo = primera_palabra.length;

			// For names longer than two characters the first character is skipped. "JUAN:" is
			// tested on 'U' and 'A', and "AB" on 'A' and 'B'.
			if (largo > 2) {
				j = 1;
			} else if (largo <= 2) {
				j = 0;
			}

			if (largo > 0 && Character.isUpperCase(primera_palabra[j]) && primera_palabra.length > 1
					&& Character.isUpperCase(primera_palabra[j + 1]) && nombre_pj.indexOf(":") >= 0 )
			{
				
				try{
				// The name is used as a regex and every occurrence in the line is removed. An
				// invalid pattern leaves the line unchanged.
				camposteatro[i] = camposteatro[i].replaceAll(nombre_pj, "");
				}catch (Exception e){
				}
				
				//las acotaciones intercaladas quedan rodeadas de etiquetas XML (posteriores al elemento speaker)
				
				camposteatro[i] = camposteatro[i].replaceAll("\\[","<stage type=\"mixed\">");
				camposteatro[i] = camposteatro[i].replaceAll("\\]","</stage>");
				
				// los : finales se eliminan del nombre del speaker
				if(nombre_pj.endsWith(":.")){
					// Only a colon at the very end of the name is removed, with the "." that the
					// sentence marking above put after it.
					nombre_pj = nombre_pj.substring(0,nombre_pj.length()-2);
				}
				if(compuesto){
					texto1 = texto1 + "<sp n=\"" + contador_sp + "\"><speaker>" + nombre_pj + " " + segundo_nombre + "</speaker><p>";
					compuesto = false;
					contador_sp++;
					
					try{
					camposteatro[i] = camposteatro[i].replaceAll(segundo_nombre, "");
					}catch (Exception e){
					}
					
				}
				else{
					texto1 = texto1 + "<sp n=\"" + contador_sp + "\"><speaker>" + nombre_pj + "</speaker><p>";
					compuesto = false;
					contador_sp++;
				}
				// poniendo punto en ? para que encaje correctan por el split
				camposteatro[i] = camposteatro[i].replaceAll("\\?", "?.");
				camposteatro[i] = camposteatro[i].replaceAll("\\!", "!.");
				camposteatro[i] = camposteatro[i].replaceAll("\\:", ":.");
				String[] frases_speech = camposteatro[i].split("\\.+", -1);
				for (int h = 0; h < frases_speech.length; h++) {
					texto1 = texto1 + (h > 0 ? "." : "") + frases_speech[h];
				}
				texto1 = texto1 + "</p></sp>" + Carro;

				// These run over all the output built so far, not just this speech.
				texto1 = texto1.replaceAll("\\?\\.", "?");
				texto1 = texto1.replaceAll("\\!\\.", "!");
				texto1 = texto1.replaceAll("\\:\\.", ":");
				texto1 = texto1.replaceAll("\\;\\.", ";");

			} else {

				// The first two words are lowercased, so "Acto primero" and "Primer acto" are act
				// headings. Only whole words count: "Aparte" is no "parte".
				String[] encabezado = camposteatro[i].split("\\s");
				String primeras_palabras = encabezado[0];
				if (encabezado.length > 1) {
					primeras_palabras += " " + encabezado[1];
				}
				primeras_palabras = primeras_palabras.toLowerCase();
				if (primeras_palabras.matches("(?U)(.*\\W)?(jornada|parte|act(o|e|us)?|reel|rollo)(\\W.*)?")) {
	
					// An open scene is closed first, and the act's scenes are counted anew.
					if (contador_escenas > 0) {
						texto1 = texto1 + "</div>" + Carro;
						contador_escenas = 0;
					}
					if (contador_actos == 0) {
						texto1 = texto1 + "<div type=\"acto\"><head>" + camposteatro[i] + "</head>" + Carro;
						contador_actos++;
					} else {
						// Every act heading after the first closes the open act div before opening its
						// own. The closing tags after the loop end the last divs; with no heading none
						// is appended.
						texto1 = texto1 + "</div>" + Carro;
						texto1 = texto1 + "<div type=\"acto\"><head>" + camposteatro[i] + "</head>" + Carro;
					}
				} else if (encabezado[0].equalsIgnoreCase("Cuadro")
						|| encabezado[0].equalsIgnoreCase("Scene")
						|| encabezado[0].equalsIgnoreCase("Escena")) {

					if (contador_escenas == 0) {
						texto1 = texto1 + "<div type=\"escena\"><head>" + camposteatro[i] + "</head>" + Carro;
						contador_escenas++;
					} else {
						texto1 = texto1 + "</div>" + Carro;
						texto1 = texto1 + "<div type=\"escena\"><head>" + camposteatro[i] + "</head>" + Carro;
					}
				} else {
					camposteatro[i] = camposteatro[i].replaceAll("\\[","");
					camposteatro[i] = camposteatro[i].replaceAll("\\]","");
					texto1 = texto1 + "<stage>" + camposteatro[i] + "</stage>" + Carro;
				}
			}
		}
		if (contador_actos > 0 && contador_escenas > 0) {
			texto1 = texto1 + "</div>" + Carro;
		}
		if (contador_actos > 0 || contador_escenas > 0) {
			texto1 = texto1 + "</div>";
		}
		// puntos suspensivos: ",,," quedó como ", , , " con la separación de comas
		texto1 = texto1.replaceAll(", , , ?\\.?", "...");

		return texto1;
	}

	/**
	 * Returns true when the third character is uppercase, so "JUAN" gives true and words shorter
	 * than three characters give false.
	 */
	public boolean esCompuesto (String palabra){

		boolean result = false;

		char[] segundapalabra = palabra.toCharArray();

		if(segundapalabra.length > 2 && Character.isUpperCase(segundapalabra[2])) result = true;

		return result;

	}

}
