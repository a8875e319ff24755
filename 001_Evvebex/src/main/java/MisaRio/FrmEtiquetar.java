/*
 * Builds a Swing panel that loads a plain text file into an editable preview, marks it up with
 * TEI-style XML tags for one literary genre, and shows the result in an alignment table. The genre
 * comes from Zertan, fixed at construction. The tagging button sends the preview text to
 * etiquetarnarrativo, eticineteatro or etiquetarPoesia, keeps the body in tLerrokatua, wraps it in
 * closing text, body and TEI tags and loads it into tablaAlineacion. The toolbar's load button
 * fills the preview and remembers its folder under the BD key "abrirEtiquetar", the save button
 * hands tLerrokatua and Zertan to Metadatos, and the close button notifies the CloseListener. The
 * prose and theatre taggers first rewrite punctuation so that a plain '.' ends every sentence,
 * split on it, and then strip their own markers in a final pass.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.CloseListener;
import Evvebex.Constantes;
import Evvebex.FitxDatuak;
import Evvebex.TablaAlineacion;

import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class FrmEtiquetar extends JPanel implements ActionListener{
	private static final long serialVersionUID = 1L;
	private CloseListener closeListener;
	JToolBar toolBar;
	private TablaAlineacion tablaAlineacion;
	FitxDatuak fitxDatuak;
	String accion="";
	JTextArea prevTexto;
	/**
	 * Genre selector compared with Constantes.LITERATURA, TEATRO and POESIA; it picks the tagger
	 * and is also passed on to TablaAlineacion and Metadatos.
	 */
	private int Zertan;
	String Carro = System.getProperty("line.separator");
	String testua;
	/**
	 * Last tagged body without the wrapper tags; the save button sends this, so saving before any
	 * tagging sends the empty string.
	 */
	String tLerrokatua;
	static int giltza;
	/**
	 * Index of the first ':' in the theatre line being processed, set and read within the same
	 * loop pass of eticineteatro.
	 */
	int posizioa;

    private JButton btnEtiquetar;
    private JPanel panelEtiquetado;
    private JPanel panelBotones;
    private JPanel panelTextos;
    private JPanel panelPreview;
    private JScrollPane jScrollPane1;
	
	/**
	 * The toolbar must exist before createMenuBar fills it, and it is added only after
	 * initComponents has set the BorderLayout, so the NORTH constraint is registered with that
	 * layout.
	 */
	public FrmEtiquetar(int Zertan) {
		super();
		this.Zertan=Zertan;
		toolBar = new JToolBar("Barra de Herramientas",JToolBar.HORIZONTAL);
		initComponents();
		createMenuBar();
		add(toolBar, BorderLayout.NORTH);
		testua = "";
		tLerrokatua = "";
	}
	
	/**
	 * Only the tagging button is switched; the toolbar buttons stay enabled.
	 */
	public void activarBotones(boolean activar){
		btnEtiquetar.setEnabled(activar);
	}
	
    private void initComponents() {
        panelEtiquetado = new JPanel();
        panelBotones = new JPanel();
        panelPreview = new JPanel();
        panelTextos = new JPanel();
        jScrollPane1 = new JScrollPane();
        // Sized as 30 rows by 50 columns; the preview panel below takes its preferred height from
        // it.
        prevTexto = new JTextArea(30,50);
        btnEtiquetar = new JButton();

        panelPreview.setBackground(new java.awt.Color(247, 254, 255));
        panelPreview.setBorder(BorderFactory.createTitledBorder("Vista previa"));
        panelBotones.setBackground(new Color(247, 254, 255));
        // The same Dimension object caps both the button panel and panelTextos at 100 by 70.
        Dimension dimBotones = panelBotones.getPreferredSize();
        dimBotones.width = 100;
        dimBotones.height = 70;
        panelBotones.setMaximumSize(dimBotones);
        panelTextos.setBackground(new Color(247, 254, 255));
        panelTextos.setMaximumSize(dimBotones);
        panelTextos.setLayout(new GridBagLayout());
        
        Dimension dimTexto = prevTexto.getPreferredSize();
        dimTexto.width = 500;
        panelPreview.setPreferredSize(dimTexto);
        prevTexto.setEditable(true);
        panelBotones.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipady = 40;      //make this component tall
		c.weightx = 0.0;
		c.gridwidth = 3;
		c.gridx = 0;
		c.gridy = 0;
		
		panelBotones.add(btnEtiquetar, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 1;
        jScrollPane1.setViewportView(prevTexto);
        panelPreview.add(jScrollPane1);
        panelEtiquetado.setBackground(new java.awt.Color(247, 254, 255));
        panelEtiquetado.setBorder(BorderFactory.createTitledBorder("Etiquetado"));
        // The table receives the genre so that it can lay out its columns for it, with false as
        // its second argument.
        tablaAlineacion = new TablaAlineacion(Zertan,false);
        Dimension dimTaula = tablaAlineacion.getPreferredSize();
        dimTaula.width = 400;
        tablaAlineacion.setPreferredSize(dimTaula);
        tablaAlineacion.setMaximumSize(dimTaula);
        panelEtiquetado.add(tablaAlineacion);
        btnEtiquetar.setIcon(Utils.createImageIcon("../icons/etiquetar.png")); // NOI18N
        btnEtiquetar.setText("Etiquetar texto");
        btnEtiquetar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEtiquetar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEtiquetar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEtiquetarActionPerformed(evt);
            }
        });
       
        // Layout is west preview, centre button, east table; the constructor then adds the toolbar
        // at NORTH.
        setLayout(new BorderLayout());
        add(panelBotones,BorderLayout.CENTER);
        add(panelEtiquetado,BorderLayout.EAST);
        add(panelPreview,BorderLayout.WEST);
    }

    private void btnEtiquetarActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	// Only one of the three tests can hold; if Zertan matches none, tLerrokatua keeps its
    	// previous value and that is shown again.
    	if (Zertan == Constantes.LITERATURA) tLerrokatua = etiquetarnarrativo(prevTexto.getText(),3);
    	if (Zertan == Constantes.TEATRO) tLerrokatua = eticineteatro(prevTexto.getText());
    	if (Zertan == Constantes.POESIA) tLerrokatua = etiquetarPoesia(prevTexto.getText(),3);
    	
    	// Starts with a line separator and appends only closing tags after the body.
    	String etiquetado = Carro+"<text>"+Carro+"<body>"+Carro+tLerrokatua+Carro+"</body>"+Carro+
    	"</text>"+Carro+"</TEI>";
    	    	
    	// The table is emptied before the new text goes in, so each click replaces the earlier
    	// result instead of adding to it; theatre text goes to column index 1, the others to 0.
    	tablaAlineacion.hustu_taula();
    	if (Zertan==Constantes.TEATRO) tablaAlineacion.gehitu_zutabea2(etiquetado,1,true);
    	else tablaAlineacion.gehitu_zutabea2(etiquetado,0,true);
    	tablaAlineacion.eguneratuZabalerak();
    	
    }  
    
    public void setCloseListener(CloseListener listener) {
    	this.closeListener = listener;
    }
    
    private JToolBar createMenuBar() {

    	ImageIcon icon = Utils.createImageIcon("../icons/open_01.png");
        JButton abrirTextoMenu = new JButton();
        abrirTextoMenu.setIcon(icon);
        abrirTextoMenu.setText("Cargar texto");
               
        icon = Utils.createImageIcon("../icons/save_04.png");
        JButton guardarEtiquetadoMenu = new JButton("Guardar etiquetado", icon);
        icon = Utils.createImageIcon("../icons/close_04.png");
        JButton exitItem = new JButton(icon);
 
        toolBar.add(abrirTextoMenu);
        toolBar.add(guardarEtiquetadoMenu);
        toolBar.add(exitItem);
        toolBar.setFloatable(false);

        exitItem.addActionListener(new ActionListener() {
 
            @Override
            public void actionPerformed(ActionEvent arg0) {
            	// setCloseListener must have been called before this button is pressed, because
            	// the field starts out null.
            	closeListener.itxi("Etiquetar");
            }
        });
               
        abrirTextoMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
            	Ficheros fic=new Ficheros();
            	// The stored folder for this dialog; "-1" means no entry yet, so a default is
            	// created and stored once.
            	String non= BD.consultarGiltza("abrirEtiquetar");
        		if("-1".equals(non)){
        			non=".\\\\";
        			BD.sortuGiltza("abrirEtiquetar", non);
        		}
            	fitxDatuak = fic.loadFileDatuak(new Frame(), "Open...",non,"*.txt" );
            	// A null result or a null name means the dialog was cancelled, and the preview is
            	// left unchanged.
            	if(fitxDatuak==null) return; 
            	if(fitxDatuak.getIzena()==null) return;     
            	// Saving the chosen folder makes the next open dialog start there.
            	BD.eguneratuGiltza("abrirEtiquetar",fitxDatuak.getKarpeta());
            					
            	testua = fic.loadFile(fitxDatuak.getKarpeta(),fitxDatuak.getIzena());
                prevTexto.setText(testua);           
            }
        });
                        
        guardarEtiquetadoMenu.addActionListener(new ActionListener() {		
			public void actionPerformed(ActionEvent arg0) {
				// A new Metadatos is built on each click and receives the untagged-wrapper body
				// together with the genre.
				Metadatos meta = new Metadatos();
				meta.start(tLerrokatua,Zertan);
			}
		});
    
        return toolBar;
    }
 
    /**
     * Splits the text into paragraphs at newlines and sentences at '.', and tags them with running
     * counters. With check 3, the only value passed here, each paragraph becomes one "<p n=K>"
     * line; check 1 and check 2 treat the first one or two paragraphs as headings and need at
     * least that many, or indexing parrafos[1] fails.
     */
    public String etiquetarnarrativo(String texto, int check){
    	String texto1 = "";
    	int j = 0;
    	int num_parrafo = 0;
		int i = 0;
    	int num_frase=1;
    	int num_dialogo=1;
    	String Carro = System.getProperty("line.separator");
    	
    	// An ellipsis would split a sentence three times, so it becomes ",,,"; the comma spacing
    	// below turns it into ", , , " and the last cleanup restores "...".
    	texto = texto.replaceAll("\\.\\.\\.", ",,,");
		// Em and en dashes are unified to '-' so that one test finds dialogue starts.
		texto = texto.replaceAll("\\—", "-");
		texto = texto.replaceAll("\\–", "-");
		// A period before a closing quote or parenthesis moves after it, so the closing mark stays
		// inside its sentence.
		texto = texto.replaceAll("\\.\"", "\".");
		texto = texto.replaceAll("\\.»", "».");
		texto = texto.replaceAll("\\.«", "«.");
		texto = texto.replaceAll("\\.\\)", ").");
		// '?', '!', ':' and ';' get a '.' appended so they also end sentences; the following rules
		// take that dot back off where the text goes on, for example before a dash or comma.
		texto = texto.replaceAll("\\?", "?.");
		texto = texto.replaceAll("\\!", "!.");
		texto = texto.replaceAll("\\:", ":.");
		texto = texto.replaceAll("\\;", ";.");
		texto = texto.replaceAll("\\?\\.-", "?-");
		texto = texto.replaceAll("\\?\\. -", "? -");
		texto = texto.replaceAll("\\!\\.-", "!-");
		texto = texto.replaceAll("\\!\\. -", "! -");
		texto = texto.replaceAll("\\!\\.,", "!,");
		texto = texto.replaceAll("\\!\\. ,", "! ,");
		texto = texto.replaceAll("\\„", "\"");
		texto = texto.replaceAll("\\”", "\"");
		texto = texto.replaceAll("\\»", "\"");
		texto = texto.replaceAll("\\«", "\"");
		texto = texto.replaceAll("\"\\,", "\".,");
		texto = texto.replaceAll("\\?\\.\"", "?\".");
		texto = texto.replaceAll("\\!\\.\"", "!\".");
		texto = texto.replaceAll("\\?\\.»", "?».");
		texto = texto.replaceAll("\\!\\.»", "!».");
		texto = texto.replaceAll("\\?\\.«", "?«.");
		texto = texto.replaceAll("\\!\\.«", "!«.");
		// The dot and dash swap so the dash starts the next sentence. With "-:." the '$' marks the
		// end of the earlier piece, and the cleanup removes "$." later.
		texto = texto.replaceAll("-\\.", ".-");
		texto = texto.replaceAll("-\\:\\.", "\\$.-:");
		texto = texto.replaceAll("\\.\\.", ".");
		// Every comma gets a following space, which also makes ",,," into ", , , ".
		texto = texto.replaceAll(",", ", ");
		// A '?' or '!' followed by a lowercase letter does not end the sentence: "¿Vienes? dijo."
		// keeps "? dijo" in one piece.
		texto = texto.replaceAll("\\?\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "?$1");
		texto = texto.replaceAll("\\!\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "!$1");
		texto = texto.replaceAll("\\?\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "? $1");
		texto = texto.replaceAll("\\!\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "! $1");
		texto = texto.replaceAll("\\?\\.,", "?,");
		texto = texto.replaceAll("\\!\\.,", "!,");
		texto = texto.replaceAll("\\?\\. ,", "? ,");
		texto = texto.replaceAll("\\!\\. ,", "! ,");
		texto = texto.replaceAll("\"\\.,", "\",");
		texto = texto.replaceAll("\"\\. ,", "\" ,");
		texto = texto.replaceAll("\"\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "\"$1");
		texto = texto.replaceAll("\"\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "\" $1");
		texto = texto.replaceAll("\\.\"", "\".");
		// Runs of newlines count as one break, so blank lines never yield empty paragraphs.
		String[] parrafos = texto.split("\\n+");
    	
    	// Example: "¿Vienes? Sí." becomes "¿Vienes?. Sí.", splits into "¿Vienes?" and " Sí", gives
    	// <s n="1">¿Vienes?.</s><s n="2"> Sí.</s>, and the cleanup then turns "?." back into "?".
    	if(check==3){
    		  for(i = 0; i < parrafos.length; i++){    			 
	            	num_parrafo++;
    			  // Lines starting with "<pie>" are copied unchanged; the decrement cancels the
    			  // increment so they take no paragraph number.
    			  if(!(parrafos[i].startsWith("<pie>"))){
	            	 // split drops trailing empty pieces, so a closing '.' yields no empty
	            	 // sentence, and each kept piece gets its '.' back.
	            	 String[] frases1 = parrafos[i].split("\\.");               
	                 texto1 = texto1 + "<p n=\"" + num_parrafo + "\">";
	                 for(j = 0; j < frases1.length; j++){
	                	 // Example: Llegó tarde. "Hola", dijo. splits into "Llegó tarde" and a
	                	 // piece starting with space and quote, so the second becomes <s n="2"><q
	                	 // n="1"> "Hola", dijo.</q></s>; sentence and dialogue numbers run across
	                	 // the whole text.
	                	 if(frases1[j].startsWith("-") || frases1[j].startsWith("\"") || frases1[j].startsWith(" \"")){
	                		 texto1 = texto1 + "<s n=\"" + num_frase + "\">" + "<q n=\"" + num_dialogo + "\">" + frases1[j] + ".</q>" + "</s>";
	                		 num_dialogo++;
	                	 }
	                	 else texto1 = texto1 + "<s n=\"" + num_frase + "\">" + frases1[j] + ".</s>";
	                	 num_frase++;
	                 }
	                 texto1 = texto1 + "</p>" + Carro;
    			  }
    			  else
    			  {
    				  texto1 = texto1 + parrafos[i] + Carro;
    				  num_parrafo--;
    			  }
    		}
    	}
    	if (check==1) {
    		texto1 = texto1 + "<p n=\"" + 1 +"\"><H1>" + parrafos[0] + "</H1></p1>" + Carro;
    		num_parrafo = 1;
    		for(i = 1; i < parrafos.length; i++){
    			num_parrafo++;
    			// A quote after a comma gets a '.' first, so the quoted words start their own
    			// sentence.
    			parrafos[i] = parrafos[i].replaceAll("\\, \"","\\,. \"");
    			if(!(parrafos[i].startsWith("<pie>"))){
    				String[] campos1 = parrafos[i].split("\\.");
	                texto1 = texto1 + "<p" + num_parrafo + ">";
	                for(j = 0; j < campos1.length; j++){
	                	if(campos1[j].startsWith("-")){
	                		texto1 = texto1 + "<s n=\"" + num_frase + "\">" + "<q n=\"" + num_dialogo + "\">" + campos1[j] + ".</q>" + "</s>";
	                		num_dialogo++;
	                	}
	                	else texto1 = texto1 + "<s n=\"" + num_frase + "\">" + campos1[j] + ".</s>";
	                	num_frase++;
	                }
	                texto1 = texto1 + "</p>" + Carro;
	    		}
	            else
	            {
	            	texto1 = texto1 + parrafos[i] + Carro;
	            	num_parrafo--;
	            }
    		}
    	}
    	if(check==2)
		{	
			texto1 = texto1 + "<p n=\"" + 1 +"\"><H1>" + parrafos[0] + "</H1></p1>" + Carro;
			texto1 = texto1 + "<p n=\"" + 2 +"\"><H2>" + parrafos[1] + "</H2></p2>" + Carro;
			num_parrafo = 2;
			for(i = 2; i < parrafos.length; i++){
			
				num_parrafo++;
				parrafos[i] = parrafos[i].replaceAll("\\, \"","\\,. \"");
			
				if(!(parrafos[i].startsWith("<pie>"))){
	                String[] campos1 = parrafos[i].split("\\.");
	                texto1 = texto1 + "<p" + num_parrafo + ">";
	                for(j = 0; j < campos1.length; j++){
	                	if(campos1[j].startsWith("- ") || campos1[j].startsWith("-")){
	                		texto1 = texto1 + "<s n=\"" + num_frase + "\">" + "<q" + num_dialogo + ">" + campos1[j] + ".</q>" + "</s>";
	                		num_dialogo++;
	                	}
	                	else texto1 = texto1 + "<s n=\"" + num_frase + "\">" + campos1[j] + ".</s>";
	                	num_frase++;
				
	                }
	                texto1 = texto1 + "</p>" + Carro;
	            }
				else
				{
					texto1 = texto1 + parrafos[i] + Carro;
					num_parrafo--;
				}
			}
		}
    	
		// Removes the dots added after '?', '!', ':', ';' and commas, drops the '$' markers, and
		// rebuilds ellipses.
		texto1 = texto1.replaceAll("\\?\\.","?");
		texto1 = texto1.replaceAll("\\!\\.","!");
		texto1 = texto1.replaceAll("\\:\\.",":");
		texto1 = texto1.replaceAll("\\;\\.",";");
		texto1 = texto1.replaceAll(",\\.",",");
		texto1 = texto1.replaceAll("\\$\\.","");
		texto1 = texto1.replaceAll("-\\$","-");
		texto1 = texto1.replaceAll(", , ,","...");
		
		return texto1;
    }
    
    /**
     * Reached when Zertan is 2. Stanzas are separated by blank lines and verses by line breaks.
     * Each stanza becomes one line "<p n=\"K\">" holding every verse as "<s n=\"N\">verse</s>"; the
     * verse counter runs across the whole text. No '.' is added, and every verse after the first
     * of a stanza starts with a space so that joined verses keep their words apart. check is not
     * read: only 3 is passed from this class.
     */
    public String etiquetarPoesia(String texto, int check){
    	String texto1 = "";
    	int num_parrafo = 0;
    	int num_frase = 1;
    	String Carro = System.getProperty("line.separator");
    	
    	// A stanza break is a newline followed by one or more lines holding only spaces, tabs or
    	// '\r'; "a\nb\n\nc" gives stanzas "a\nb" and "c".
    	String[] estrofas = texto.split("\\n([ \\t\\r]*\\n)+");
    	for(int i = 0; i < estrofas.length; i++){
    		String[] versos = estrofas[i].split("\\n");
    		String estrofa = "";
    		for(int j = 0; j < versos.length; j++){
    			// trim also removes a trailing '\r'; blank verses are skipped and take no number.
    			if (versos[j].trim().length() == 0) continue;
    			if (estrofa.length() > 0) estrofa = estrofa + "<s n=\"" + num_frase + "\"> " + versos[j].trim() + "</s>";
    			else estrofa = estrofa + "<s n=\"" + num_frase + "\">" + versos[j].trim() + "</s>";
    			num_frase++;
    		}
    		// A stanza left with no verses, such as blank lines at the start, gives no paragraph.
    		if (estrofa.length() == 0) continue;
    		num_parrafo++;
    		texto1 = texto1 + "<p n=\"" + num_parrafo + "\">" + estrofa + "</p>" + Carro;
    	}
    	return texto1;
	}

	public String eticineteatro(String texto) {
    
		int i = 0;
		int j = 0;
		int contador_escenas = 0;
		int contador_actos = 0;
		int contador_sp = 1;
		Boolean dialogo = false;
		String nombre_pj = "";
		String texto1 = "";
		String Carro = System.getProperty("line.separator");
				
    	// Same punctuation pass as the prose tagger, but without adding dots after '?', '!', ':'
    	// and ';'; speeches get those dots later, only after the speaker is split off.
    	texto = texto.replaceAll("\\.\\.\\.", ",,,");    	
    	texto = texto.replaceAll("\\—", "-");
    	texto = texto.replaceAll("\\–", "-");
		texto = texto.replaceAll("\\.\"", "\".");
		texto = texto.replaceAll("\\.»", "».");
		texto = texto.replaceAll("\\.«", "«.");
		texto = texto.replaceAll("\\.\\)", ").");
		texto = texto.replaceAll("\\?\\.-", "?-");
		texto = texto.replaceAll("\\?\\. -", "? -");
		texto = texto.replaceAll("\\!\\.-", "!-");
		texto = texto.replaceAll("\\!\\. -", "! -");
		texto = texto.replaceAll("\\!\\.,", "!,");
		texto = texto.replaceAll("\\!\\. ,", "! ,");
		texto = texto.replaceAll("\\„", "\"");
		texto = texto.replaceAll("\\”", "\"");
		texto = texto.replaceAll("\\»", "\"");
		texto = texto.replaceAll("\\«", "\"");
		texto = texto.replaceAll("\"\\,", "\".,");
		texto = texto.replaceAll("\\?\\.\"", "?\".");
		texto = texto.replaceAll("\\!\\.\"", "!\".");
		texto = texto.replaceAll("\\?\\.»", "?».");
		texto = texto.replaceAll("\\!\\.»", "!».");
		texto = texto.replaceAll("\\?\\.«", "?«.");
		texto = texto.replaceAll("\\!\\.«", "!«.");
		texto = texto.replaceAll(",", ", ");
		texto = texto.replaceAll("\\?\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "?$1");
		texto = texto.replaceAll("\\!\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "!$1");
		texto = texto.replaceAll("\\?\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "? $1");
		texto = texto.replaceAll("\\!\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "! $1");
		texto = texto.replaceAll("\\?\\.,", "?,");
		texto = texto.replaceAll("\\!\\.,", "!,");
		texto = texto.replaceAll("\\?\\. ,", "? ,");
		texto = texto.replaceAll("\\!\\. ,", "! ,");
		texto = texto.replaceAll("\"\\.,", "\",");
		texto = texto.replaceAll("\"\\. ,", "\" ,");
		texto = texto.replaceAll("\"\\.([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "\"$1");
		texto = texto.replaceAll("\"\\. ([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])", "\" $1");
		texto = texto.replaceAll("\\.\"", "\".");
		// Each non-empty line is a speech, an act heading, a scene heading or a stage direction.
		String[] camposteatro = texto.split("\\n+");
		    	
		for(i = 0; i < camposteatro.length; i++){
			
			dialogo = false;
			StringTokenizer st = new StringTokenizer(camposteatro[i]);
			try
			{
				// A line is a speech only if it contains ':' and its first word's second character
				// is uppercase; on a line with no word, nextToken throws, the catch leaves dialogo
				// false and nombre_pj keeps the previous line's word.
				nombre_pj = st.nextToken();// cogemos la primera palabra
				posizioa = camposteatro[i].indexOf(":");
				if(esMayuscula(nombre_pj) && posizioa>=0){   					
					dialogo = true;				
				}
				else dialogo = false;
			}
			catch(Exception e){}
			
			nombre_pj = nombre_pj.replaceAll("\\[","");
			char[] primera_palabra = nombre_pj.toCharArray();
			
			int largo = primera_palabra.length;
			if(largo > 2)
				j = 1;
			else
				j = 0;
			
			if(dialogo)
			{	
    			
    			try
    			{
					// The speaker keeps text up to and including the first ':'. Example: "JUAN
					// [aparte]: Ven." gives speaker "JUAN :" and speech "[aparte] Ven.", whose
					// brackets then become a mixed stage tag.
					nombre_pj = camposteatro[i].substring(0, posizioa+1);
    				camposteatro[i] = camposteatro[i].substring(posizioa+1);
    				
    				int poskor1 = nombre_pj.indexOf("[");
    				int poskor2 = nombre_pj.indexOf("]");
    				
    				// bracketed stage directions in the speaker name move to the start of the speech
    				while(poskor1 >= 0 && poskor2 >= 0 && poskor2 > poskor1)
    				{
    					String acotacion = nombre_pj.substring(poskor1,poskor2 + 1);
    					nombre_pj = nombre_pj.substring(0, poskor1) + nombre_pj.substring(poskor2 + 1, nombre_pj.length());
    					camposteatro[i] = acotacion + camposteatro[i];
    					poskor1 = nombre_pj.indexOf("[");
        				poskor2 = nombre_pj.indexOf("]");
    				}
    				    				
    			}
    			catch(Exception e){}
    			
    			camposteatro[i] = camposteatro[i].replaceAll("\\[", "<stage type=\"mixed\">");
    			camposteatro[i] = camposteatro[i].replaceAll("\\]", "</stage>");
	    		texto1 = texto1 + "<sp n=\"" + contador_sp + "\"><speaker>" + nombre_pj + "</speaker>";
	    		dialogo=false;
	    		contador_sp++;

	    		// Splitting on '.' and appending '.' to every piece leaves inner dots in place but
	    		// always ends the speech with exactly one dot: "¿Vienes?" becomes "¿Vienes?." and
	    		// the cleanup then removes it after '?'.
	    		camposteatro[i] = camposteatro[i].replaceAll("\\?","?.");
				camposteatro[i] = camposteatro[i].replaceAll("\\!","!.");
				camposteatro[i] = camposteatro[i].replaceAll("\\:",":.");
				camposteatro[i] = camposteatro[i].replaceAll("\\;",";.");
				String[] frases_speech = camposteatro[i].split("\\."); 
				
				for(int h = 0; h < frases_speech.length; h++)
	    		{
					texto1 = texto1 + frases_speech[h] +".";
					
	    		}
				texto1 = texto1 + "</sp>" + Carro;
			}
			else
			{	
				// The act test below looks only at the first two words, lowercased.
				String[] encabezado = camposteatro[i].split("\\s"); // separamos cada palabra
				String inicio = encabezado[0];
				
				if(encabezado.length > 1) inicio = inicio+" "+encabezado[1];
				
				inicio=inicio.toLowerCase();    			
				// Whole-word match within the first two words, lowercased: "Acto primero" and
				// "Segunda parte" are acts, while "[Aparte]" or "Entra el actor" are not.
				if(inicio.matches("(?U)(.*\\W)?(jornada|parte|act(o|e|us)?|reel|rollo)(\\W.*)?"))//si la primera palabra es jornada, estamos en un acto
				{
					// An act heading first closes the open scene. The first act heading then only
					// opens a div, and each later one first closes the open act.
					if (contador_escenas > 0) texto1 = texto1 + "</div>" + Carro;
					contador_escenas = 0;
					if (contador_actos==0)
					{	
						texto1 = texto1 + "<div type=\"acto\"><head>"+ camposteatro[i] +"</head>" + Carro;
						contador_actos=contador_actos+1;
					}
				    else texto1 = texto1 +"</div>" + Carro + "<div type=\"acto\"><head>" + camposteatro[i] + "</head>" + Carro;
				}
				else
				{
					// The first scene heading after an act heading, or in a text without acts,
					// only opens a div; each later one closes the open scene first.
					if(encabezado[0].equalsIgnoreCase("Cuadro") || encabezado[0].equalsIgnoreCase("Scene") || encabezado[0].equalsIgnoreCase("Escena"))//estamos en una escena
	    			{
						if (contador_escenas == 0)
	    				{
							texto1 = texto1 + "<div type=\"escena\"><head>"+ camposteatro[i] +"</head>" + Carro;
	    					contador_escenas++;
	    				}
						else texto1 = texto1 + "</div>" + Carro + "<div type=\"escena\"><head>"+ camposteatro[i] +"</head>" + Carro;
	    			}
	    			else 
	    			{//marcamos la línea como stage
	    				// Any other line becomes a plain stage direction with its brackets
	    				// removed.
	    				camposteatro[i] = camposteatro[i].replaceAll("\\[","");
	    				camposteatro[i] = camposteatro[i].replaceAll("\\]","");
	    				texto1 = texto1 + "<stage>" + camposteatro[i] + "</stage>" + Carro;
	    			}
				}
				
			}
		}
			
			// Removes the helper dots after '?', '!', ':', ';' and commas, with or without a space
			// between, and collapses ellipses that gained a dot.
			texto1 = texto1.replaceAll("\\?\\.","?");
			texto1 = texto1.replaceAll("\\!\\.","!");
			texto1 = texto1.replaceAll("\\? \\.","?");
			texto1 = texto1.replaceAll("\\! \\.","!");
			texto1 = texto1.replaceAll("\\. \\.",".");
			texto1 = texto1.replaceAll("\\:\\.",":");
			texto1 = texto1.replaceAll("\\;\\.",";");
			texto1 = texto1.replaceAll(",\\.",",");
			texto1 = texto1.replaceAll(", \\.",",");
			texto1 = texto1.replaceAll(", , ,","...");
			texto1 = texto1.replaceAll("\\$\\.","");
			texto1 = texto1.replaceAll("-\\$","-");
			texto1 = texto1.replaceAll("\\.\\.\\.\\.", "...");
			texto1 = texto1.replaceAll("\\.\\.\\. \\.", "...");
			texto1 = texto1.replaceAll("\\.\\.\\.  \\.", "...");
			
			// The unescaped '.' matches any one character, which drops the closing dot when a
			// speech ends with a stage direction.
			texto1 = texto1.replaceAll("</stage>.</sp>", "</stage></sp>");
			texto1 = texto1.replaceAll("</stage>.</sp>", "</stage></sp>");
			texto1 = texto1.replaceAll("</stage>.</sp>", "</stage></sp>");

			// Puts a space between a lowercase letter and a glued '¡' or '¿': "dijo¡Ven!" becomes
			// "dijo ¡Ven!".
			texto1 = texto1.replaceAll("([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])¡", "$1 ¡");
			texto1 = texto1.replaceAll("([a-zàáâãäåæçèéêëìíîïñòóôõöùúûüýÿ])¿", "$1 ¿");

			// Removes the space that comma spacing left after each restored ellipsis.
			texto1 = texto1.replaceAll("\\.\\.\\. ", "...");
			// Closes the scene and then the act still open. With no heading nothing is closed.
			if (contador_escenas > 0) texto1 = texto1 + "</div>" + (contador_actos > 0 ? Carro : "");
			if (contador_actos > 0) texto1 = texto1 + "</div>";
			// Removes the space before each mixed stage tag inside a speech.
			texto1 = texto1.replaceAll(" <stage type", "<stage type");
			return texto1;
    			
		}
    	
    /**
     * Tests the second character, not the first: "JUAN" and "[JUAN" pass, "Juan" fails, and words
     * shorter than two characters always fail.
     */
    private boolean esMayuscula(String palabra)
    {
    	boolean result = false;
    	char[] palabraaux = palabra.toCharArray();
    	
    	if(palabraaux.length >= 2 && Character.isUpperCase(palabraaux[1])) result = true;
    	return result;
    }    	  

	/**
	 * Left empty; the buttons use their own anonymous listeners instead.
	 */
	public void actionPerformed(ActionEvent arg0) {
		
	}   
   
}
