/*
 * Static JDBC helpers for a corpus of texts, their sentences, words, comments,
 * original-to-translation links and subcorpora, with a parallel set of t-prefixed tables used
 * whenever the Zertan or zertan argument equals Constantes.TEATRO. Three factories supply
 * connections: an H2 database stored as test in the working directory, which is the default, a
 * MySQL server read only by copiarTextos, and a named in-memory H2 database for query work tables.
 * dbSortu builds and seeds the file schema. A query session drops old work tables with
 * dbKenduTaulakKontsulta, creates memory tables with dbSortuTaulakKontsulta and links the file
 * tables with dbLotuTaulak, all before dbKopiatuTaulakKontsulta, which reads textos2 into textos.
 * Methods given a Connection run on it without closing it, and the rest open their own. Failures
 * are printed to standard error and become an empty list, zero, "-1" or no change, except that
 * eguneratuMetak lets SQLException reach its caller and ejecutar drops failures silently.
 */
package Ralronia;

import Evvebex.Constantes;
import Evvebex.FitxDatuak;
import Evvebex.Konfigurazio;
import Evvebex.SubCorpus;

import Utils.Observacion;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and is
 * used only through its static methods.
 */
public abstract class BD {

	/**
	 * Datu-basearekin konexioa mantentzeko metodoa
	 */
	public static Connection getConnection() {
		try {
			// Loading the driver class registers H2 with DriverManager. A failure here is only
			// printed, and the getConnection call below then throws an SQLException, which is
			// caught and turns the result into null.
			Class.forName("org.h2.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Connection conn = null;
		try {
			// The relative URL places the database file in the process working directory, and the
			// same URL is repeated in every CREATE LINKED TABLE in dbLotuTaulak, so both must
			// change together. MODE=MySQL asks H2 to follow MySQL compatibility rules, which
			// matches the MySQL server read through getConnection2.
			conn = DriverManager.getConnection("jdbc:h2:./test;MODE=MySQL",
					"sa", "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null when either the driver or the connection failed; the callers in this class use the
		// result without checking it.
		return conn;
	}

	/**
	 * Opens a connection to a MySQL server. In this class only copiarTextos uses it, as the source
	 * whose frases, comentarios and palabras rows are copied into the H2 file database.
	 */
	public static Connection getConnection2() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Connection conn = null;
		try {

			// The system property corpus.url names another server, e.g. jdbc:mysql://localhost:3306/corpus
			String url = System.getProperty("corpus.url", "jdbc:mysql://192.168.0.10:3306/corpus");
			String user = "Admin";
			String password = "PASSWORD";

			// On failure the exception is printed and null is returned, the same pattern as
			// getConnection.
			conn = DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}
	
	/**
	 * Opens the named in-memory H2 database test, which is separate from the file database of the
	 * same name. H2 keeps a named in-memory database only while at least one connection to it
	 * stays open. Tables created through this method therefore last only while some caller still
	 * holds such a connection.
	 */
	public static Connection getConnection3() {
		try {
			Class.forName("org.h2.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		Connection conn = null;
		try {
			
			// MySQL mode is used here as well, so the memory tables accept the same DDL text as
			// the file tables built in dbSortu.
			conn = DriverManager.getConnection("jdbc:h2:mem:test;MODE=MySQL",
					"sa", "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}


	/**
	 * SQL exekutatzeko metodoa; erroreak isilean baztertzen dira
	 */
	public static void ejecutar(String sqlstmt, Connection conn) {
		try {
			Statement stmt = conn.createStatement();

			// executeUpdate accepts DDL as well as DML, and this is how dbSortu and the drop, link
			// and temp-table methods use it. Because failures are swallowed, a create on an
			// existing table or a drop on an absent one does nothing, and the caller's next
			// statement still runs.
			stmt.executeUpdate(sqlstmt);
			stmt.close();
		} catch (SQLException e) {
		}

	}

	/**
	 * Datu-base konsultak egiteko metodoa
	 * 
	 * @param sqlstmt
	 *            Galdetu nahi den SQLa
	 * @param conn
	 *            Konexioa
	 * @return kontsulta hartan lortu diren erregistro kopurua
	 */
	public static int consultar(String sqlstmt, Connection conn) {
		// Zero doubles as the empty-result value and the error value, so callers cannot tell the
		// two apart.
		int zenbat = 0;
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(sqlstmt);
			// Moving to the last row makes getRow return that row's 1-based number, which equals
			// the row count. For example, a query yielding 3 rows leaves getRow at 3. With no rows
			// there is no current row and getRow gives 0.
			result.last();
			zenbat = result.getRow();

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}

		return zenbat;
	}

	/**
	 * Taula batetik giltza bat lortzen ahalbidetzen du
	 * 
	 * @param sqlstmt
	 *            Galdetu nahi den SQLa
	 * @param conn
	 *            Konexioa
	 * @return konsulta hartan lortu den gakoa
	 */
	public static int consultarClave(String sqlstmt, Connection conn) {
		// Stays 0 when the query yields no row or fails.
		int giltza = 0;
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(sqlstmt);

			// Only the first row is read, and the query must return a column named clave. With
			// several matches, whichever row the database yields first decides the result.
			if (result.next()) {
				giltza = result.getInt("clave");
			}

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}

		return giltza;
	}

	/**
	 * Config taulatik egun dagoen konfigurazioa giltza batekin lortu
	 * 
	 * @return giltzaren balioa, edo "-1" aurkitzen ez bada
	 */
	public static String consultarGiltza(String izena) {
		Connection con = getConnection();
		// "-1" is both the not-found value and the error value, and it is returned as a string
		// like every stored value.
		String giltza = "-1";
		try {
			// The connection is opened here and closed after the query, so each lookup pays for a
			// fresh connection to the file database.
			PreparedStatement select = con.prepareStatement("select * from config where nombre=?");
			select.setString(1, izena);

			ResultSet result = select.executeQuery();

			// config.nombre has no unique constraint, so a name inserted twice by sortuGiltza
			// yields whichever row comes first. A stored null valor is returned as null, not as
			// "-1".
			if (result.next()) {
				giltza = result.getString("valor");
			}

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return giltza;
	}

	/**
	 * Erregistro batetik azalpen bat gordetzen duen soka lortzeko balio du.
	 * 
	 * @param izena
	 *            Testuaren kodea
	 * @param zertan
	 *            0 bada 't' aurrizkidun taulan bilatzen da
	 * @return izenburua eta egilea HTML formatuan, edo hutsa
	 */
	public static String bilatuTestua(String izena, int zertan) {
		// Returned unchanged, as the empty string, when the code is empty, the text is not found
		// or the query fails.
		String testua = "";
		String aurrizkia = "";
		// An empty code returns "" without opening any connection.
		if (izena.compareTo("") != 0) {
			Connection con = getConnection();
			// Table names cannot be bound as statement parameters. The prefix is therefore chosen
			// from a fixed value and concatenated, while the code itself is bound.
			if (zertan == Constantes.TEATRO)
				aurrizkia = "t";
			try {
				PreparedStatement select = con.prepareStatement("select * from " + aurrizkia + "textos where codigo=?");
				select.setString(1, izena);

				ResultSet result = select.executeQuery();

				// Only the first matching text is used. The <html> wrapper lets components that
				// render HTML show the title in blue italics above the author. A null title or
				// author appears as the word null, because of string concatenation.
				if (result.next()) {
					testua = "<html><span style='font-size:12; color:#0000ff; font-style:italic'>"
							+ result.getString("titulo") + "</span><br>" + result.getString("autor")
							+ "</html>";
				}

			} catch (Exception ex) {
				System.err.println("SQLException: " + ex.getMessage());
			}
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return testua;
	}

	/**
	 * Konfigurazioko balio bat sortzeko funtzioa
	 */
	public static void sortuGiltza(String giltza, String balioa) {
		Connection con = getConnection();
		try {
			// Always inserts a new row without checking whether the name exists. Calling it twice
			// with the same name leaves two rows, and consultarGiltza then returns either one.
			PreparedStatement select = con.prepareStatement("insert into config (nombre,valor) values (?,?)");
			select.setString(1, giltza);
			select.setString(2, balioa);

			select.executeUpdate();

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Giltzaren balioa eguneratzen du
	 */
	public static void eguneratuGiltza(String giltza, String balioa) {
		Connection con = getConnection();
		try {
			// The parameters are bound in placeholder order, value first and name second. Every
			// row with that name is changed. If none exists nothing happens and no row is created,
			// because only sortuGiltza creates rows.
			PreparedStatement select = con.prepareStatement("update config set valor=? where nombre=?");
			select.setString(1, balioa);
			select.setString(2, giltza);

			select.executeUpdate();

			select.close();
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Konfigurazio kontuaren balioak gordetzeko metodoa
	 * 
	 * @param konf
	 *            Konfigurazio honen balioak gordetzeko
	 * @param Zer
	 *            0 -> idiomas; 1 -> modos; 2 -> generos
	 */
	public static void sortuKonfig(Konfigurazio konf, int Zer) {
		Connection con = getConnection();
		String taula = "";
		// Maps 0, 1 and 2 to their tables. Any other value leaves taula empty, so the statement
		// becomes "insert into  (...)", which fails and is only printed.
		switch (Zer) {
		case 0:
			taula = "idiomas";
			break;
		case 1:
			taula = "modos";
			break;
		case 2:
			taula = "generos";
			break;
		default:
			break;
		}
		try {
			// The table name is concatenated because it cannot be a parameter, while the names
			// themselves are bound. The key comes from AUTO_INCREMENT, so any code already set on
			// konf is not stored.
			PreparedStatement select = con.prepareStatement("insert into " + taula
					+ " (nombre,nombreMostrar) values (?,?)");
			select.setString(1, konf.getIzena());
			select.setString(2, konf.getErakustekoIzena());

			select.executeUpdate();

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Oharpen mota berri bat sortzeko metodoa
	 * 
	 * @param obser
	 *            Gordeko den etiketa
	 */
	public static void sortuObser(Observacion obser) {
		Connection con = getConnection();
		try {
			// The clave column is filled by AUTO_INCREMENT, so a key already present on obser is
			// ignored. Only its text is stored.
			PreparedStatement select = con
					.prepareStatement("insert into tiposObservacion (tipoObservacion) values (?)");
			select.setString(1, obser.getObservacion());

			select.executeUpdate();

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Etiketa bat ezabatzeko funtzioa
	 * 
	 * @param clave
	 *            Etiketaren giltza
	 */
	public static void kenduObservacion(int clave) {
		Connection con = getConnection();
		try {
			Statement select = con.createStatement();

			// The int key is concatenated as a numeric literal, and a key that matches no row
			// deletes nothing. Rows in comentarios whose tipo holds this key are left as they are.
			select.executeUpdate("delete from tiposObservacion where clave=" + clave);

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Konfigurazio buru bat ezabatzeko funtzioa
	 * 
	 * @param konf
	 *            Ezabatuko den konfigurazio burua
	 * @param Zer
	 *            0 -> idiomas; 1 -> modos; 2 -> generos
	 */
	public static void kenduKonfig(Konfigurazio konf, int Zer) {
		Connection con = getConnection();
		String taula = "";
		// The same table mapping as sortuKonfig. An unknown Zer yields an empty table name and a
		// printed failure.
		switch (Zer) {
		case 0:
			taula = "idiomas";
			break;
		case 1:
			taula = "modos";
			break;
		case 2:
			taula = "generos";
			break;
		default:
			break;
		}
		try {
			Statement select = con.createStatement();

			// Texts store the language, mode and genre as names in varchar columns, not as keys.
			// Deleting a value therefore leaves texts that use its name unchanged.
			select.executeUpdate("delete from " + taula + " where clave=" + konf.getKodea());

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Etiketa baten informazioa aldatzeko metodoa
	 * 
	 * @param obser
	 *            Eguneratuko den etiketa
	 */
	public static void aldatuObser(Observacion obser) {
		Connection con = getConnection();
		try {
			// The new text is bound as a parameter. The key is concatenated, so only the row with
			// obser's clave is changed.
			PreparedStatement select = con.prepareStatement("update tiposObservacion set tipoObservacion=?"
					+ " where clave=" + obser.getClave());
			select.setString(1, obser.getObservacion());

			select.executeUpdate();

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Konfigurazio balio bat aldatzeko metodoa
	 * 
	 * @param konf
	 *            Konfigurazio burua eguneratzeko
	 * @param Zer
	 *            0 -> idiomas; 1 -> modos; 2 -> generos
	 */
	public static void aldatuKonfig(Konfigurazio konf, int Zer) {
		Connection con = getConnection();
		String taula = "";
		// The same mapping as sortuKonfig. Unknown values make the update fail and be printed.
		switch (Zer) {
		case 0:
			taula = "idiomas";
			break;
		case 1:
			taula = "modos";
			break;
		case 2:
			taula = "generos";
			break;
		default:
			break;
		}
		try {
			// Both the stored name and the display name are replaced. listaIdiomas(int) matches
			// idiomas.nombre against textos.idioma, so changing nombre stops counting the texts
			// saved under the old name.
			PreparedStatement select = con.prepareStatement("update " + taula + " set nombre= ?"
					+ ", nombreMostrar=? where clave="
					+ konf.getKodea());
			select.setString(1, konf.getIzena());
			select.setString(2, konf.getErakustekoIzena());

			select.executeUpdate();

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parametroetan aukeratutako irizpideak betetzen dituzten testuen
	 * izenburuen zerrenda bat ematen du irteeran, "Todos" lehenengo
	 * 
	 * @param conn
	 *            Konexioa
	 * @param idioma
	 *            Izan behar duen idioma (hutsa bada, edozein)
	 * @param autor
	 *            Izan behar duen autorea (hutsa bada, edozein)
	 * @param Zertan
	 *            ez da erabiltzen
	 */
	public static String[] listaTitulos(Connection conn, String idioma, String autor, int Zertan) {
		// Always empty, so the query reads textos whatever Zertan holds.
		String aurrizki = "";
		ArrayList<String> zerrenda = new ArrayList<String>();
		ArrayList<String> parametroak = new ArrayList<String>();
		// titulo<>'' drops empty titles. Under SQL comparison rules it also drops null titles,
		// because a comparison with null is never true.
		String consulta = "Select distinct(titulo) from " + aurrizki
				+ "textos where titulo<>'' ";

		// Each condition is appended in the same order its value is pushed onto parametroak, so
		// placeholder i+1 gets list entry i. For example, with both filters the query ends "and
		// idioma=? and autor=?", binding the language at 1 and the author at 2.
		if (!idioma.equals("")) {
			consulta += " and idioma=?";
			parametroak.add(idioma);
		}
		if (!autor.equals("")) {
			consulta += " and autor=?";
			parametroak.add(autor);
		}
		consulta += " order by titulo";
		zerrenda.add("Todos");
		try {
			PreparedStatement select = conn.prepareStatement(consulta);
			for (int i = 0; i < parametroak.size(); i++) {
				select.setString(i + 1, parametroak.get(i));
			}
			ResultSet result = select.executeQuery();

			while (result.next()) {
				zerrenda.add(result.getString("titulo"));
			}

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		// The array is sized exactly, so toArray fills and returns this same array.
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * Testuetan agertzen diren idiomen zerrenda bat ematen du, "Todos"
	 * lehenengo
	 * 
	 * @param conn
	 *            Konexioa
	 * @param Zertan
	 *            0 bada ttextos taulan bilatzen da; bestela textos taulan
	 */
	public static String[] listaIdiomas(Connection conn, int Zertan) {
		ArrayList<String> zerrenda = new ArrayList<String>();
		String taula = "textos";
		zerrenda.add("Todos");
		if (Zertan == Constantes.TEATRO) {
			taula = "ttextos";
		}
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery("Select distinct(idioma) from " + taula
					+ " where idioma<>'' order by idioma");

			while (result.next()) {
				zerrenda.add(result.getString("idioma"));
			}

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * 
	 * Konfigurazio taula bateko balioak itzultzen ditu
	 * 
	 * @param Zer
	 *            0 -> idiomas; 1 -> Modos; 2 -> Generos
	 */
	public static ArrayList<Konfigurazio> listaValoresConfiguracion(int Zer) {
		ArrayList<Konfigurazio> zerrenda = new ArrayList<Konfigurazio>();
		// 1 selects Modos and 2 selects Generos. Any other value, not just 0, falls back to
		// idiomas, unlike the switch in sortuKonfig.
		String taula = "idiomas";
		if (Zer == 1)
			taula = "Modos";
		if (Zer == 2)
			taula = "Generos";
		// try-with-resources closes the connection on every path, including the early return
		// inside the block.
		try (Connection con = getConnection()) {
			Statement select = con.createStatement();
			ResultSet result = select.executeQuery("Select clave,nombre,nombreMostrar from "
					+ taula + " order by nombreMostrar");

			while (result.next()) {
				Konfigurazio konfi = new Konfigurazio();
				konfi.setIzena(result.getString("nombre"));
				konfi.setErakustekoIzena(result.getString("nombreMostrar"));
				// The count is left at 0 here. Only listaIdiomas(int) fills it with the number of
				// texts.
				konfi.setBalioa(0);
				konfi.setKodea(result.getInt("clave"));
				zerrenda.add(konfi);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;

	}

	/**
	 * idiomas taulako idiomak itzultzen ditu, bakoitzaren testu kopuruarekin,
	 * kopuruaren arabera ordenatuta
	 * 
	 * @param Zertan
	 *            0 bada ttextos taulan zenbatzen da; bestela textos taulan
	 */
	public static ArrayList<Konfigurazio> listaIdiomas(int Zertan) {
		// Stays empty, or partly filled, if the query fails midway.
		ArrayList<Konfigurazio> zerrenda = new ArrayList<Konfigurazio>();
		try (Connection con = getConnection()) {
			Statement select = con.createStatement();
			String aurrizkia = "";
			if (Zertan == Constantes.TEATRO)
				aurrizkia = "t";
			// The LEFT JOIN keeps languages no text uses, and count(textos.idioma) counts only
			// non-null matches, so those languages get 0. Rows run from most texts to fewest, with
			// ties ordered by name. For example, Basque 5, English 2, Albanian 0 and Arabic 0 come
			// back in that order. The alias textos lets the same column references work for the
			// ttextos table.
			ResultSet result = select
					.executeQuery("Select idiomas.clave,nombre,nombreMostrar, count(textos.idioma) as zenbat from idiomas LEFT JOIN "
							+ aurrizkia
							+ "textos as textos ON idiomas.nombre=textos.idioma group by idiomas.clave,nombre,nombreMostrar order by count(textos.idioma) desc,nombre");

			while (result.next()) {
				Konfigurazio konfi = new Konfigurazio();
				konfi.setIzena(result.getString("nombre"));
				konfi.setErakustekoIzena(result.getString("nombreMostrar"));
				// zenbat is the per-language number of texts computed by the query above.
				konfi.setBalioa(result.getInt("zenbat"));
				konfi.setKodea(result.getInt("clave"));
				zerrenda.add(konfi);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;

	}

	/**
	 * Eraldaketa motak itzultzen ditu
	 */
	public static ArrayList<Konfigurazio> listaModos() {
		ArrayList<Konfigurazio> zerrenda = new ArrayList<Konfigurazio>();
		try (Connection con = getConnection()) {
			Statement select = con.createStatement();
			// Sorted by display name, so renaming the display name moves the entry.
			ResultSet result = select
					.executeQuery("Select clave,nombre,nombreMostrar from modos order by nombreMostrar");

			while (result.next()) {
				Konfigurazio konfi = new Konfigurazio();
				konfi.setIzena(result.getString("nombre"));
				konfi.setErakustekoIzena(result.getString("nombreMostrar"));
				konfi.setBalioa(0);
				konfi.setKodea(result.getInt("clave"));
				zerrenda.add(konfi);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;

	}

	/**
	 * Generoak itzultzen ditu taulatik..
	 */
	public static ArrayList<Konfigurazio> listaGeneros() {
		ArrayList<Konfigurazio> zerrenda = new ArrayList<Konfigurazio>();
		try (Connection con = getConnection()) {
			Statement select = con.createStatement();
			// Sorted by display name. The balioa count is not filled.
			ResultSet result = select
					.executeQuery("Select clave,nombre,nombreMostrar from generos order by nombreMostrar");

			while (result.next()) {
				Konfigurazio konfi = new Konfigurazio();
				konfi.setIzena(result.getString("nombre"));
				konfi.setErakustekoIzena(result.getString("nombreMostrar"));
				konfi.setBalioa(0);
				konfi.setKodea(result.getInt("clave"));
				zerrenda.add(konfi);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;

	}

	/**
	 * Bilaketa motak itzultzen ditu: Eg: hasiera, amaiera,..
	 */
	public static String[] listaModosBusqueda() {
		ArrayList<String> zerrenda = new ArrayList<String>();
		zerrenda.add("Exacto");
		zerrenda.add("Contiene:");
		zerrenda.add("Empieza con:");
		zerrenda.add("Termina con:");
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * Programan erabiliko diren berezitasun batzuk itzultzen ditu listan:
	 * traduzitugabeak, jatorrizkorik gabekoak,.,.
	 */
	public static String[] listaEspeciales() {
		ArrayList<String> zerrenda = new ArrayList<String>();
		zerrenda.add("Todos");
		// The Unicode escape keeps the accented letter independent of the source file encoding.
		zerrenda.add("Sin Traducci\u00f3n");
		zerrenda.add("Sin Original");
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * 0-3 arteko kopuruen zerrenda itzultzen du.
	 */
	public static String[] listaCuantos() {
		// A fixed list of the strings 0 to 3, in ascending order.
		ArrayList<String> zerrenda = new ArrayList<String>();
		zerrenda.add("0");
		zerrenda.add("1");
		zerrenda.add("2");
		zerrenda.add("3");
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * Hitzen arteko distantziak definitzen ditu: edozein, edo 1-10.
	 */
	public static String[] listaDistancias() {
		// A fixed list of eleven entries: "Cualquiera" first, then the strings 1 to 10 in
		// ascending order.
		ArrayList<String> zerrenda = new ArrayList<String>();
		zerrenda.add("Cualquiera");
		zerrenda.add("1");
		zerrenda.add("2");
		zerrenda.add("3");
		zerrenda.add("4");
		zerrenda.add("5");
		zerrenda.add("6");
		zerrenda.add("7");
		zerrenda.add("8");
		zerrenda.add("9");
		zerrenda.add("10");
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * Testu moten zerrenda itzultzen du: Literatura, Poesia, Antzerkia.
	 */
	public static String[] tiposTexto() {
		ArrayList<String> zerrenda = new ArrayList<String>();
		zerrenda.add("Todos");
		zerrenda.add("Literatura");
		zerrenda.add("Poes\u00eda");
		zerrenda.add("Teatro");
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;

	}

	/**
	 *  Parametroetan aukeratutako irizpideak betetzen dituzten egileen zerrenda bat ematen du irteeran
	 * @param conn Konexioa
	 * @param idioma Izan behar duen idioma (hutsa bada, edozein)
	 * @param Zertan ez da erabiltzen
	 */
	public static String[] listaAutores(Connection conn, String idioma, int Zertan) {
		// Always empty, so authors come from textos for every value of Zertan.
		String aurrizki = "";
		ArrayList<String> zerrenda = new ArrayList<String>();
		String consulta = "Select distinct(autor) from " + aurrizki
				+ "textos where autor<>''";

		// The language test here and the one before binding must stay identical, so that the
		// placeholder exists exactly when a value is bound. Changing only one of them leaves the
		// statement with an unbound or an extra parameter.
		if (!idioma.equals("")) {
			consulta += " and idioma=?";
		}
		consulta += " order by autor";
		// Always the first entry, even if the query fails.
		zerrenda.add("Todos");
		try {
			PreparedStatement select = conn.prepareStatement(consulta);
			if (!idioma.equals("")) {
				select.setString(1, idioma);
			}
			ResultSet result = select.executeQuery();

			while (result.next()) {
				zerrenda.add(result.getString("autor"));
			}

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * Parametroetan aukeratutako irizpideak betetzen dituzten itzultzaileen
	 * zerrenda bat ematen du irteeran
	 * 
	 * @param conn
	 *            Konexioa
	 * @param idioma
	 *            Izan behar duen idioma (hutsa bada, edozein)
	 * @param Zertan
	 *            ez da erabiltzen
	 */
	public static String[] listaTraductores(Connection conn, String idioma, int Zertan) {
		// Always empty, so translators come from textos for every value of Zertan.
		String aurrizki = "";
		ArrayList<String> zerrenda = new ArrayList<String>();
		String consulta = "Select distinct(traductor) from " + aurrizki
				+ "textos where traductor<>''";

		// Paired with the identical test before binding, so the placeholder and its value appear
		// together.
		if (!idioma.equals("")) {
			consulta += " and idioma=?";
		}
		consulta += " order by traductor";
		// Always the first entry. Translators follow in alphabetical order, and empty or null
		// names are skipped.
		zerrenda.add("Todos");
		try {
			PreparedStatement select = conn.prepareStatement(consulta);
			if (!idioma.equals("")) {
				select.setString(1, idioma);
			}
			ResultSet result = select.executeQuery();

			while (result.next()) {
				zerrenda.add(result.getString("traductor"));
			}

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		String[] emaitza = new String[zerrenda.size()];
		emaitza = zerrenda.toArray(emaitza);
		return emaitza;
	}

	/**
	 * Datu-basearen taulak sortzen ditu eta, hutsik badaude, hasierako
	 * balioak sartzen ditu idiomas, tiposObservacion, modos eta generos
	 * tauletan
	 */
	public static void dbSortu() {
		// One file connection carries all the DDL. The hayDatosEnTabla checks below open their own
		// connections to the same database.
		Connection con = getConnection();

		// Every create goes through ejecutar, so on later runs the creates fail silently against
		// existing tables and only the seeding below can have an effect. Columns added to this
		// text never reach a database that already has the table.
		ejecutar(
				"create table textos ("
						+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
						+ "autor varchar(255), "
						+ "idioma varchar(30), "
						+ "titulo varchar(255), "
						+ "traductor varchar(255), "
						+ "origen int, "
						+ "fecha DATE NULL, "
						+ "AGA varchar(255) NULL, "
						+ "editorial varchar(255) NULL, "
						+ "coleccion varchar(255) NULL, "
						+ "modo varchar(30), "
						+ "codigo varchar(255) NULL, "
						+ "subcorpus int DEFAULT 0, "
						+ "genero varchar(255) NULL " + ")",
				con);



		ejecutar("create table frases ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "texto int, " + "tfrase text, " + "numparrafo int, " + "numfrase int" + ")", con);

		ejecutar("create table palabras ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "tpalabra varchar(255), " + "posenfrase int, " + "frase int" + ")", con);

		// original and traduccion hold text keys: listaTextosOrigen and listaTextosDestino join
		// them to textos.clave.
		ejecutar("create table relaciones ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "original int, "
				+ "traduccion int" + ")", con);

		ejecutar("create table comentarios ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "tfrase text, "
				+ "frase int," +

				"tipo int" + ")", con);

		// Same columns, in the same order, as textos. listaTextos reads both tables alike, and
		// dbKopiatuTaulakKontsulta's "select *" copy depends on that order.
		ejecutar(
				"create table ttextos ("
						+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
						+ "autor varchar(255), "
						+ "idioma varchar(30), "
						+ "titulo varchar(255), "
						+ "traductor varchar(255), "
						+ "origen int, "
						+ "fecha DATE NULL, "
						+ "AGA varchar(255) NULL, "
						+ "editorial varchar(255) NULL, "
						+ "coleccion varchar(255) NULL, "
						+ "modo varchar(30), "
						+ "codigo varchar(255) NULL, "
						+ "subcorpus int DEFAULT 0, "
						+ "genero varchar(255) NULL " + ")",
				con);

		ejecutar("create table tfrases ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "texto int, " + "tfrase text, " + "numparrafo int, " + "numfrase int" + ")", con);

		ejecutar("create table tpalabras ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "tpalabra varchar(255), " + "posenfrase int, " + "frase int" + ")", con);

		ejecutar("create table tcomentarios ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "tfrase text, "
				+ "frase int," +

				"tipo int" + ")", con);

		ejecutar("create table trelaciones ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "original int, "
				+ "traduccion int" + ")", con);

		// subcorpus and tsubcorpus are the tables linked under the single name subcorpus by
		// dbLotuTaulak.
		ejecutar("create table subcorpus ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "nombre varchar(30), "
				+ "descripcion varchar(255))", con);

		ejecutar("create table tsubcorpus ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "nombre varchar(30), "
				+ "descripcion varchar(255))", con);


		// nombre carries no unique constraint, so uniqueness of names rests on the callers of
		// sortuGiltza.
		ejecutar("create table config (" + "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "nombre varchar(30), " + "valor varchar(255)" + ")", con);

		ejecutar("create table idiomas (" + "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "nombre varchar(50), " + "nombreMostrar varchar(50)" + ")", con);

		ejecutar("create table modos (" + "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "nombre varchar(50), " + "nombreMostrar varchar(50)" + ")", con);

		ejecutar("create table generos (" + "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "nombre varchar(50), " + "nombreMostrar varchar(50)" + ")", con);

		ejecutar("create table tiposObservacion ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "tipoObservacion varchar(50)"
				+ ")", con);

		// Seeding runs only when the table is empty, so reruns do not duplicate rows.
		// hayDatosEnTabla also returns false when its query fails, and in that case the inserts
		// are attempted and fail silently in turn.
		if (!hayDatosEnTabla("idiomas")) {
			// The languages are split over two inserts. nombreMostrar is left null here and filled
			// by the update that follows.
			ejecutar(
					"INSERT INTO idiomas (nombre) values('Afrikanns'),('Albanian'),('Arabic'),('Armenian'),('Basque'),('Bengali'),('Bulgarian'),('Catalan'),('Cambodian'),('Chinese (Mandarin)'),('Croation'),('Czech'),('Danish'),('Dutch'),('English'),('Estonian'),('Fiji'),('Finnish'),('French'),('Georgian'),('German'),('Greek'),('Gujarati'),('Hebrew'),('Hindi'),('Hungarian'),('Icelandic'),('Indonesian'),('Irish')",
					con);
			ejecutar(
					"INSERT INTO idiomas (nombre) values('Italian'),('Japanese'),('Javanese'),('Korean'),('Latin'),('Latvian'),('Lithuanian'),('Macedonian'),('Malay'),('Malayalam'),('Maltese'),('Maori'),('Marathi'),('Mongolian'),('Nepali'),('Norwegian'),('Persian'),('Polish'),('Portuguese'),('Punjabi'),('Quechua'),('Romanian'),('Russian'),('Samoan'),('Serbian'),('Slovak'),('Slovenian'),('Spanish'),('Swahili'),('Swedish'),('Tamil'),('Tatar'),('Telugu'),('Thai'),('Tibetan'),('Tonga'),('Turkish'),('Ukranian'),('Urdu'),('Uzbek'),('Vietnamese'),('Welsh'),('Xhosa')",
					con);
			// Copies nombre into the display name for every row. Since the table was empty, that
			// covers exactly the rows just inserted.
			ejecutar("update idiomas set nombreMostrar=nombre", con);
		}
		if(!hayDatosEnTabla("tiposObservacion")) {
			// A single default observation type, added only when none exist.
			ejecutar("INSERT INTO tiposObservacion (tipoObservacion) values('Gen\u00e9rica')", con);
		}
		
		
		// The four modes get their display names copied from nombre right after the insert.
		if (!hayDatosEnTabla("modos")) {
			ejecutar(
					"INSERT INTO modos (nombre) values('Original'),('Directo'),('Indirecto'),('Puente')",
					con);
			ejecutar("update modos set nombreMostrar=nombre", con);
		}

		// The two genres follow the same insert-then-copy pattern as modos and idiomas.
		if (!hayDatosEnTabla("generos")) {
			ejecutar("INSERT INTO generos (nombre) values('LIJ'),('LA')", con);
			ejecutar("update generos set nombreMostrar=nombre", con);
		}
		
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Memoriako datu-basean behin-behineko taulak sortzen ditu
	 */
	public static void dbSortuTaulakTmp() {
		// Uses the in-memory database. Because this connection is closed at the end, the tables
		// outlive the method only if another connection to that database is open.
		Connection con = getConnection3();

		ejecutar(
				"create table textos ("
						+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
						+ "autor varchar(255), "
						+ "idioma varchar(30), "
						+ "titulo varchar(255), "
						+ "traductor varchar(255), "
						+ "origen int, "
						+ "fecha DATE NULL, "
						+ "AGA varchar(255) NULL, "
						+ "editorial varchar(255) NULL, "
						+ "coleccion varchar(255) NULL, "
						+ "modo varchar(30), "
						+ "codigo varchar(255) NULL, "
						+ "subcorpus int DEFAULT 0, "
						+ "genero varchar(255) NULL " + ")",
				con);



		ejecutar("create table frases ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "texto int, " + "tfrase text, " + "numparrafo int, " + "numfrase int" + ")", con);

		// The word text is declared without a length here, unlike the file table's varchar(255).
		ejecutar("create table palabras ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "tpalabra varchar, " + "posenfrase int, " + "frase int" + ")", con);

		ejecutar("create table comentarios ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "tfrase text, frase int, tipo int" + ")", con);
		// If this is the last open connection to the in-memory database, closing it discards the
		// tables just created.
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Behin behingo taulak kentzeko metodoa
	 * 
	 * @param con Konexioa
	 */
	public static void dbKenduTaulakKontsulta(Connection con) {
		
		// Each drop runs on its own and failures are ignored, so a missing table does not stop the
		// other drops. These are the tables made by dbSortuTaulakKontsulta and the links made by
		// dbLotuTaulak, so the next dbLotuTaulak links the tables of the current Zertan.
		ejecutar("drop table textos2", con);
		ejecutar("drop table frases2", con);
		ejecutar("drop table comentarios2", con);
		ejecutar("drop table palabrass", con);
		ejecutar("drop table relaciones", con);
		ejecutar("drop table textos", con);
		ejecutar("drop table comentarios", con);
		ejecutar("drop table frases", con);
		ejecutar("drop table palabras", con);
		ejecutar("drop table palabras1", con);
		ejecutar("drop table palabras2", con);
		ejecutar("drop table palabras3", con);
		ejecutar("drop table subcorpus", con);
		ejecutar("drop table lista", con);

	}

	/**
	 * Fitxategiko datu-baseko taulak lotutako taula (LINKED TABLE) gisa sortzen ditu.
	 * @param con Konexioa
	 * @param Zertan 0 bada 't' aurrizkidun taulak lotzen dira; bestela taula arruntak
	 */
	public static void dbLotuTaulak(Connection con, int Zertan) {
		// Narrative and poetry link the plain tables and theatre (0) the t-prefixed ones, as
		// guardar_bd stores them. Both branches give the links the same local names, so later
		// queries do not depend on which set was linked.
		if (Zertan != Constantes.TEATRO) {
			// Each link names the driver, URL, user, password and remote table. Reads then go
			// through to the file database at query time and are not copied. A create whose name
			// is already taken fails silently and keeps the earlier link.
			ejecutar("CREATE LINKED TABLE textos2('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'textos')",
					con);
			ejecutar("CREATE LINKED TABLE frases2('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'frases')",
					con);
			ejecutar(
					"CREATE LINKED TABLE comentarios2('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'comentarios')",
					con);
			ejecutar("CREATE LINKED TABLE palabrass('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'palabras')",
					con);
			ejecutar(
					"CREATE LINKED TABLE subcorpus('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'subcorpus')",
					con);
			ejecutar("CREATE LINKED TABLE relaciones('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'relaciones')",
					con);
		} else {
			// The theatre tables are linked under the same local names as in the other branch.
			ejecutar(
					"CREATE LINKED TABLE textos2('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'ttextos')",
					con);
			ejecutar("CREATE LINKED TABLE frases2('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'tfrases')",
					con);
			ejecutar(
					"CREATE LINKED TABLE comentarios2('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'tcomentarios')",
					con);
			ejecutar(
					"CREATE LINKED TABLE palabrass('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'tpalabras')",
					con);
			ejecutar(
					"CREATE LINKED TABLE subcorpus('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'tsubcorpus')",
					con);
			ejecutar("CREATE LINKED TABLE relaciones('org.h2.Driver', 'jdbc:h2:./test', 'sa', '', 'trelaciones')",
					con);
		}
	}

	/**
	 *  textos2 lotutako taulako testuak textos taulara kopiatzen ditu
	 * @param con Konexioa
	 * @param Zertan ez da erabiltzen
	 */
	public static void dbKopiatuTaulakKontsulta(Connection con, int Zertan) {
		// Keys are copied as they are, so joins through the linked relaciones still line up. The
		// copy requires textos and its linked source to have the same columns in the same order.
		// Only texts are copied; sentences and words are read through their links.
		ejecutar("insert into textos select * from textos2", con);
	}

	/**
	 * Kontsultetarako behin-behineko taulak sortzen ditu memoriako datu-basean.
	 * Jasotako konexioa ez da erabiltzen; konexio berri bat irekitzen da.
	 */
	public static void dbSortuTaulakKontsulta(Connection con) {
		// The parameter is reassigned to a new in-memory connection, which leaves the caller's
		// connection untouched. The new connection is not closed here, and under H2's rule an open
		// connection keeps these memory tables alive after the method returns.
		con = getConnection3();
		ejecutar(
				"create table textos ("
						+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
						+ "autor varchar(255), "
						+ "idioma varchar(30), "
						+ "titulo varchar(255), "
						+ "traductor varchar(255), "
						+ "origen int, "
						+ "fecha DATE NULL, "
						+ "AGA varchar(255) NULL, "
						+ "editorial varchar(255) NULL, "
						+ "coleccion varchar(255) NULL, "
						+ "modo varchar(30), "
						+ "codigo varchar(255) NULL, "
						+ "subcorpus int DEFAULT 0, "
						+ "genero varchar(255) NULL " + ")",
				con);



		ejecutar("create table frases ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "texto int, " + "tfrase text, " + "numparrafo int, " + "numfrase int" + ")", con);

		// Same columns as the file comentarios table, with keys generated locally.
		ejecutar("create table comentarios ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "tfrase text, frase int, "
				+ "tipo int" + ")", con);


		// No primary key and no AUTO_INCREMENT, so rows can carry copied clave values, duplicates
		// included.
		ejecutar(
				"create table palabras (" + "clave int, " + "tpalabra varchar(255), " + "posenfrase int, " +
				"frase int" + ")",
				con);
		ejecutar(
				"create table palabras1 ("
				 + "clave int, " + "tpalabra varchar(255), " + "posenfrase int, " + "frase int" + ")",
				con);
		ejecutar(
				"create table palabras2 (" + "clave int, " + "tpalabra varchar(255), " + "posenfrase int, "
						+ "frase int" + ")",
				con);
		ejecutar(
				"create table palabras3 (" + "clave int, " + "tpalabra varchar(255), " + "posenfrase int, "
						+ "frase int" + ")",
				con);
		// Holds four int columns: clave, pos1, pos2 and pos3.
		ejecutar("create table lista (clave int," + "pos1 int," + "pos2 int, pos3 int)", con);

		// subcorpus is not made here: dbLotuTaulak links it from the file database.
		ejecutar("create table tiposObservacion ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, " + "tipoObservacion varchar(50)"
				+ ")", con);

	}

	
	/**
	 * Antzerki testuetarako behin-behineko taulak sortzen ditu memoriako
	 * datu-basean
	 */
	public static void dbSortuTaulakAntzerkiaTmp() {
		// The theatre counterpart of dbSortuTaulakTmp, built in the same in-memory database and
		// closed the same way.
		Connection con = getConnection3();

		ejecutar(
				"create table ttextos ("
						+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
						+ "autor varchar(255), "
						+ "idioma varchar(30), "
						+ "titulo varchar(255), "
						+ "traductor varchar(255), "
						+ "origen int, "
						+ "fecha DATE NULL, "
						+ "AGA varchar(255) NULL, "
						+ "editorial varchar(255) NULL, "
						+ "coleccion varchar(255) NULL, "
						+ "modo varchar(30), "
						+ "codigo varchar(255) NULL, "
						+ "subcorpus int DEFAULT 0, "
						+ "genero varchar(255) NULL " + ")",
				con);



		ejecutar("create table tfrases ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "texto int, " + "tfrase text, " + "numparrafo int, " + "numfrase int" + ")", con);

		// As in dbSortuTaulakTmp, the word column has no declared length.
		ejecutar("create table tpalabras ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "tpalabra varchar, " + "posenfrase int, " + "frase int" + ")", con);

		ejecutar("create table tcomentarios ("
				+ "clave int NOT NULL AUTO_INCREMENT PRIMARY KEY, "
				+ "tfrase text, frase int, tipo int" + ")", con);
		// Closing may discard the tables if no other connection holds the in-memory database open.
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Antzerkiko behin-behineko taulak ezabatzen ditu
	 */
	public static void dbKenduTaulakAntzerkiaTmp() {
		// Drops the tables made by dbSortuTaulakAntzerkiaTmp. A missing table is ignored, and the
		// other drops still run.
		Connection con = getConnection3();
		ejecutar("drop table ttextos", con);
		ejecutar("drop table tfrases", con);
		ejecutar("drop table tpalabras", con);
		ejecutar("drop table tcomentarios", con);
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Taulak kentzeko metodo bat
	 */
	public static void dbKenduTaulakTmp() {
		// Drops the tables made by dbSortuTaulakTmp on a fresh in-memory connection. A missing
		// table is ignored.
		Connection con = getConnection3();
		ejecutar("drop table textos", con);
		ejecutar("drop table frases", con);
		ejecutar("drop table palabras", con);
		ejecutar("drop table comentarios", con);
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * MySQL datu-baseko frases, comentarios eta palabras taulak datu-base
	 * lokalera kopiatzen ditu.
	 */
	public static void copiarTextos() {
		// The destination is the H2 file database and the source is the MySQL server.
		Connection con = BD.getConnection();
		Connection con2 = BD.getConnection2();
		String consulta = "Select * from frases order by clave";

		ResultSet rs;

		try {
			Statement select = con2.createStatement();
			rs = select.executeQuery(consulta);
			PreparedStatement update = null;
			while (rs.next()) {
				// The source key is written explicitly so that references between sentences, words
				// and comments keep matching. numparrafo is not copied and stays null.
				String str = "insert into frases(clave,texto,tfrase,numfrase) values  (?,?,?, ?)";

				update = con.prepareStatement(str);
				update.setInt(1, rs.getInt("clave"));
				update.setInt(2, rs.getInt("texto"));
				update.setString(3, rs.getString("tfrase"));
				update.setInt(4, rs.getInt("numfrase"));

				// A rerun hits the primary key on the first already-copied clave. The exception
				// ends this loop, and the remaining sentences are skipped.
				update.executeUpdate();
			}
			rs.close();
			select.close();
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}

		// Sentences have their own try block, so a failure there does not stop the comments.
		// Comments and words share the next block, so a failure in comments also skips every word.
		consulta = "Select * from comentarios order by clave";

		try {
			Statement select = con2.createStatement();
			rs = select.executeQuery(consulta);
			PreparedStatement update = null;
			while (rs.next()) {
				String str = "insert into comentarios(clave,tfrase,frase,tipo) values  (?,?,?,?)";

				update = con.prepareStatement(str);
				update.setInt(1, rs.getInt("clave"));
				update.setString(2, rs.getString("tfrase"));
				update.setInt(3, rs.getInt("frase"));
				update.setInt(4, rs.getInt("tipo"));

				update.executeUpdate();
			}
			rs.close();
			select.close();

			consulta = "Select * from palabras order by clave";

			select = con2.createStatement();
			rs = select.executeQuery(consulta);
			update = null;
			while (rs.next()) {
				// Words keep their source key and frase, so they keep pointing at the copied
				// sentence rows.
				String str = "insert into palabras(clave,tpalabra,posenfrase,frase) values  (?,?,?, ?)";

				update = con.prepareStatement(str);
				update.setInt(1, rs.getInt("clave"));
				update.setString(2, rs.getString("tpalabra"));
				update.setInt(3, rs.getInt("posenfrase"));
				update.setInt(4, rs.getInt("frase"));

				update.executeUpdate();
			}

		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		try {
			// Both connections are closed together. If the first close throws, the second is not
			// reached.
			con.close();
			con2.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Taulako testu guztien FitxDatuak zerrenda itzultzen du, giltzaren
	 * arabera ordenatuta
	 * 
	 * @param conn
	 *            Konexioa
	 * @param zertan
	 *            0 bada ttextos taulan bilatzen da; bestela textos taulan
	 */
	public static ArrayList<FitxDatuak> listaTextos(Connection conn, int zertan) {
		ArrayList<FitxDatuak> zerrenda = new ArrayList<FitxDatuak>();
		// The table is chosen by kind, and both tables share the column layout read below.
		String tizena = "textos";
		if (zertan == Constantes.TEATRO)
			tizena = "ttextos";
		String consulta = "Select * from " + tizena + " order by clave";
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(consulta);

			// Each row becomes one FitxDatuak. JDBC getInt returns 0 for a SQL NULL, so a null
			// origen or subcorpus reads as 0, while getDate gives null for a missing date.
			while (result.next()) {
				FitxDatuak datua = new FitxDatuak();
				datua.setClave(result.getInt("clave"));
				datua.setMetaAutor(result.getString("autor"));
				datua.setMetaTitulo(result.getString("titulo"));
				datua.setMetaColeccion(result.getString("coleccion"));
				datua.setMetaEditorial(result.getString("editorial"));
				datua.setMetaFecha(result.getDate("fecha"));
				datua.setMetaIdioma(result.getString("idioma"));
				datua.setMetaTraductor(result.getString("traductor"));
				datua.setMetaModoTraduccion(result.getString("modo"));
				datua.setMetaGenero(result.getString("genero"));
				datua.setMetaCodigo(result.getString("codigo"));
				datua.setOrigen(result.getInt("origen"));
				datua.setSubcorpus(result.getInt("subcorpus"));
				datua.setMetaAga(result.getString("AGA"));
				zerrenda.add(datua);
			}
			// Keys come back in ascending order. After an error, the texts read so far are
			// returned.
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	
	/**
	 * Taulako iruzkin guztien zerrenda itzultzen du, giltzaren arabera ordenatuta.
	 * 
	 * @param conn Konexioa
	 * @param zertan 0 bada tcomentarios taulan bilatzen da; bestela comentarios taulan
	 * @return Observacion motako zerrenda bat
	 */
	public static ArrayList<Observacion> listaComentarios(Connection conn, int zertan) {
		ArrayList<Observacion> zerrenda = new ArrayList<Observacion>();
		// Switches to tcomentarios when zertan equals Constantes.TEATRO.
		String tizena = "comentarios";
		if (zertan == Constantes.TEATRO)
			tizena = "tcomentarios";
		String consulta = "Select * from " + tizena + " order by clave";
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(consulta);

			while (result.next()) {
				Observacion datua = new Observacion();
				datua.setClave(result.getInt("clave"));
				// The comment text is stored in column tfrase. frase and tipo are copied as plain
				// ints.
				datua.setObservacion(result.getString("tfrase"));
				datua.setFrase(result.getInt("frase"));
				datua.setTipo(result.getInt("tipo"));
				zerrenda.add(datua);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	
	/**
	 * Emandako SQL kontsultaren emaitzako testuen zerrenda itzultzen du.
	 * 
	 * @param conn
	 *            Konexioa
	 * @param sql
	 *            Exekutatuko den kontsulta
	 * @return FitxDatu motako elementuen zerrenda
	 */
	public static ArrayList<FitxDatuak> listaTextos(Connection conn, String sql) {
		// The caller's query must return every column read below under these names. A missing
		// column throws on the first row, and the list read so far is returned, empty in that
		// case.
		ArrayList<FitxDatuak> zerrenda = new ArrayList<FitxDatuak>();
		
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(sql);

			while (result.next()) {
				FitxDatuak datua = new FitxDatuak();
				// With duplicate column names, JDBC returns the first matching column, so a join
				// must list the texts table first.
				datua.setClave(result.getInt("clave"));
				datua.setMetaAutor(result.getString("autor"));
				datua.setMetaTitulo(result.getString("titulo"));
				datua.setMetaColeccion(result.getString("coleccion"));
				datua.setMetaEditorial(result.getString("editorial"));
				datua.setMetaFecha(result.getDate("fecha"));
				datua.setMetaIdioma(result.getString("idioma"));
				datua.setMetaTraductor(result.getString("traductor"));
				datua.setMetaModoTraduccion(result.getString("modo"));
				datua.setMetaGenero(result.getString("genero"));
				datua.setMetaCodigo(result.getString("codigo"));
				datua.setOrigen(result.getInt("origen"));
				datua.setSubcorpus(result.getInt("subcorpus"));
				datua.setMetaAga(result.getString("AGA"));
				zerrenda.add(datua);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}

	
	
	
	/**
	 * Zeintzuk Observacion mota dauden itzultzen du
	 * @param con Konexioa
	 */
	public static ArrayList<Observacion> tiposObservacion(Connection con) {
		ArrayList<Observacion> zerrenda = new ArrayList<Observacion>();
		
		try {
			Statement select = con.createStatement();
			// Runs on whatever database con points at. There is no ORDER BY, so the order is as
			// the database returns it.
			ResultSet result = select.executeQuery("select * from tiposObservacion");

			while (result.next()) {
				Observacion datua = new Observacion();
				datua.setClave(result.getInt("clave"));
				datua.setObservacion(result.getString("tipoObservacion"));
				zerrenda.add(datua);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	/**
	 * Zeintzuk Observacion mota dauden itzultzen du
	 */
	public static ArrayList<Observacion> tiposObservacion() {
		ArrayList<Observacion> zerrenda = new ArrayList<Observacion>();
		// The same read as the overload above, but on its own file connection, which is closed on
		// every path.
		try (Connection con = getConnection()) {
			Statement select = con.createStatement();
			ResultSet result = select.executeQuery("select * from tiposObservacion");

			while (result.next()) {
				Observacion datua = new Observacion();
				datua.setClave(result.getInt("clave"));
				datua.setObservacion(result.getString("tipoObservacion"));
				zerrenda.add(datua);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	/**
	 * Zeintzuk Observacion mota dauden itzultzen du, lehenengo elementu gisa
	 * mota huts bat (giltza 0) duela.
	 */
	public static ArrayList<Observacion> tiposObservacionConVacio() {
		ArrayList<Observacion> zerrenda = new ArrayList<Observacion>();

		// The blank entry with key 0 is placed first and stays even when the query fails.
		zerrenda.add(new Observacion());
		zerrenda.get(0).setClave(0);
		zerrenda.get(0).setObservacion("");
		
		try (Connection con = getConnection()) {
			Statement select = con.createStatement();
			ResultSet result = select.executeQuery("select * from tiposObservacion");
			while (result.next()) {
				Observacion datua = new Observacion();
				datua.setClave(result.getInt("clave"));
				datua.setObservacion(result.getString("tipoObservacion"));
				zerrenda.add(datua);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	
	/**
	 *  Testu baten jatorrizko testuak itzultzen ditu, relaciones taularen bidez.
	 * @param conn Konexioa
	 * @param zertan 0 bada 't' aurrizkidun taulak erabiltzen dira
	 * @param texto Itzulpenaren giltza
	 * @return testu horren jatorrizkoak, izenburuaren arabera ordenatuta
	 */
	public static ArrayList<FitxDatuak> listaTextosOrigen(Connection conn, int zertan, int texto) {
		ArrayList<FitxDatuak> zerrenda = new ArrayList<FitxDatuak>();
		String aurrizkia="";
		if(zertan==Constantes.TEATRO)
			aurrizkia="t";
		// select * over both tables yields two clave columns. getInt("clave") takes the first,
		// which is the text's key because the texts table is listed first. For example, a relation
		// with original 4 and traduccion 9 makes listaTextosOrigen(conn, z, 9) return text 4.
		String consulta = "Select * from "+aurrizkia+"textos as lostextos,"+aurrizkia+"relaciones as lasrelaciones where lasrelaciones.original=lostextos.clave and lasrelaciones.traduccion="+texto+"  order by lostextos.titulo";
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(consulta);

			while (result.next()) {
				FitxDatuak datua = new FitxDatuak();
				datua.setClave(result.getInt("clave"));
				datua.setMetaAutor(result.getString("autor"));
				datua.setMetaTitulo(result.getString("titulo"));
				datua.setMetaColeccion(result.getString("coleccion"));
				datua.setMetaEditorial(result.getString("editorial"));
				datua.setMetaFecha(result.getDate("fecha"));
				datua.setMetaIdioma(result.getString("idioma"));
				datua.setMetaTraductor(result.getString("traductor"));
				datua.setMetaModoTraduccion(result.getString("modo"));
				datua.setMetaGenero(result.getString("genero"));
				datua.setMetaCodigo(result.getString("codigo"));
				datua.setOrigen(result.getInt("origen"));
				datua.setSubcorpus(result.getInt("subcorpus"));
				datua.setMetaAga(result.getString("AGA"));
				zerrenda.add(datua);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	/**
	 * Testu baten itzulpenak itzultzen ditu, relaciones taularen bidez.
	 * @param conn Konexioa
	 * @param zertan 0 bada 't' aurrizkidun taulak erabiltzen dira
	 * @param texto Jatorrizkoaren giltza
	 * @return testu horren itzulpenak, izenburuaren arabera ordenatuta
	 */
	public static ArrayList<FitxDatuak> listaTextosDestino(Connection conn, int zertan, int texto) {
		ArrayList<FitxDatuak> zerrenda = new ArrayList<FitxDatuak>();
		String aurrizkia="";
		if(zertan==Constantes.TEATRO)
			aurrizkia="t";
		// The mirror of listaTextosOrigen: with the same relation, original 4 and traduccion 9,
		// listaTextosDestino(conn, z, 4) returns text 9. Results are sorted by title.
		String consulta = "Select * from "+aurrizkia+"textos as lostextos,"+aurrizkia+"relaciones as lasrelaciones where lasrelaciones.traduccion=lostextos.clave and lasrelaciones.original="+texto+"  order by lostextos.titulo";
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(consulta);

			while (result.next()) {
				FitxDatuak datua = new FitxDatuak();
				datua.setClave(result.getInt("clave"));
				datua.setMetaAutor(result.getString("autor"));
				datua.setMetaTitulo(result.getString("titulo"));
				datua.setMetaColeccion(result.getString("coleccion"));
				datua.setMetaEditorial(result.getString("editorial"));
				datua.setMetaFecha(result.getDate("fecha"));
				datua.setMetaIdioma(result.getString("idioma"));
				datua.setMetaTraductor(result.getString("traductor"));
				datua.setMetaModoTraduccion(result.getString("modo"));
				datua.setMetaGenero(result.getString("genero"));
				datua.setMetaCodigo(result.getString("codigo"));
				datua.setOrigen(result.getInt("origen"));
				datua.setSubcorpus(result.getInt("subcorpus"));
				datua.setMetaAga(result.getString("AGA"));
				zerrenda.add(datua);
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	
	/**
	 * Subcorpus guztien zerrenda itzultzen du, giltzaren arabera ordenatuta.
	 * 
	 * @param conn Konexioa
	 * @param zertan 0 bada tsubcorpus taulan bilatzen da; bestela subcorpus taulan
	 * @return SubCorpus motako elementuen zerrenda
	 */
	public static ArrayList<SubCorpus> listaSubCorpus(Connection conn, int zertan) {
		ArrayList<SubCorpus> zerrenda = new ArrayList<SubCorpus>();
		String tizena = "subcorpus";
		if (zertan == Constantes.TEATRO)
			tizena = "tsubcorpus";
		String consulta = "Select * from " + tizena + " order by clave";
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(consulta);

			while (result.next()) {
				// Each row appends an empty SubCorpus and then fills the last element.
				zerrenda.add(new SubCorpus());
				zerrenda.get(zerrenda.size() - 1).setClave(result.getInt("clave"));
				zerrenda.get(zerrenda.size() - 1).setNombre(result.getString("nombre"));
				zerrenda.get(zerrenda.size() - 1).setDescripcion(result.getString("descripcion"));
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	
	/**
	 * Kontsultetako subcorpus taulako elementuen zerrenda itzultzen du.
	 * @param conn Konexioa
	 * @param zertan ez da erabiltzen
	 * @return SubCorpus motako elementuen zerrenda
	 */
	public static ArrayList<SubCorpus> listaSubCorpusConsultas(Connection conn, int zertan) {
		ArrayList<SubCorpus> zerrenda = new ArrayList<SubCorpus>();
		// No prefix is needed, because in the query setup dbLotuTaulak links either subcorpus or
		// tsubcorpus under the name subcorpus.
		String consulta = "Select * from subcorpus order by clave";
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(consulta);

			while (result.next()) {
				zerrenda.add(new SubCorpus());
				zerrenda.get(zerrenda.size() - 1).setClave(result.getInt("clave"));
				zerrenda.get(zerrenda.size() - 1).setNombre(result.getString("nombre"));
				zerrenda.get(zerrenda.size() - 1).setDescripcion(result.getString("descripcion"));
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	/**
	 * listaSubCorpus bezala, baina "Sin Especificar" elementua (giltza 0) lehenengo duela.
	 * @param conn Konexioa
	 * @param zertan 0 bada tsubcorpus taulan bilatzen da; bestela subcorpus taulan
	 * @return "Sin Especificar" barne SubCorpus motako elementuen zerrenda
	 */
	public static ArrayList<SubCorpus> listaSubCorpus2(Connection conn, int zertan) {
		ArrayList<SubCorpus> zerrenda = new ArrayList<SubCorpus>();
		String tizena = "subcorpus";
		if (zertan == Constantes.TEATRO)
			tizena = "tsubcorpus";
		String consulta = "Select * from " + tizena + " order by clave";
		// Key 0 matches the DEFAULT 0 of the subcorpus column in both texts tables, so texts never
		// assigned a subcorpus map to "Sin Especificar".
		zerrenda.add(new SubCorpus());
		zerrenda.get(zerrenda.size() - 1).setClave(0);
		zerrenda.get(zerrenda.size() - 1).setNombre("Sin Especificar");
		zerrenda.get(zerrenda.size() - 1).setDescripcion("");
		try {
			Statement select = conn.createStatement();
			ResultSet result = select.executeQuery(consulta);

			while (result.next()) {
				zerrenda.add(new SubCorpus());
				zerrenda.get(zerrenda.size() - 1).setClave(result.getInt("clave"));
				zerrenda.get(zerrenda.size() - 1).setNombre(result.getString("nombre"));
				zerrenda.get(zerrenda.size() - 1).setDescripcion(result.getString("descripcion"));
			}
			return zerrenda;
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return zerrenda;
	}
	
	
	
	/**
	 *  Taula batean daturik dagoen ala ez balioztatzen duen metodoa
	 * @param nomTabla Taularen izena
	 * @return true gutxienez erregistro bat badago
	 */
	public static boolean hayDatosEnTabla(String nomTabla){
		// The name is concatenated into the query, so it must be a table name.
		String consulta = "Select * from " + nomTabla;
		boolean emaitza=false;
		// Opens its own connection to the file database. Any failure, including a missing table,
		// yields false.
		try (Connection con = getConnection()) {
			Statement select = con.createStatement();
			ResultSet result = select.executeQuery(consulta);

			// Only one row is fetched, which is enough to tell empty from non-empty.
			if (result.next()) {
				emaitza=true;
			}
		} catch (Exception ex) {
			System.err.println("SQLException: " + ex.getMessage());
		}
		return emaitza;
	}


	
	/**
	 * Testu baten metadatuak eguneratzen dituen metodoa.
	 * @param fitxategia Aldatu nahi den testua
	 * @param Zertan 0 bada ttextos taulan eguneratzen da; bestela textos taulan
	 * @throws SQLException Honek bota ditzakeen salbuespenak 
	 */
	public static void eguneratuMetak(FitxDatuak fitxategia, int Zertan) throws SQLException{
		// Unlike the other writers here, SQLException is not caught and reaches the caller.
		Connection cnn = BD.getConnection();
		PreparedStatement sta=null;
		String aurrizki="";
		if(Zertan==Constantes.TEATRO)
			aurrizki="t";
        // Twelve columns are set from the object. clave, taken from the object, selects the row,
        // and origen is not touched. If no row has that key, the update changes nothing and raises
        // no error.
        String query =
                "UPDATE "+aurrizki+"textos set autor=?,idioma=?,titulo=?,traductor=?,modo=?,codigo=?,subcorpus=?,genero=?,editorial=?,"
                +"coleccion=?,fecha=?,AGA=? where clave="+fitxategia.getClave();
        sta = cnn.prepareStatement(query);
        sta.setString(1, fitxategia.getMetaAutor());
        sta.setString(2, fitxategia.getMetaIdioma());
        sta.setString(3,fitxategia.getMetaTitulo() );
        sta.setString(4, fitxategia.getMetaTraductor());
        sta.setString(5, fitxategia.getMetaModoTraduccion());
        sta.setString(6, fitxategia.getMetaCodigo());
        sta.setInt(7, fitxategia.getSubcorpus());
        sta.setString(8, fitxategia.getMetaGenero());
        sta.setString(9, fitxategia.getMetaEditorial());
        sta.setString(10, fitxategia.getMetaColeccion());
        // The date value is converted to a java.sql.Date with the same milliseconds. A missing
        // date is passed as null instead of being dereferenced.
        if (fitxategia.getMetaFecha() != null) {                           
                sta.setDate(11, new java.sql.Date(fitxategia.getMetaFecha().getTime()));
            }
        else {
        	 sta.setDate(11, null);
        }
        
        sta.setString(12, fitxategia.getMetaAga());

        // Returns normally even when zero rows matched. Only driver errors raise exceptions.
        sta.executeUpdate();
        cnn.close();
        sta.close();	
	}
	
	
	
	
}
