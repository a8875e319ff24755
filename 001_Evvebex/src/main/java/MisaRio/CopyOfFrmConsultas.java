/*
 * Runs a word search over a corpus database and fills a result table with each matching sentence
 * and the sentences around it. actualizarBusqueda builds a SELECT that joins texts, sentences and
 * one to three word rows, adds filters taken from the form's combo boxes and text fields, and
 * binds the typed words as parameters. For each hit it fetches the neighbouring sentences, pads
 * missing ones with blank rows, and can add translations of the hit sentence as extra columns.
 * emanFormatua2 turns the hit sentence into HTML with each search word highlighted in its own
 * colour.
 */
package MisaRio;

import Evvebex.CloseListener;
import Evvebex.Constantes;
import Evvebex.SubCorpus;
import Evvebex.TablaConsultas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Bilaketa bat egin ahal izateko elkarrizketa-koadroa.
 *
 */

public class CopyOfFrmConsultas extends JPanel {

	private static final long serialVersionUID = 1L;
	private TablaConsultas tablaConsultas;
	private CloseListener closeListener;
	private JButton btnFiltrar, btnSalir,btnExportar;
	private JLabel nCoincidencias;
    private Connection con;
    /**
     * Compared with Constantes.TEATRO; when equal, every table name in the queries gets the prefix
     * "t".
     */
    private int  Zertan;
    /**
     * Count of columns added to tablaConsultas in the current search; reset to 0 per search and
     * grown when a hit has more translations than there are columns.
     */
    private int numCols;
    
	JComboBox<String> idioma1;
	/**
	 * Its selected index n is the number of context sentences shown on each side of a hit.
	 */
	JComboBox<String> cuantos;
	JComboBox<String> titulos;
	JComboBox<String> tipoBusqueda1,tipoBusqueda2,tipoBusqueda3;
	JComboBox<String> modos;
    JComboBox<String> generos;
    JComboBox<String> distancia2_1;
    JComboBox<String> distancia3_1,distancia3_2;
    JComboBox<String> autores;
    JComboBox<String> traductores;
    JComboBox<String> especial;
	JComboBox<SubCorpus> subcorpus;
	/**
	 * Looked up by the subcorpus box's selected index to get the key used in the subcorpus filter.
	 */
	private DefaultComboBoxModel<SubCorpus> corpusModelo;
	JTextField texto1,texto2,texto3;
	JCheckBox traducciones;
	

	public CopyOfFrmConsultas(int zenbakia) {
		if(true)
			throw new Error("Unresolved compilation problems: \n"
					+ "\tThe method listaModosTraduccion() is undefined for the type BD\n"
					+ "\tThe constructor JComboBox<String>(ArrayList<Konfigurazio>) is undefined\n"
					+ "\tThe constructor TablaConsultas() is undefined\n");
	}
	public void setCloseListener(CloseListener listener) {
		closeListener = listener;
	}

	/**
	 * Clears the table and sets the group size to 2n+1 rows, where n is the cuantos index; index 2
	 * gives blocks of 5 rows per hit.
	 */
	private void actualizarBusqueda() {
		String consulta = "";
		nCoincidencias.setText("0");
		numCols=0;
		tablaConsultas.hustu_taula();
		tablaConsultas.eguneratu();
		tablaConsultas.jarriZenbanaka(cuantos.getSelectedIndex()*2+1);
		String aurrizki="";
		if (Zertan==Constantes.TEATRO) aurrizki="t";
		
		// The number of word joins follows the last filled box: with texto3 filled there are three
		// word aliases, which must be pairwise different rows. Missing words return 0 as their
		// position column, so all three query shapes give the same columns.
		if (texto3.getText().compareTo("")!=0)
			consulta =  "SELECT DISTINCT lostextos.titulo as titulo,lostextos.codigo as codigo, lasfrases.clave as clavefrase,lasfrases.numfrase as posicion, lasfrases.texto as eltexto,p1.posenfrase as pos1, p2.posenfrase as pos2, p3.posenfrase as pos3 FROM "+aurrizki+"textos as lostextos,"+aurrizki+"frases as lasfrases,"+aurrizki+"palabras AS p1,"+aurrizki+"palabras AS p2,"+aurrizki+"palabras AS p3 " +
				        "WHERE  lostextos.clave=lasfrases.texto and lasfrases.clave=p1.frase and lasfrases.clave=p2.frase and lasfrases.clave=p3.frase and " +
			            "p1.clave<>p2.clave and p2.clave<>p3.clave and p1.clave<>p3.clave ";
		else if (texto2.getText().compareTo("")!=0)
			consulta =  "SELECT DISTINCT lostextos.titulo as titulo,lostextos.codigo as codigo, lasfrases.clave as clavefrase,lasfrases.numfrase as posicion, lasfrases.texto as eltexto,p1.posenfrase as pos1, p2.posenfrase as pos2, 0 as pos3 FROM "+aurrizki+"textos as lostextos,"+aurrizki+"frases as lasfrases,"+aurrizki+"palabras AS p1,"+aurrizki+"palabras AS p2 " +
				        "WHERE  lostextos.clave=lasfrases.texto and lasfrases.clave=p1.frase and lasfrases.clave=p2.frase and " +
			            "p1.clave<>p2.clave";
		else consulta =  "SELECT DISTINCT lostextos.titulo as titulo,lostextos.codigo as codigo, lasfrases.clave as clavefrase,lasfrases.numfrase as posicion, lasfrases.texto as eltexto,p1.posenfrase as pos1, 0 as pos2, 0 as pos3 FROM "+aurrizki+"textos as lostextos,"+aurrizki+"frases as lasfrases,"+aurrizki+"palabras AS p1 " +
	                                "WHERE  lostextos.clave=lasfrases.texto and lasfrases.clave=p1.frase";
			
		// Each condition that adds a ? also adds its value to parametros at the same moment, so
		// bind order matches placeholder order. Search type 0 is exact, 1 contains, 2 starts with
		// and 3 ends with; "etxe" with type 2 binds "etxe%".
		String condicion="";
		List<String> parametros = new ArrayList<String>();
		if (!texto1.getText().equals("")) {
			switch(tipoBusqueda1.getSelectedIndex()){
			case 0:condicion=" and LOWER(p1.tpalabra) LIKE LOWER(?)";parametros.add(texto1.getText());break;
			case 1:condicion=" and LOWER(p1.tpalabra) LIKE LOWER(?)";parametros.add("%"+texto1.getText()+"%");break;
			case 2:condicion=" and LOWER(p1.tpalabra) LIKE LOWER(?)";parametros.add(texto1.getText()+"%");break;
			case 3:condicion=" and LOWER(p1.tpalabra) LIKE LOWER(?)";parametros.add("%"+texto1.getText());break;
			}
		}
		else {
			// With the first box empty, " and false" makes the query return no rows.
			condicion = " and false";
		}
		if (!texto2.getText().equals("")) {
			switch(tipoBusqueda2.getSelectedIndex()){
			case 0:condicion+=" and LOWER(p2.tpalabra) LIKE LOWER(?)";parametros.add(texto2.getText());break;
			case 1:condicion+=" and LOWER(p2.tpalabra) LIKE LOWER(?)";parametros.add("%"+texto2.getText()+"%");break;
			case 2:condicion+=" and LOWER(p2.tpalabra) LIKE LOWER(?)";parametros.add(texto2.getText()+"%");break;
			case 3:condicion+=" and LOWER(p2.tpalabra) LIKE LOWER(?)";parametros.add("%"+texto2.getText());break;
			}
			// Distance index d above 0 keeps the two words at most d positions apart; with d = 3,
			// positions 4 and 7 pass but 4 and 8 do not. Index 0 adds no limit.
			if (distancia2_1.getSelectedIndex()>0)
				condicion+=" and (abs(p1.posenfrase-p2.posenfrase)<="+distancia2_1.getSelectedIndex()+" )";
		}
		if (!texto3.getText().equals("")) {
			switch(tipoBusqueda3.getSelectedIndex()){
			case 0:condicion+=" and LOWER(p3.tpalabra) LIKE LOWER(?)";parametros.add(texto3.getText());break;
			case 1:condicion+=" and LOWER(p3.tpalabra) LIKE LOWER(?)";parametros.add("%"+texto3.getText()+"%");break;
			case 2:condicion+=" and LOWER(p3.tpalabra) LIKE LOWER(?)";parametros.add(texto3.getText()+"%");break;
			case 3:condicion+=" and LOWER(p3.tpalabra) LIKE LOWER(?)";parametros.add("%"+texto3.getText());break;
			}
			if (distancia3_1.getSelectedIndex()>0)
				condicion+=" and (abs(p1.posenfrase-p3.posenfrase)<="+distancia3_1.getSelectedIndex()+" )";
			if (distancia3_2.getSelectedIndex()>0)
				condicion+=" and (abs(p2.posenfrase-p3.posenfrase)<="+distancia3_2.getSelectedIndex()+" )";
		}
		// For this and the following filter boxes, index 0 means no filter; otherwise the selected
		// item's text is bound.
		if (idioma1.getSelectedIndex()>0)
		{
			condicion+=" and lostextos.idioma =?";
			parametros.add(String.valueOf(idioma1.getModel().getSelectedItem()));
		}
		if (subcorpus.getSelectedIndex()>0)
			condicion+=" and lostextos.subcorpus ="+corpusModelo.getElementAt(subcorpus.getSelectedIndex()).getClave();
		if (modos.getSelectedIndex()>0)
		{
			condicion+=" and lostextos.modo =?";
			parametros.add(String.valueOf(modos.getModel().getSelectedItem()));
		}
		if (generos.getSelectedIndex()>0)
		{
			condicion+=" and lostextos.genero =?";
			parametros.add(String.valueOf(generos.getModel().getSelectedItem()));
		}
		if (autores.getSelectedIndex()>0) {
			String aux=(String) autores.getModel().getSelectedItem();
			condicion+=" and lostextos.autor =?";
			parametros.add(aux);
		}
		if (traductores.getSelectedIndex()>0) {
			String aux=(String) traductores.getModel().getSelectedItem();
			condicion+=" and lostextos.traductor =?";
			parametros.add(aux);
		}
		if (titulos.getSelectedIndex()>0) {
			String aux=(String) titulos.getModel().getSelectedItem();
			condicion+=" and lostextos.titulo =?";
			parametros.add(aux);
		}
		consulta+=condicion+" order by lostextos.titulo,lasfrases.numfrase";
		// Creates the first column, for hit and context; its name comes out as "Columna: 01" since
		// numCols is 0 here, and numCols then becomes 1.
		tablaConsultas.gehitu_zutabea2("");
		tablaConsultas.aldatu_zutabe_izena(numCols,"Columna: "+numCols+""+1);
		numCols++;
		// i is the next table row to fill; coincidencias counts rows of the main query.
		int i=0; int coincidencias=0;
		try {
			PreparedStatement select = con.prepareStatement(consulta);
			for (int p = 0; p < parametros.size(); p++)
				select.setString(p + 1, parametros.get(p));
			// Separate statements are needed because running a new query on a Statement closes its
			// previous ResultSet, and result, result2 and result3 are read at the same time.
			Statement select2 = con.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			Statement select3 = con.createStatement();
			ResultSet result = select.executeQuery();
			while (result.next()) {
				coincidencias++;
				int posicion = result.getInt("posicion"),
						texto = result.getInt("eltexto");
				// Fetches sentences numbered posicion-n to posicion+n of the same text; near the
				// start or end of a text fewer rows come back.
				ResultSet result2 = select2
						.executeQuery("select * from " + aurrizki + "frases where texto=" + texto
								+ " and numfrase>=" + (posicion - cuantos.getSelectedIndex())
								+ " and numfrase<=" + (posicion + cuantos.getSelectedIndex())
								+ " order by numfrase");
				// The window contains the hit sentence itself, so this first next() is expected to
				// land on a row.
				result2.next();
				int inicio = posicion - cuantos.getSelectedIndex();
				// Blank rows fill the gap before the first returned sentence; with n = 2 and
				// posicion = 1, inicio is -1 and the first row is 0, giving one blank row so the
				// block stays 2n+1 rows.
				for (int pos = inicio; pos < result2.getInt("numfrase"); pos++) {
					tablaConsultas.gehitu_lerroa2();
					tablaConsultas.gehitu_balioa("", i, 0);
					i++;
				}
				int fin;
				do {
					fin = result2.getInt("numfrase");
					// Only the hit sentence gets highlighted HTML, labelled with the text code and
					// its 1-based number, so posicion 4 shows as "CODE(5)".
					if (result2.getInt("numfrase") == posicion) {
						tablaConsultas.gehitu_lerroa2();
						tablaConsultas.gehitu_balioa(emanFormatua2(result.getString("codigo")+
							  "("+(result.getInt("posicion")+1)+")",result2.getString("tfrase")), i, 0);
						if (traducciones.isSelected()) {
							// Translations are sentences with the same number in texts whose
							// origen is this text and whose modo is not 'Original'.
							String consulta3 = "select lasfrases.* from "+aurrizki+"frases as lasfrases,"
									+aurrizki+"textos as lostextos "
									+ "where lasfrases.texto=lostextos.clave and lostextos.modo<>'Original' and origen="
									+ texto + " and numfrase="
									+ (posicion)
									;
							ResultSet result3 = select3.executeQuery(consulta3);
							int konta = 0;
							while (result3.next()) {
								konta++;
								// The k-th translation goes in column k; with numCols 1, the first
								// translation (konta 1) adds a column and numCols becomes 2.
								if (konta >= numCols) {
									tablaConsultas.gehitu_zutabea2("");
									numCols++;
								}
								tablaConsultas.gehitu_balioa(result3.getString("tfrase"), i, konta);
							}
						}
						i++;
					} else {
						tablaConsultas.gehitu_lerroa2();
						tablaConsultas.gehitu_balioa(result2.getString("tfrase"), i, 0);
						i++;
					}
				} while (result2.next());
				// fin holds the last returned sentence number; blank rows pad from there up to
				// posicion+n.
				for (int pos = fin + 1; pos <= posicion + cuantos.getSelectedIndex(); pos++) {
					tablaConsultas.gehitu_lerroa2();
					tablaConsultas.gehitu_balioa("", i, 0);
					i++;
				}

			}
		}
		catch (Exception e) {
			// Any failure is only printed; rows already added stay and the count shows the hits
			// processed so far.
			System.err.println("SQLException: " + e.getMessage());
		}
		nCoincidencias.setText(String.valueOf(coincidencias));
		tablaConsultas.eguneratu();
	}
	
	/**
	 * Returns aurrekoa as a blue italic label with a colon, followed by testu with word 1 marked
	 * yellow, word 2 pink and word 3 orchid. With texto1 "etxe", testu "Etxea da" and aurrekoa
	 * "X(5)", the result is the label "X(5):", then "Etxe" in a yellow span, then "a da", all
	 * inside html tags.
	 */
	private String emanFormatua2(String aurrekoa, String testu) {
		String formatua = "";
		String jatorrizkoa = testu;
		// Matching is case-insensitive, as in the SQL LOWER. Both copies are cut by the same amounts,
		// so an index found in txikiz also points into jatorrizkoa and the original case is kept.
		String txikiz = testu.toLowerCase();
		String t1;
		if (!texto1.getText().equals(""))
			t1=texto1.getText().toLowerCase();
		else t1="asdfkasdfasdfasdf";
		String t2;
		if (!texto2.getText().equals(""))
			t2=texto2.getText().toLowerCase();
		else t2="asdfkasdfasdfasdf";
		String t3;
		if (!texto3.getText().equals(""))
			t3=texto3.getText().toLowerCase();
		else t3="asdfkasdfasdfasdf";
		
		// Each pass consumes the text up to and including the earliest match. Words found at the
		// same place go to the earlier one (1 before 2 before 3).
		while (txikiz.indexOf(t1)>=0 || txikiz.indexOf(t2)>=0 || txikiz.indexOf(t3)>=0 ){
			int pos1=txikiz.indexOf(t1);
			int pos2=txikiz.indexOf(t2);
			int pos3=txikiz.indexOf(t3);
			// Word 1 is taken when it occurs and neither other word occurs before it.
			if (pos1>=0 && ((pos2<0 && pos3<0) || (pos2<0 && pos3>=pos1) || (pos3<0 && pos2>=pos1)|| (pos3>=pos1 && pos2>=pos1))){
				if (pos1==0) {
					formatua += "<span style='background-color:yellow'>"+jatorrizkoa.substring(0,t1.length())+
							                    "</span>";
					txikiz=txikiz.substring(t1.length());
					jatorrizkoa=jatorrizkoa.substring(t1.length());
				}
				else {
					// Text before the match is copied unchanged, then the match is wrapped in its
					// span using the original letters.
					formatua+=jatorrizkoa.substring(0,pos1);
					formatua+="<span style='background-color:yellow'>"+jatorrizkoa.substring(pos1,pos1+t1.length())+
							                    "</span>";
					txikiz=txikiz.substring(pos1+t1.length());
					jatorrizkoa=jatorrizkoa.substring(pos1+t1.length());
				}
			}
			// Word 2 is taken when it occurs and no other word occurs before it, while word 1 wins
			// a tie at the same position.
			if (pos2>=0 && ((pos1<0 && pos3<0) || (pos1<0 && pos3>=pos2) || (pos3<0 && pos1>pos2)|| (pos3>=pos2 && pos1>pos2))){
				if (pos2==0) {
					formatua += "<span style='background-color:#FFC0CB'>"+jatorrizkoa.substring(0,t2.length())+
                            "</span>";
					txikiz=txikiz.substring(t2.length());
					jatorrizkoa=jatorrizkoa.substring(t2.length());
				}
				else {
					formatua+=jatorrizkoa.substring(0,pos2);
					formatua+="<span style='background-color:#FFC0CB'>"+jatorrizkoa.substring(pos2,pos2+t2.length())+
		                    "</span>";
			 		txikiz=txikiz.substring(pos2+t2.length());
					jatorrizkoa=jatorrizkoa.substring(pos2+t2.length());
				}
			}
			// Word 3 is taken only when it occurs strictly before every other word that occurs.
			if (pos3>=0 && ((pos1<0 && pos2<0) || (pos1<0 && pos2>pos3) || (pos2<0 && pos3<pos1)|| (pos3<pos2 && pos1>pos3))){
				if (pos3==0) {
					formatua += "<span style='background-color:#DA70D6'>"+jatorrizkoa.substring(0,t3.length())+
                            "</span>";
					txikiz=txikiz.substring(t3.length());
					jatorrizkoa=jatorrizkoa.substring(t3.length());
				}
				else {
					formatua+=jatorrizkoa.substring(0,pos3);
					formatua+="<span style='background-color:#DA70D6'>"+jatorrizkoa.substring(pos3,pos3+t3.length())+
		                    "</span>";
				txikiz=txikiz.substring(pos3+t3.length());
				jatorrizkoa=jatorrizkoa.substring(pos3+t3.length());
				}
			}
			
		}
		// Whatever follows the last match is appended unchanged before the label and html wrapper
		// are added.
		formatua +=jatorrizkoa;
		formatua="<html><span style='font-size:12; color:#0000ff; font-style:italic'>"+aurrekoa+
				":</span>"+formatua+"</html>";
		return formatua;
	}
}
