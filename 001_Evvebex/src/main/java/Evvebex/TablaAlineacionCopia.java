/*
 * Panel holding a read-only table in which each added file becomes one column, plus helpers that
 * turn marked-up text into Esaldi lists stored in matrizea. gehitu_zutabea loads the file through
 * Ficheros, passes its text to alinear, then adds a column named after the file and advances
 * zenbatTestu. extraetexto and extraefrases keep the part between "<body>" and "</body>". They
 * split it into lines or "<s"-marked sentences and each append one list to matrizea. comprobar and
 * contar_frases_parrafo are counting helpers for that text.
 */
package Evvebex;

import MisaRio.Ficheros;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablaAlineacionCopia extends JPanel{

	private static final long serialVersionUID = 1L;

	private JTable tabla;
	private TableColumnAdjuster tca;
	private LerrokatzeListener lerrokatzeListener;
	/**
	 * Number of columns added so far, which is also the model index of the next column.
	 */
	private int zenbatTestu;
	private int lerrokatzeModua;
	private static Font catFont = new Font("Verdana", Font.PLAIN, 12);
	/**
	 * One Esaldi list per processed text, appended in processing order by extraetexto and
	 * extraefrases.
	 */
	private ArrayList<ArrayList<Esaldi>> matrizea;
	private List<FitxDatuak> fitxategiak;
	private DefaultTableModel modelo;
	String Carro = System.getProperty("line.separator");

	public TablaAlineacionCopia(int EmpCod) {

		tabla = new JTable();
		fitxategiak = new ArrayList<FitxDatuak>();
		matrizea = new ArrayList<ArrayList<Esaldi>>();
		zenbatTestu = 0;
		lerrokatzeModua = 0;
		// Every cell is read-only because the model refuses all edits.
		modelo = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {

				return false;

			}
		};
		tabla.setFont(catFont);
		tabla.setRowHeight(30);
		tabla.setModel(modelo);

		tabla.setCellSelectionEnabled(true);
		tabla.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		tca = new TableColumnAdjuster(tabla);

		this.setLayout(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(tabla,	ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		LerroIzendunTaula rowTable = new LerroIzendunTaula(tabla);
		scrollPane.setRowHeaderView(rowTable);
		scrollPane.setCorner("UPPER_LEFT_CORNER", rowTable.getTableHeader());

		Dimension dimtaula = tabla.getPreferredSize();
		dimtaula.width = 1000;
		dimtaula.height = 600;
		scrollPane.setPreferredSize(dimtaula);
		this.add(scrollPane, BorderLayout.CENTER);
		tabla.getTableHeader().setReorderingAllowed(false);
		
		tabla.setDefaultRenderer(String.class, new CeldaMultiLineaRenderer());
	
	}



	public void aldatu_zutabe_izena(int zutabe, String izena) {

		JTableHeader th = tabla.getTableHeader();

		TableColumnModel tcm = th.getColumnModel();

		TableColumn tc = tcm.getColumn(zutabe);
		tc.setHeaderValue(izena);

		th.repaint();

	}



	public void gehitu_zutabea(FitxDatuak fitxDatuak) {
		Ficheros fic = new Ficheros();
	
		String testua=fic.loadFile(fitxDatuak.getKarpeta(),fitxDatuak.getIzena());
        alinear(fitxDatuak, testua);

		modelo.addColumn(fitxDatuak.getIzena());
		// zenbatTestu still counts only the earlier columns here, so it indexes the column just
		// added.
		tabla.getColumnModel().getColumn(zenbatTestu).setCellRenderer(new CeldaMultiLineaRenderer());

		zenbatTestu++;

		tca.adjustColumns();

	}



	public void hustu_taula() {
	}



	public void gehitu_lerroa(String aux) {
	}



	public void gehitu_lerroa2() {

		Object[] newRow = new Object[1];
	}


	public void alinear(FitxDatuak datuak,String testua)
	{
		throw new Error("Unresolved compilation problem: \n\tThe method setMetaFecha(Date) in the type FitxDatuak is not applicable for the arguments (String)\n");
	}



	public void extraetexto(String texto)
	{
		String [] textofinal=null;
		String[] separacion;
		String textoparaalinear;
		ArrayList <Esaldi> zerrenda = new ArrayList<Esaldi>();

		//Si tiene body al inicio quiere decir que todo lo de antes lo vamos a quitar.
		separacion=	texto.split("<body>");
		// texto must contain "<body>", or index 1 does not exist and an
		// ArrayIndexOutOfBoundsException follows; text before the first tag is dropped.
		separacion[1]=separacion[1].replaceAll("<body>"+Carro, "");
		
		separacion=	separacion[1].split("</body>");
		//En separacion[0] estará el texto a analizar
		textoparaalinear=separacion[0];
		// A run of line breaks counts as one break, so "a\n\nb" yields "a" and "b"; every line is
		// stored with paragraph 0.
		textofinal=textoparaalinear.split("\\n+");
		for(int i=0;i<textofinal.length;i++)
		{
			  Esaldi esal=new Esaldi();
			  esal.setTestua(textofinal[i]);
			  esal.setParrafoa(0);
		  	
			   zerrenda.add(esal);
		  	
		}
		
		matrizea.add(zerrenda);

}



	public String[] extraefrases(String texto)
	{
		String [] textofinal=null;
		String [] parrafos=null;
		String[] separacion;
		String textoparaalinear;
		int posicion;
		ArrayList <Esaldi> zerrenda = new ArrayList<Esaldi>();

		//Si tiene body al inicio quiere decir que todo lo de antes lo vamos a quitar.
		separacion=	texto.split("<body>");
		separacion[1]=separacion[1].replaceAll("<body>"+Carro, "");
		
		separacion=	separacion[1].split("</body>");
		//En separacion[0] estará el texto a analizar
		textoparaalinear=separacion[0];
		// Splits wherever "<" is followed by one or more "s", so entry 0 holds the text before the
		// first sentence tag.
		textofinal=textoparaalinear.split("\\<s+");
		//Extrae los parrafos del documento con esta expresión regular
		parrafos=textoparaalinear.split("\\<p+");

		posicion=textoparaalinear.indexOf("H1");
		if(posicion>=0)
		{int i=1;}
		posicion=textoparaalinear.indexOf("H2");
		if(posicion>=0)
		{int i=1;}
		
		//Se quita ">" y todo lo anterior de la frase
		for(int i=0;i<textofinal.length;i++)
		{posicion=textofinal[i].indexOf(">");
		 // Each entry loses everything through its first ">", which ends the sentence tag. For
		 // example, " id='1'>Hello world</s>" becomes "Hello world" once the cut at the next "<"
		 // below is applied.
		 if(posicion>=0)
		 {
		   textofinal[i]=textofinal[i].substring(posicion+1);
		 }
		 
		 posicion=textofinal[i].indexOf("<q");
		 if (posicion>=0)
		 {
		      // Cuts through the first ">" left in the entry, so any text before the "<q" tag goes
		      // with it.
		      posicion=textofinal[i].indexOf(">");
		      textofinal[i]=textofinal[i].substring(posicion+1);
		 }
		 
		 posicion=textofinal[i].indexOf("<");
		//Por si acaso al final de la frase tiene otra etiqueta
		 if(posicion>=0)
		 {textofinal[i]=textofinal[i].substring(0,posicion);
		 }
		}

		//Este int se utilizará para obtener el número de frases de cada párrafo.
		int numFrases=0;
		// Starts at 1 because textofinal[0] is the text before the first "<s" and holds no
		// sentence.
		int cont=1;
			
		for(int i=0;i<parrafos.length;i++)
		{
	
			// Each paragraph chunk takes as many consecutive sentences as it has "<s" marks,
			// tagged with its index i. Counts 0, 2, 1 put entries 1 and 2 in paragraph 1 and entry
			// 3 in paragraph 2.
			numFrases=contar_frases_parrafo(parrafos[i]);
	
				for(int j=1;j<=numFrases;j++)
				{
					Esaldi esal=new Esaldi();
					esal.setTestua(textofinal[cont]);
					esal.setParrafoa(i);
					zerrenda.add(esal);
					
					cont++;
				}
				
	
		}

		matrizea.add(zerrenda);

		// Returns the cleaned array, entry 0 included.
		return textofinal;
}



	public int comprobar(String A,String B)
	{int palabrasA=0;
	 int palabrasB=0;
	 int resultado=0;
	 int d=0;
	
     StringTokenizer TokA = new StringTokenizer(A);
     while(TokA.hasMoreElements())
        {
         palabrasA++;	
	     TokA.nextToken();
	    }
	    StringTokenizer TokB = new StringTokenizer(B);
        while(TokB.hasMoreElements())
          {
	        palabrasB++;	
	        TokB.nextToken();
           }
        // Returns 1 when the whitespace-separated word counts differ by more than 12: 20 and 7
        // words give 13 and so 1, while 20 and 8 give 12 and so 0.
        d = Math.abs(palabrasA - palabrasB);
		   if (d>12)
		{resultado=1;}
		else
		{resultado=0;}
        return resultado;}



	public int contar_frases_parrafo(String parrafo)
	{
		String sTexto = parrafo;
		int contador = 0;
		while(sTexto.indexOf("<s")>-1){
		   // Skipping past each match counts "<s" once per occurrence, including tags such as
		   // "<span" that extraefrases also splits on.
		   sTexto = sTexto.substring(sTexto.indexOf("<s")+2);
		   contador++;
		}
		
		return contador;
       }

}
