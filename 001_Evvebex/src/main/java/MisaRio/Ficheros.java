/*
 * Wraps AWT and Swing file dialogs and plain text file I/O for the rest of the program, and builds
 * fixed HTML frameset and CSS text. The save methods show a SAVE dialog and write a given string
 * to the chosen file, while the load methods either read a file into one string or only report the
 * chosen folder and name in FitxDatuak objects for the caller to read later. The class holds no
 * state but the line separator used by the CSS builder, so its methods can be called in any order.
 */
package MisaRio;

import Evvebex.FitxDatuak;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

public class Ficheros {

	/**
	 * Platform line separator, used only by generaCss, so the CSS file gets native line endings.
	 */
	String Carro=System.getProperty("line.separator");

	public Ficheros() {
		super();
		
		}

	/**
	 * Writes the generaCss text as bitexto.css into a fixed temp folder chosen by OS name; the
	 * frame, title, default folder and file type arguments are not read.
	 */
	public void saveCss(Frame f, String title, String defDir, String fileType) {
		
		String filename = "bitexto.css";
		String directorio="C:\\TRACEAppTempFiles\\";
		
		String cadena = generaCss();
		String SO =  System.getProperty("os.name");
		// Any OS name starting with "Windows" gets the drive path; every other OS gets the /tmp
		// path in the else branch.
		if (SO.startsWith("Windows")) {
		boolean success = (new File(directorio)).mkdir();
		if (success) {
			try {
				File archivo = new File(directorio, filename);
				FileWriter fichero = new FileWriter(archivo);
				PrintWriter pw = new PrintWriter(fichero);
				pw.println(cadena);
				pw.close();
			} catch (Exception e) {
			}
		}
	}
		else {
			directorio="/tmp/MisaRioTempFiles/";
			boolean success = (new File(directorio)).mkdir();
			if (success) {
				try {
					File archivo = new File(directorio, filename);
					FileWriter fichero = new FileWriter(archivo);
					PrintWriter pw = new PrintWriter(fichero);
					pw.println(cadena);
					pw.close();
				} catch (Exception e) {
				}
			}
		}

	}
	
	/**
	 * Shows a SAVE dialog preset to fileType and writes cadena plus a line separator to the chosen
	 * file; returns true only when the write got through close, false on cancel or error.
	 */
	public boolean saveFile(Frame f, String title, String defDir,
			String fileType, String cadena) {
		boolean ondo = false;
		FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);

		fd.setFile(fileType);
		fd.setLocationRelativeTo(null);		
		fd.setVisible(true);
		String filename = fd.getFile();
		String directorio = fd.getDirectory();

		// FileDialog gives null directory or file when the user cancels, so nothing is written
		// then.
		if ((directorio != null) && (filename != null)) {
			try {
				File archivo = new File(directorio, filename);
				FileWriter fichero = new FileWriter(archivo);
				PrintWriter pw = new PrintWriter(fichero);
				pw.println(cadena);
				pw.close();
				ondo = true;
			} catch (Exception et) {
				et.printStackTrace();
			}
			defDir = fd.getDirectory();
			return ondo;
		} else
			return ondo;
	}
	
	/**
	 * Same save flow as saveFile, but opens in defDir and returns the chosen directory so the
	 * caller can remember it; returns "" on cancel.
	 */
	public String saveFileDevolviendoDirectorio(Frame f, String title, String defDir,
			String fileType, String cadena) {
		FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);

		fd.setFile(fileType);
		fd.setLocationRelativeTo(null);
		fd.setDirectory(defDir);
		fd.setVisible(true);
		String filename = fd.getFile();
		String directorio = fd.getDirectory();

		if ((directorio != null) && (filename != null)) {
			try {
				File archivo = new File(directorio, filename);
				FileWriter fichero = new FileWriter(archivo);
				PrintWriter pw = new PrintWriter(fichero);
				pw.println(cadena);
				pw.close();
			} catch (Exception et) {
				et.printStackTrace();
			}
			return fd.getDirectory();
		} else
			return "";
	}

	/**
	 * Reads the chosen file whole; returns null when the dialog is cancelled and a string
	 * otherwise, so callers can tell a cancel from an empty file.
	 */
	public String loadFile(Frame f, String title, String defDir,
			String fileType) {

		FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);

		fd.setFile(fileType);
		fd.setDirectory(defDir);
		fd.setLocationRelativeTo(null);
		fd.show();
		String filename = fd.getFile();
		String directorio = fd.getDirectory();
		String texto = "";

		if ((directorio != null) && (filename != null)) {
			File archivo = new File(directorio, filename);
			try (BufferedReader reader = new BufferedReader(new FileReader(
						archivo))) {
				String linea = reader.readLine();
				while (linea != null) {
					// Each line gets a "\n" appended whatever the platform, so a file of lines "a"
					// and "b" yields "a\nb\n" and an empty file yields "".
					texto = texto + linea + "\n";
					linea = reader.readLine();
				}
			} catch (Exception e) {
			}
		} else {
			return null;
		}
		return texto;
	}
	/**
	 * Only picks a file and never opens it; the result is never null, and its name is null after a
	 * cancel, which is what callers test.
	 */
	public FitxDatuak loadFileDatuak(Frame f, String title, String defDir,
			String fileType) {
		
		FitxDatuak fitxDatuak=new FitxDatuak();
		
		FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
		fd.setFile(fileType);
		fd.setDirectory(defDir);
		fd.setLocationRelativeTo(null);
		fd.show();
		fitxDatuak.setIzena(fd.getFile());
		fitxDatuak.setKarpeta(fd.getDirectory());
	
		return fitxDatuak;
	}
	
	/**
	 * Lets the user pick several .txt files at once and returns one FitxDatuak per file in
	 * selection order; a cancelled dialog gives an empty list.
	 */
	public ArrayList<FitxDatuak> loadFileDatuakAsko(String defDir) {
		
		ArrayList<FitxDatuak> fitxDatuak=new ArrayList<FitxDatuak>();
		
		File theDirectory = new File(defDir);
		JFileChooser chooser = new JFileChooser();
		FileNameExtensionFilter filter=new FileNameExtensionFilter("Ficheros de texto", "txt");
		chooser.setFileFilter(filter); 
		chooser.setCurrentDirectory(theDirectory);
		chooser.setMultiSelectionEnabled(true);
		chooser.showOpenDialog(null);
		File [] files=chooser.getSelectedFiles();
		for (int i=0;i<files.length;i++) {
			fitxDatuak.add(new FitxDatuak());
			String karpeta =files[i].getAbsolutePath();
			// The folder is the absolute path cut before the last occurrence of the file name,
			// keeping the trailing separator: "/home/u/a.txt" with name "a.txt" gives "/home/u/".
			karpeta=karpeta.substring(0,karpeta.lastIndexOf(files[i].getName()));
			fitxDatuak.get(fitxDatuak.size()-1).setIzena(files[i].getName());
			fitxDatuak.get(fitxDatuak.size()-1).setKarpeta(karpeta);
			
		}
		
	
		return fitxDatuak;
	}

	/**
	 * Same reading as the dialog version of loadFile, for a folder and name already known, for
	 * instance from a FitxDatuak.
	 */
	public String loadFile(String directorio, String filename) {

		String texto = "";

		File archivo = new File(directorio, filename);
		try (BufferedReader reader = new BufferedReader(new FileReader(
					archivo))) {
			String linea = reader.readLine();
			while (linea != null) {
				texto = texto + linea + "\n";
				linea = reader.readLine();
			}
		} catch (Exception e) {
		}
		return texto;
	}

	/**
	 * Returns one line of HTML whose frameset splits the page 30% for header.htm and 70% for
	 * table.htm.
	 */
	public String generaFrame() {
		String cadena = "";
		cadena = cadena + "<html>";
		cadena = cadena + "<frameset rows=\"30%,70%\">";
		cadena = cadena + "<frame src=\"header.htm\">";
		cadena = cadena + "<frame src=\"table.htm\">";
		cadena = cadena + "</frameset>";
		cadena = cadena + "</html>";
		return cadena;
	}

	/**
	 * Builds the stylesheet saved by saveCss, with body, #mytable, td and td.alt rules, each line
	 * ended by Carro.
	 */
	public String generaCss() {
		String css = "body {" + Carro;
		css = css
				+ "\tfont: normal 11px auto \"Trebuchet MS\", Verdana, Arial, Helvetica, sans-serif;"
				+ Carro;
		css = css + "\tcolor: #4f6b72;" + Carro;
		css = css + "\tcolor: #4f6b72;" + Carro;
		css = css + "}" + Carro;
		css = css + "#mytable {" + Carro;
		css = css + "\twidth: \"100%\";" + Carro;
		css = css + "\tpadding: 0;" + Carro;
		css = css + "\tmargin: 0;" + Carro;
		css = css + "}" + Carro;
		css = css + "td {" + Carro;
		css = css
				+ "\tfont: bold 16px \"Trebuchet MS\", Verdana, Arial, Helvetica, \tsans-serif;"
				+ Carro;
		css = css + "\tborder-right: 1px solid #C1DAD7;" + Carro;
		css = css + "\tborder-bottom: 1px solid #C1DAD7;" + Carro;
		css = css + "\tbackground: #fff;" + Carro;
		css = css + "\tpadding: 6px 6px 6px 12px;" + Carro;
		css = css + "\tcolor: #4f6b72;" + Carro;
		css = css + "}" + Carro;

		css = css + "td.alt {" + Carro;
		css = css + "\tbackground: #F5FAFA;" + Carro;
		css = css + "\tcolor: #797268;" + Carro;
		css = css + "}" + Carro;
		return css;
	}

	/**
	 * Returns the chosen directory and file name joined by plain concatenation, or "" on cancel;
	 * defDir and defNom are only reused as locals, so the caller's values are neither read nor
	 * changed.
	 */
	public String escogerCarpetaYNombre(Frame f, String title, String defDir,
			String fileType, String defNom) {
		FileDialog fd = new FileDialog(f, title, FileDialog.SAVE);

		fd.setFile(fileType);
		fd.setLocationRelativeTo(null);
		
		
		fd.setVisible(true);
		
		defDir = fd.getDirectory();
		
		defNom = fd.getFile();
		
		
		if ((defDir != null) && (defNom != null)) {
			return defDir+defNom;
		} else
			return "";
	}


}
