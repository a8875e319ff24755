/*
 * A Swing panel that loads a text file, strips its stray line breaks, tabs and spaces, fixes
 * punctuation spacing, and shows the raw text on the left and the result on the right. The open
 * button reads the file into testua and the preview area. The clean button passes testua through
 * LimpiarTexto and a fixed series of regex replacements, and stores the result in tGarbia, which
 * the save button writes out. When zertan equals Constantes.TEATRO, extra fields let the user set
 * the name separator and note marks, and the result also goes through CorregirDialogos,
 * CorregirComentarios and CorregirDetallesEncontrados. The last folders used for opening and
 * saving are kept in BD under "abrirLimpiar" and "guardarLimpiar".
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.CloseListener;
import Evvebex.Constantes;
import Evvebex.FitxDatuak;
import Evvebex.FormUtility;

import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FrmLimpiar  extends JPanel{

	private static final long serialVersionUID = 1L;
	//evento para el boton close
	private CloseListener closeListener;
	
	JToolBar toolBar;
	
	
	//variable global fichero
	FitxDatuak fitxDatuak ;
	JTextArea prevTexto;	
	JTextArea postTexto;
	/**
	 * Raw text of the last opened file. The clean button reads this, not prevTexto, so typing in
	 * the editable preview does not change what is cleaned.
	 */
	String testua;		
	/**
	 * Result of the last clean. The save button writes this value, so saving before any clean
	 * writes an empty string.
	 */
	String  tGarbia;
	static int giltza;
	String accion = "";
	String  Carro=  System.getProperty("line.separator");
	/**
	 * Static, so it is shared by every FrmLimpiar; each instance replaces it with a new monitor in
	 * initComponents.
	 */
	static ProgressMonitor pbar;
	/**
	 * Percentage that Update pushes into pbar, whose range is 0 to 100.
	 */
	int balioa = 0; 
	/**
	 * Mode fixed at construction. Comparing it with Constantes.TEATRO decides whether the mark
	 * fields are shown, whether the script-only passes run, and how LimpiarTexto treats hyphens
	 * and spaces.
	 */
	private int zertan;
	/**
	 * Defaults for the three marks. In script mode each clean overwrites them from the text fields
	 * unless a field is empty, so an emptied field keeps the last value used; the separator field
	 * itself starts as ":".
	 */
	String separador = "-";
	String marcaInicioComentario = "[";
	String marcaFinComentario = "]";
	JTextField tSeparador;
	JTextField tInicioComentario;
	JTextField tFinComentario;
	  
    /**
     * The toolbar must exist before createMenuBar fills it.
     */
    public FrmLimpiar(int zertan) {
    	this.zertan = zertan;
    	
 	   	toolBar = new JToolBar("Barra de Herramientas",JToolBar.HORIZONTAL);
    	initComponents();
    
        //Creation of the Menu Bar
    	createMenuBar();
 	   
    	
    	add(toolBar, BorderLayout.NORTH);
    	
    	
        //iniciamos variables
        testua = "";
             
        // testua and tGarbia have no initializer, so these assignments make a clean before any
        // file is loaded work on an empty string instead of null.
        tGarbia = "";
       
        
    }
    
    /**
     * Lets the owner enable or disable the clean button; the toolbar buttons are not affected.
     */
    public void activarBotones(boolean b) {
    	btnLimpiar.setEnabled(b);
    	
    }
   
    
    
    private JButton btnLimpiar;
    private javax.swing.JPanel panelLimpio;
    private javax.swing.JPanel panelBotones;
    private javax.swing.JPanel panelPreview;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel panelTextos;
    
	   
    /**
     * Builds three columns: the editable raw text on the west, the controls in the center and the
     * cleaned text on the east.
     */
    private void initComponents() {
    	panelLimpio = new javax.swing.JPanel();
        panelBotones = new javax.swing.JPanel();
        panelPreview = new javax.swing.JPanel();
        panelTextos = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        // 30 rows by 50 columns sets the areas' preferred height; only the width of the panels
        // wrapping them is overridden below, to 500.
        prevTexto = new javax.swing.JTextArea(30, 50);
        postTexto = new javax.swing.JTextArea(30, 50);        
        
        btnLimpiar   = new JButton();       
      
        
        panelPreview.setBackground(new java.awt.Color(247, 254, 255));
        panelPreview.setBorder(javax.swing.BorderFactory.createTitledBorder("Vista previa"));
        
        
        panelBotones.setBackground(new java.awt.Color(247, 254, 255));
        
        // The preferred size of the still-empty panel, with its width forced to 100, becomes the
        // maximum size of the button and option panels and the preferred size of the center panel.
        Dimension dimBotones = panelBotones.getPreferredSize();

        //Change only the width
        dimBotones.width = 100;

        //set the maximum size to the new dimensions
        panelBotones.setMaximumSize(dimBotones);
        
        
        panelTextos.setBackground(new java.awt.Color(247, 254, 255));
        panelTextos.setMaximumSize(dimBotones);
        panelTextos.setLayout(new GridBagLayout());
        
        tSeparador = new JTextField(":");
        tInicioComentario = new JTextField("[");
        tFinComentario = new JTextField("]");
        
        // All three mark fields share one size: the separator field's natural height and a width
        // of 30.
        Dimension dimTxt = tSeparador.getPreferredSize();

        //Change only the width
        dimTxt.width = 30;

        //reset the preferred size to the new dimensions
        tSeparador.setPreferredSize(dimTxt);
        tInicioComentario.setPreferredSize(dimTxt);
        tFinComentario.setPreferredSize(dimTxt);
        tSeparador.setAlignmentY((float) 0.5);
        tInicioComentario.setAlignmentY((float) 0.5);
        tFinComentario.setAlignmentY((float) 0.5);
        
        FormUtility formUtility = new FormUtility();
        formUtility.addLabel(new JLabel("          Signo final personaje:"), panelTextos);
        formUtility.addLabel(tSeparador, panelTextos);
        formUtility.addLastField(new JLabel("          "), panelTextos);
        formUtility.addLabel(new JLabel("          Signo inicio comentario:"), panelTextos);
        formUtility.addLabel(tInicioComentario, panelTextos);
        formUtility.addLastField(new JLabel("          "), panelTextos);
        formUtility.addLabel(new JLabel("          Signo final comentario:"), panelTextos);
        formUtility.addLabel(tFinComentario, panelTextos);
        formUtility.addLastField(new JLabel("          "), panelTextos);
        
        
        
        Dimension dimTexto = prevTexto.getPreferredSize();

        //Change only the width
        dimTexto.width = 500;

        //reset the preferred size to the new dimensions
        panelPreview.setPreferredSize(dimTexto);
       
        prevTexto.setEditable(true);
        
        
        panelBotones.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill =  GridBagConstraints.HORIZONTAL; 
        c.fill = GridBagConstraints.HORIZONTAL;
        // The button gets at least its minimum height plus 40 pixels.
        c.ipady = 40;     //make this component tall
        c.weightx = 0.0;
        c.gridwidth = 3;
        c.gridx = 0;
        c.gridy = 0;
       
        panelBotones.add(btnLimpiar, c);
        
        //Fixing the message in the ProgressMonitor
        pbar = new ProgressMonitor(null,
  			      "Monitoring Progress",
  			      "Initializing . . .", 0, 100);
        
        
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
      
       
        jScrollPane1.setViewportView(prevTexto);
        
        
        panelPreview.add(jScrollPane1);
        
        
        
        
        panelLimpio.setBackground(new java.awt.Color(247, 254, 255));
        panelLimpio.setBorder(javax.swing.BorderFactory.createTitledBorder("Limpio"));

        Dimension dimTaula = postTexto.getPreferredSize();

        //Change only the width
        dimTaula.width = 500;

        //reset the preferred size to the new dimensions
        panelLimpio.setPreferredSize(dimTaula);        
        
        
        jScrollPane2.setViewportView(postTexto);

       

        panelLimpio.add(jScrollPane2);
        
        btnLimpiar.setIcon(Utils.createImageIcon("../icons/etiquetar.png"));
        btnLimpiar.setText("Limpiar texto");
        btnLimpiar.setHorizontalTextPosition(SwingConstants.CENTER);
        btnLimpiar.setVerticalTextPosition(SwingConstants.BOTTOM);
       
      
       
        btnLimpiar.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		btnLimpiarActionPerformed(evt);
            }
        });
        
        JPanel panelCentral = new JPanel();
        panelCentral.setLayout(new GridBagLayout());
        panelCentral.setBackground(new java.awt.Color(247, 254, 255));
        panelCentral.setPreferredSize(dimBotones);
        
        // The mark fields are placed only in script mode; in other modes the clean never reads
        // them.
        if (zertan == Constantes.TEATRO) {
	        formUtility.addLastField(panelTextos, panelCentral);
        }
        formUtility.addLastField(panelBotones, panelCentral);
        
        // The panel's layout is set here, so initComponents must run before the constructor adds
        // the toolbar with a BorderLayout constraint.
        setLayout(new BorderLayout());
        add(panelCentral, BorderLayout.CENTER);
        add(panelLimpio, BorderLayout.EAST);
        add(panelPreview, BorderLayout.WEST);
        
    }
    
    
       
    /**
     * Order matters: the user's marks become ":", "[" and "]" first, because LimpiarTexto and the
     * later passes only look for those.
     */
    private void btnLimpiarActionPerformed(java.awt.event.ActionEvent evt) {   
       
    	// Each click starts again from testua, so repeated clicks give the same result instead of
    	// cleaning the text twice.
    	String auxTestu = testua;
    	if (zertan == Constantes.TEATRO) {
	    	if (!tFinComentario.getText().equalsIgnoreCase("")) 
	    		marcaFinComentario = tFinComentario.getText();
	    	if (!tSeparador.getText().equalsIgnoreCase("")) 
	    		separador = tSeparador.getText();
	    	if (!tInicioComentario.getText().equalsIgnoreCase("")) 
	    		marcaInicioComentario = tInicioComentario.getText();
	    	
	    	// The separator text is quoted, so it matches as typed even when it is ".", "*" or "(".
	    	// With "-", "JUAN-" becomes "JUAN:". Only an uppercase letter right before the
	    	// separator triggers this.
	    	auxTestu = auxTestu.replaceAll("(\\p{Lu})" + Pattern.quote(separador), "$1:");
	    	// The backslash in front makes a single punctuation mark such as "(" match literally,
	    	// and the replacement "\\[" gives a plain "[". With "(" and ")", "JUAN (ríe)" becomes
	    	// "JUAN [ríe]".
	    	auxTestu = auxTestu.replaceAll("\\" + marcaInicioComentario, "\\[");
	    	auxTestu = auxTestu.replaceAll("\\" + marcaFinComentario, "\\]");
    	}
    	System.out.println(auxTestu);
    	//eliminar saltos,tabuladores y espacios no principales
        tGarbia = LimpiarTexto(auxTestu);
        System.out.println(tGarbia);
       //separamos los signos de cierre de los de apertura siguientes
       tGarbia = tGarbia.replaceAll("\\?\\\u00bf", "? \u00bf"); 
       // Each closing ? or ! directly followed by an opening ¿ or ¡ gets one space between them,
       // e.g. "¿Sí?¡No!" becomes "¿Sí? ¡No!".
       tGarbia = tGarbia.replaceAll("\\!\\\u00bf", "! \u00bf");
       tGarbia = tGarbia.replaceAll("\\?\\\u00a1", "? \u00a1");
       tGarbia = tGarbia.replaceAll("\\!\\\u00a1", "! \u00a1"); 
       tGarbia = tGarbia.replaceAll("\\!\\\u00a1", "! \u00a1");
       //juntamos los signos de apertura repetidos
       tGarbia = tGarbia.replaceAll("\\\u00a1 \\\u00a1 \\\u00a1", "\u00a1\u00a1\u00a1");
       // Opening marks separated by single spaces are joined again. The triple form above is
       // replaced before this pair form; otherwise "¡ ¡ ¡" would become "¡¡ ¡".
       tGarbia = tGarbia.replaceAll("\\\u00a1 \\\u00a1", "\u00a1\u00a1");
       tGarbia = tGarbia.replaceAll("\\\u00bf \\\u00bf \\\u00bf", "\u00bf\u00bf\u00bf");
       tGarbia = tGarbia.replaceAll("\\\u00bf \\\u00bf", "\u00bf\u00bf");
    	   
       
    	// Notes are first moved after the name's colon, then unbalanced brackets are removed, and
    	// only then are spaces added after "]", ")" and ".".
    	if (zertan == Constantes.TEATRO) {
	        //corregir multidialogos
	    	tGarbia = CorregirDialogos(tGarbia);      
	        //corregir comentarios
	    	tGarbia = CorregirComentarios(tGarbia);
	        //correccion de espacios tras corchetes, paréntesis y puntos
	    	tGarbia = CorregirDetallesEncontrados(tGarbia);     
    	}
       
        postTexto.setText(tGarbia);
                
        // Deferred to the event queue so the reset runs after the text area has handled the new
        // text; otherwise the view can stay where setText left the caret.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	jScrollPane2.getViewport().setViewPosition(new Point(0, 0));
            }
        });
        
    }
    
     
    /**
     * Must be called before the close button is pressed, because that button calls itxi("Limpiar")
     * on this listener.
     */
    public void setCloseListener(CloseListener listener){
    	closeListener = listener;
    }
    
    /**
     * Adds the open, save and close buttons to the toolbar, fixes it in place and returns the same
     * toolBar field it filled.
     */
    private JToolBar createMenuBar() {
    	 //añadimos el boton abrir
        ImageIcon icon = Utils.createImageIcon("../icons/open_01.png");
 	    JButton abrirTextoMenu = new JButton();
 	    abrirTextoMenu.setIcon(icon);
 	    abrirTextoMenu.setText("Cargar texto");
        
     	
    	icon = Utils.createImageIcon("../icons/save_04.png");
    	JButton guardarLimpioMenu = new JButton("Guardar limpio", icon);
        
        
 	    icon = Utils.createImageIcon("../icons/close_04.png");
 	    JButton exitItem = new JButton(icon);	   
 	    
        
        toolBar.add(abrirTextoMenu);
        toolBar.add(guardarLimpioMenu);
        toolBar.add(exitItem);
        
        //Hacer no movible el toolBar
        toolBar.setFloatable(false);
        
        //Listeners 
        exitItem.addActionListener(
     		   new ActionListener(){
         		    public void actionPerformed(ActionEvent arg0) {
         		    	
         		    	closeListener.itxi("Limpiar");
         		    	
         		    } 
         	   }
         );    
      
       
      
      
        abrirTextoMenu.addActionListener(
    		   new ActionListener(){
        		    public void actionPerformed(ActionEvent arg0) {
        		    	Ficheros fic = new Ficheros();
        		    	// BD keeps the last folder under "abrirLimpiar". "-1" means no value yet,
        		    	// so the current directory is stored as the starting folder.
        		    	String non = BD.consultarGiltza("abrirLimpiar");
        				if ("-1".equals(non)) {
        					non = ".\\";
        					BD.sortuGiltza("abrirLimpiar", non);
        				}
        		    	fitxDatuak = fic.loadFileDatuak(new Frame(), "Open...", non, "*.txt");
        		    	// With no file data or no name, the handler returns and leaves testua and
        		    	// the preview as they were.
        		    	if (fitxDatuak == null) {
							return;
        		    	}
        		    	if (fitxDatuak.getIzena() == null) {
							return;
        		    	}
        		    	non = fitxDatuak.getKarpeta();
        		    	// The chosen folder is remembered for the next open before the file is
        		    	// read.
        		    	BD.eguneratuGiltza("abrirLimpiar", non);	
        		    	// The text goes both to testua, which the clean button reads, and to the
        		    	// preview.
        		    	testua = fic.loadFile(fitxDatuak.getKarpeta(),fitxDatuak.getIzena());
					    //Enseñamos el texto original
        		    	prevTexto.setText(testua);
					   
					     SwingUtilities.invokeLater(new Runnable() {
					            public void run() {
					            	jScrollPane1.getViewport().setViewPosition(new Point(0, 0));
					            }
					        });
					    
						
        		    } 
        	   }
         );     
       
        guardarLimpioMenu.addActionListener(
      		   new ActionListener(){
         		    public void actionPerformed(ActionEvent arg0) {
         		    	String non;
         		    	try {
	         		    	// Same folder memory as the open button, but under "guardarLimpiar".
	         		    	// The literal here stores a dot and two backslashes, where the open
	         		    	// default stores one.
	         		    	non = BD.consultarGiltza("guardarLimpiar");
	         		    	if ("-1".equals(non)) {
	         		    		non = ".\\\\";
	         		    		BD.sortuGiltza("guardarLimpiar", non);
	         		    	}	
	         		    	
	 						JOptionPane.showMessageDialog(null, "Seleccione localización para el archivo limpiado", " ", JOptionPane.PLAIN_MESSAGE);
							Ficheros save = new Ficheros();
							
							
							    // Writes tGarbia and returns the folder used. An empty string
							    // leaves the stored folder unchanged.
							    non = save.saveFileDevolviendoDirectorio(new Frame(), "Save...",non, "*.txt", tGarbia);
						
							if (non.compareTo("") != 0)
								BD.eguneratuGiltza("guardarLimpiar", non);
         		    	}  catch (Exception e) {
         		    		// Any exception from BD or from saving ends in this one generic
         		    		// dialog.
         		    		JOptionPane.showMessageDialog(null, "No se ha podido guardar el archivo", " ", JOptionPane.PLAIN_MESSAGE);
         		    	}
         		    	
         		    }    
          	   }
          ); 
     
       
        return toolBar;
    } 
    
    /**
     * Normalises dialogue: puts a space after "NAME:" and before a note that follows it, reduces
     * double spaces, expands the ellipsis character, and moves a note between a name and its colon
     * to after the colon.
     */
    public String CorregirDialogos(String texto) {
    	String aux = texto;
        // The replacement ":\\ [" gives ": [", because an escaped space is a plain space.
        aux = aux.replaceAll(":\\[", ":\\ [");
        // Needs two capitals before the colon, so "JUAN:Hola" becomes "JUAN: Hola" but a
        // one-letter name is untouched. A name already followed by a space gets a second one,
        // which the next line reduces.
        aux = aux.replaceAll("(\\p{Lu})(\\p{Lu})\\:", "$1$2: ");//rellena : no seguidos de espacio
        // This is a single pass: each pair of spaces becomes one, so three spaces leave two.
        aux = aux.replaceAll("  ", " ");
        aux = aux.replaceAll("…", "...");
        String emaitza = "";
        
        // Each round copies the text up to the first "]:" and drops it from aux, so the loop ends
        // once no "]:" is left. The remainder is appended unchanged.
        while (aux.indexOf("]:") >= 0) {
        	int pos = aux.indexOf("]:");
        	String zatia = aux.substring(0, pos);
        	pos = zatia.lastIndexOf("[");
        	if (pos > 0 && zatia.charAt(pos - 1) == ' ') {
        		// Rewrites "NAME [note]:" as "NAME: [note]", e.g. "ANA [ríe]: Hola" becomes "ANA:
        		// [ríe] Hola". The one character before "[" is dropped, which is the space after
        		// the name. A note at the start of the text or of a line has no name before it.
        		emaitza = emaitza + zatia.substring(0, pos - 1) + ": [" + zatia.substring(pos + 1) + "]";
        	} else {
        		// No "[" after a name comes before this "]:", so the chunk and the "]:" are copied
        		// as they are.
        		emaitza += zatia + "]:" ;
        	}
        	aux = aux.substring(aux.indexOf("]:") + 2);
        }
        emaitza += aux;       
        
        
    	return emaitza;
    }
 
    /**
     * Balances brackets in one left-to-right scan, with ireki holding the index of the open "[" or
     * -1. An unmatched "]" is deleted, a second "[" deletes the earlier open one, and a "[" still
     * open at the end stays. "[a [b] c]" becomes "a [b] c".
     */
    public String CorregirComentarios(String texto) {
    	String aux = texto;
        int pos = 0;
        int ireki = -1;
        while (pos < aux.length()) {
        	if (aux.substring(pos ,pos + 1).equals("[")) {
        		// Removing the earlier "[" shifts the rest left by one. The current "[" is then at
        		// pos - 1 and pos already points past it, so pos is not advanced.
        		if (ireki != -1) {
        			//no puede haber 2 [ seguidos
        			aux = aux.substring(0, ireki) + aux.substring(ireki + 1, aux.length());
    				//quitamos el [ anterior
        			ireki = pos - 1;
        		} else {
        			ireki = pos;        			
        			pos ++;
        		}
        	} else {
        		if (aux.substring(pos ,pos + 1).equals("]")) {
        			if (ireki == -1) {
        				//quitar el ]
        				aux = aux.substring(0, pos) + aux.substring(pos + 1, aux.length());
        				//no ++ porque en esta posición tenemos otro caracter
        			} else {
        				ireki = -1;
    					pos ++;
        			}
        		} else {
        			pos++;
        		}
        	}
        	
        }
        
    	return aux;
    }
    
    /**
     * Adds one space between "]", ")" or "." and a following "¡" or "¿", e.g. "[ríe]¡Hola!"
     * becomes "[ríe] ¡Hola!".
     */
    public String CorregirDetallesEncontrados(String texto) {
    	String aux = texto;
        aux = aux.replaceAll("\\]\\\u00a1", "] \u00a1");
    	aux = aux.replaceAll("\\)\\\u00a1", ") \u00a1");
    	aux = aux.replaceAll("\\.\\\u00a1", ". \u00a1");
    	aux = aux.replaceAll("\\]\\\u00bf", "] \u00bf");
    	aux = aux.replaceAll("\\)\\\u00bf", ") \u00bf");
    	aux = aux.replaceAll("\\.\\\u00bf", ". \u00bf");
    	return aux;
    }
    
    /**
     * Rebuilds the text one character at a time. For each newline, hyphen, closing mark, tab,
     * space and symbol, it decides from the neighbouring characters whether to copy it, drop it or
     * add a space. j only moves forward and sometimes skips two characters at once.
     */
    public String LimpiarTexto(String texto) {
    	int j = 0;
        char [] cadena;
        String texto2 = "";
        
        cadena = texto.toCharArray();
        //saltamos los saltos de línea iniciales
        while (j < cadena.length && cadena[j] == '\n') j++;
        while (j < cadena.length) {
        	switch (cadena[j]) {
	        	// Of a run of newlines only the last is handled; the others are skipped. A newline
	        	// before a lowercase a–z letter becomes a space ("de\nla" becomes "de la"). Before
	        	// a space or period the newline is kept and that next character skipped. A newline
	        	// that ends the text is dropped.
	        	case '\n':{
	        			if (j + 1 < cadena.length) {
		        			if (cadena[j + 1] == '\n') {
		        				j++;
		        			} else {
		        				if (cadena[j + 1] == ' ' || cadena[j + 1] ==  '.'){
		        					texto2 = texto2 + cadena[j];
		        					
		        					j++;
		        					j++;
		        				} else if (cadena[j + 1] >= 'a' && cadena[j + 1] <= 'z') {
		        					texto2 = texto2 + ' ';
		        					j++;
		        				} else {
		        					texto2 = texto2 + cadena[j];
		        					j++;
		        				}
		        			}
	        			} else {
		        			j++;
		        		}
	        		break;
	        	}
	        	// Outside script mode, a hyphen before a newline or space writes itself into that
	        	// next slot and is not copied, so the next round sees the hyphen again with the
	        	// following character. "pala-\nbra" becomes "pala-bra", and "a - b" becomes "a-b".
	        	// In script mode the hyphen is copied.
	        	case '-': {//guion seguido de salto de línea o espacio
	        		if (j + 1 < cadena.length) {	        			
	        			if (cadena[j + 1] == '\n') {
		        			if (zertan != Constantes.TEATRO) {
		        				cadena[j + 1] = cadena[j];
		        				//dejamos el guion y quitamos el salto de línea
		        			} else {
		        				//mantenemos el guion seguido de salto de línea
		        				texto2 = texto2 + cadena[j];
		        				
		        			}
		        			j++;
	        			} else if (cadena[j + 1] == ' ') {
	        				if (zertan != Constantes.TEATRO) {
		        				cadena[j + 1] = cadena[j];
		        				//dejamos el guion y quitamos el espacio
		        			} else {
		        				//mantenemos el guion seguido de espacio
		        				texto2 = texto2 + cadena[j];
		        				
		        			}
		        			j++;
		        		} else {
		        			if (j>0 && j+1<cadena.length) {
			        			if (es_letra(cadena[j -1]) && es_letra(cadena[j + 1])){
			        				texto2 = texto2 + cadena[j];
			        				j++;
			        			} else {
			        				texto2 = texto2 + cadena[j];
			        				j++;
			        			}
		        			} else {
		        				texto2 = texto2 + cadena[j];
	        					j++;
		        			}
		        		}
	        		} else {
	        			// A hyphen as the very last character is not copied.
	        			j++;
	        		}
	        		break;
	        	}
	        	// A ? or ! followed by a hyphen gets a space, so "?-" becomes "? -".
	        	case '?': case '!': {
	        		if (j + 1 < cadena.length) {
	        			if (cadena[j + 1] == '-') {
		    	 			texto2 = texto2 + cadena[j];
		        			texto2 = texto2 + ' ';
		        			j++;
	        			}else {
		        			texto2 = texto2 + cadena[j];
		        			j++;
		        		}
	        		} else {
	        			texto2 = texto2 + cadena[j];
	        			j++;
	        		}
	        		break;
	        	}
	        	case '\t': {//eliminar tabuladores
	        			j++; 
	        		break;
	        	}
	        	
	        	//eliminamos espacios antes y después del símbolo
	        	case ' ': { 
	        		// A space is kept before an ordinary character. Before a newline, space,
	        		// symbol or hyphen, or at the end, it is dropped, except in script mode after
	        		// a symbol, after ":" before a symbol, or between a letter and a hyphen. "hola
	        		// ," gives "hola,".
	        		if (j +1 < cadena.length){
		        		if (cadena[j+1]!= '\n'&&cadena[j+1]!=' '&& !es_simbolo(cadena[j + 1]) && cadena[j +1] != '-') {
			        		texto2 = texto2 + cadena[j];
			        		j++;
		        		} else {
		        			if (zertan == Constantes.TEATRO) {
		        				if (j > 0) {
				        			if (cadena[j - 1] == ':' && es_simbolo(cadena[j + 1]) || es_simbolo(cadena[j - 1])) {
				        				texto2 = texto2 + cadena[j];
				        			}
		        				}
		        				if (j > 0) {	        				
				        			if (es_letra(cadena[j - 1]) && cadena[j + 1] == '-') {
				        				texto2 = texto2 + cadena[j];
				        			}
		        				}
		        			}
		        			j++;
		        		}
	        		} else {
	        			j++;
	        		}
	        		break;
	        	}
	        	default: {
	        		// Hyphens never reach this case. A symbol followed by one of the four listed
	        		// characters, which include ¿ and ¡, gets a space after it, so ",¿" becomes ",
	        		// ¿".
	        		if (!es_simbolo(cadena[j]) || cadena[j] == '-') {
	        			texto2 = texto2 + cadena[j];
	        			j++;
	        		} else {
	        			if (j + 1 < cadena.length) {
		        			if (cadena[j + 1] == '\u00a8' || cadena[j + 1] == '\u00ad' || cadena[j + 1] == '\u00bf' || cadena[j + 1] == '\u00a1') {
		        				//separamos el símbolo del carácter siguiente
		        				texto2 = texto2 + cadena[j];
		        				texto2 = texto2 + ' ';
			        			j++;
		        			} else {
		        				texto2 = texto2 + cadena[j];//el símbolo sí se coge 
		        				j++;
		        			}
	        			} else {
	        				texto2 = texto2 + cadena[j];
	        				j++;
	        			}
	        		}
	        	}
        	}
        }
    	return texto2;
    } 
    
    /**
     * Symbols are , . ! ( ) ¡ ¿ and the ASCII range from : to ?, which covers : ; < = > ?. The
     * hyphen is not one.
     */
    private boolean es_simbolo(int car) {
		if (car == ',' || car == '.'|| (car >=':' && car<='?') || car == '!'||car == '('||car == ')'||car == '¡'||car == '¿') {
			return true;
		}
		return false;
	}
    
    /**
     * Anything that is not whitespace, ASCII punctuation from ! to / or from : to ?, ¡ or ¿ counts
     * as a letter, so digits, "@" and "[" do too.
     */
    private boolean es_letra(int car) {
		if (car != '\r' && car != '\t'&& car != '\n'&& car != ' ' && car != ','&& car != '.'&& (car < ':' || car > '?') && (car < '!' || car > '/') && car != '¡'&& car != '¿') {
			return true;
		}
		return false;
	}
    
    /**
     * Pushes balioa and a percentage note into the shared pbar. If the user cancelled the monitor,
     * it closes it and ends the whole JVM with status 1.
     */
    class Update implements Runnable {
        public void run() {
          //If the user clicked cancel...
          if (pbar.isCanceled()) {
            //Close the progress monitor
            pbar.close();
            //Tell the application to quit
            System.exit(1);
          }
          // Update the value in the progress monitor
          pbar.setProgress(balioa);
          //Update the message at the top of the progress monitor
          pbar.setNote("Operation is " + balioa + "% complete");
        }
     }

}
