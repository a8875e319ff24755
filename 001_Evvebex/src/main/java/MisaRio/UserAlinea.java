/*
 * A Swing dialog shows an aligned text as side-by-side columns, one per language, so the user can
 * correct the alignment and then export it. Each row is a read-only cell whose text starts with an
 * index and "#: ". Clicking cells selects up to two of them. COMBINAR, INSERTA BLANCO, DIVIDIR,
 * EDITAR and ELIMINAR find the selected row and column through averiguaposicion and
 * ultimaposicion_nuevo, take a one-level undo copy with realizar_copia, then move text between the
 * fixed cell objects while keeping num_frases and frases_en_parrafos in step. GENERAR, GUARDAR,
 * GUARDAR XML and BASE DATOS read the same cells to write HTML, TMX, one TEI file per language, or
 * rows in a local MySQL database. The caller learns that the dialog has finished through a shared
 * one-element boolean array.
 */
package MisaRio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

public class UserAlinea extends JDialog {
	
	/**
	 * Completion flag shared with the caller. The constructor replaces this array with the
	 * caller's own, and start and start2 set element 0 to true once the dialog closes or refuses
	 * its input.
	 */
	private boolean sigo[] = new boolean[1];
	private int miro[];
	/**
	 * Undo copy of cell texts, indexed like texto. realizar_copia fills rows 0 through each
	 * column's end marker, and deshacer writes them back.
	 */
	String texto_aux[][] = new String[4][5000];
	/**
	 * Number of language columns, counted from 1; start2 replaces this default. Every per-language
	 * array here is sized 4 with slot 0 unused, so at most three languages fit.
	 */
	int num_idiomas = 2;
	/**
	 * Per-language metadata, metas[language][field]. The code reads field 0 as author, 1 as title
	 * and column label, 2 and 3 for the TEI source note, 4 as date, 5 as language code, 6 as
	 * translator and 7 as mode.
	 */
	String metas[][];
	/**
	 * Row count per language, including row 0, so content rows run from 1 to num_frases-1.
	 * Inserting or splitting adds one; combining or removing subtracts one.
	 */
	int num_frases[] = new int[4];
	int num_frases_aux[] = new int[4];
	/**
	 * Paragraph number of each row, [language][row]. It shifts together with the cell texts on
	 * every edit, and guardar_xml opens a new <p> wherever it changes.
	 */
	int frases_en_parrafos[][];
	int frases_en_parrafos_aux[][];
	boolean tiene_titulo;
	boolean tiene_subtitulo;
	/**
	 * Rows held per column in the undo copy, which is the end-marker row plus one. A zero in any
	 * column means no copy exists yet.
	 */
	int long_aux[] = new int[4];
	int long_aux2 = 0;
	int long_aux1 = 0;
	/**
	 * The cells, texto[language][row]. Once built, each cell object stays at its row; edits move
	 * text between cells, not components. After a shift, a cell's index prefix can therefore
	 * differ from the row it sits in.
	 */
	JTextArea texto[][] = new JTextArea[4][5000];
	JLabel etiquetas[] = new JLabel[4];
	String frases1[];
	String frases2[];
	String frases[][];
	String metadatos[] = new String[5];
	/**
	 * Platform line separator. End-of-column and blank-row tests compare cell content against " "
	 * followed by this separator, and every generated file uses it between lines.
	 */
	String Carro = System.getProperty("line.separator");
	/**
	 * Holds up to two cells selected with a red border; each is null when its slot is free, and
	 * the second is free whenever the first is. TAmodificable1 is the cell the single-cell actions
	 * work on.
	 */
	JTextArea TAmodificable1 = null;
	JTextArea TAmodificable2 = null;
	/**
	 * Scroll wrappers for initComponents_nuevo's cells. They are indexed [language-1][row] because
	 * this array has only three rows.
	 */
	JScrollPane scrolls[][] = new JScrollPane[3][5000];
  /**
   * Scroll wrappers for the two columns built by initComponents, one array per column.
   */
  JScrollPane scroll_1[] = new JScrollPane[5000];
  JScrollPane scroll_2[] = new JScrollPane[5000];
  /**
   * Outer scroll pane around pan2, the horizontal strip that holds the columns.
   */
  JScrollPane pan1;
  JPanel pan2 = new JPanel();
  JPanel pan3 = new JPanel();
  JPanel pan4 = new JPanel();
  JPanel pan_textos[] = new JPanel[4];
  JPanel panelfinal = new JPanel();
  /**
   * The column (language) the current edit works on. averiguaposicion sets it, and realizar_copia,
   * actualizarcombinacion, actualizarinsertablanco, actualizardividir, generar and guardar_tmx
   * reset it to 0. It is therefore valid only between a lookup and the next of those calls.
   */
  int que_texto = 0;

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the caller's arrays rather than copies, so a write to sigo[0] here is seen by the
	 * caller.
	 */
	public UserAlinea(java.awt.Frame parent, boolean modal, boolean[] seguir, int[] mirar) {
		super(parent, modal);
		sigo = seguir;
		miro = mirar;
	}
	
  /**
   * Builds the two-column layout from two sentence arrays. Its labels read metas and num_frases,
   * which in this class only start2 assigns, so those must already be filled.
   */
  public void start(String[] traduc_, String[] origi_) {
    initComponents(traduc_, origi_);
    // initComponents returns before setContentPane when a text is too long, so any other content
    // pane means the input was refused.
    if (getContentPane() != panelfinal){
      sigo[0] = true;
      return;
    }
    this.setSize(1300, 650);
    this.setTitle("MisaRio");
    this.setLocationRelativeTo(null);
    Image icono = Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif");
    this.setIconImage(icono);
    // When the dialog is modal, this call blocks until the dialog is hidden or disposed, and the
    // button handlers run in the meantime.
    this.setVisible(true);
    // Closed: the caller waiting on sigo goes on.
    sigo[0] = true;
    pack();
  }
  
  
  /**
   * Entry point for the multi-language layout. Each frases[i] carries 30 rows beyond its count: an
   * array of 130 entries gives num_frases 100, content rows 1 to 99, and a label of 99 units.
   * metas, the paragraph numbers and the heading flags are kept for the editing and export
   * methods.
   */
  public void start2(String[][] frases,int num_idiomas1,int[][] frases_en_parrafos1,boolean tiene_titulo1,boolean tiene_subtitulo1,String metas1[][]) {
      
     // Languages are numbered from 1, and frases[0] is never read.
     for(int i=1;i<=num_idiomas1;i++) { 
        num_frases[i]=frases[i].length-30;
     }
     frases_en_parrafos=frases_en_parrafos1;
     metas=metas1;
     tiene_titulo=tiene_titulo1;
     tiene_subtitulo=tiene_subtitulo1;
     num_idiomas=num_idiomas1;
      
    
      
    initComponents_nuevo(frases,num_idiomas);
    // A text refused there leaves the window unbuilt; the caller goes on without it.
    if (getContentPane() != panelfinal){
      sigo[0] = true;
      return;
    }
    // This array is allocated ahead of setVisible because the button handlers copy into it, and
    // with a modal dialog they run while setVisible is still blocking. Each language row is as
    // long as the frases_en_parrafos row it copies, since inserted rows make num_frases grow.
    this.frases_en_parrafos_aux=new int[4][frases_en_parrafos[1].length];
      
    this.setSize(1250, 650);
    this.setTitle("MisaRio");
    this.setLocationRelativeTo(null);
    Image icono = Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif");
    this.setIconImage(icono);
    this.setVisible(true);
    // Closed: the caller waiting on sigo goes on.
    sigo[0] = true;
    pack();
  }
  

  
	/**
	 * Builds the toolbar and one vertical column per language. Each cell shows its index, "#: "
	 * and the sentence; every other method finds the sentence through that "#: " prefix.
	 */
	private void initComponents_nuevo(String[][] frases2,int num_idiomas) {
	  
    JPanel pan = new JPanel();
    pan.setBounds(2,1,1180,99);
    pan.setLayout(null);
    pan2.setBounds(0,0,1100,99);
    pan2.setLayout(new BoxLayout(pan2, BoxLayout.X_AXIS));
    
    // One BoxLayout column per language, placed left to right inside pan2.
    for(int i=1;i<=num_idiomas;i++){
      pan_textos[i]=new JPanel(); 
      pan_textos[i].setLayout(new BoxLayout(pan_textos[i], BoxLayout.Y_AXIS));
     pan2.add(pan_textos[i]);
    }

    
    
    pan1 = new JScrollPane(pan2);
    pan1.setVerticalScrollBarPolicy(
    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    pan1.getVerticalScrollBar().setUnitIncrement(100);
    pan1.setBounds(2,100,1200,500);
    
    JButton salir = new JButton("SALIR");
    JButton guardar = new JButton("GUARDAR");
    JButton unir = new JButton("COMBINAR");
    JButton insertar_blanco = new JButton("INSERTA BLANCO");
    JButton separar = new JButton("DIVIDIR");
    JButton generar = new JButton("GENERAR");
    JButton guardarxml = new JButton("GUARDAR XML");
    JButton deshacer = new JButton("DESHACER");
    JButton modificar = new JButton("EDITAR");
    JButton quitar = new JButton("ELIMINAR");
    JButton guardarbd = new JButton("BASE DATOS");
    // Indexed from 1, like the other per-language arrays; slot 0 stays null.
    frases=new String[num_idiomas+1][];
    
    
    for (int i=1;i<=num_idiomas;i++){
      frases[i]=frases2[i];
      // texto and scrolls hold 5000 rows per column, so a language with 5000 or more entries is
      // refused before any cell is built.
      if (frases[i].length>=5000){
        JOptionPane.showMessageDialog(null,"No se admiten textos con más de 5000 frases","ERROR", JOptionPane.ERROR_MESSAGE);
        this.dispose();
        return;
      }  
    }
 
    
    for (int i=1;i<=num_idiomas;i++){
      // The shown count leaves out row 0: num_frases 100 displays 99 units.
      etiquetas[i] = new JLabel(metas[i][1]+"  ( Unidades: "+(num_frases[i]-1)+" )");
      etiquetas[i].setBounds(5,5,500,25);
      pan_textos[i].add(etiquetas[i]);
    }
    for (int idioma=1;idioma<=num_idiomas;idioma++){
      for(int i = 0; i < frases[idioma].length; i++){
        // Row 0 is built as well. Each cell starts with a zero-width black border, which
        // cambiarBorde reads as unselected. The listener makes any press on a cell toggle its
        // selection.
        texto[idioma][i] = new JTextArea(i+"#: "+frases[idioma][i],1,70);
        texto[idioma][i].setLineWrap(true);
        texto[idioma][i].setSize(390,70);
        texto[idioma][i].setFont(new Font("Serif",Font.PLAIN, 13));
        texto[idioma][i].setEditable(false);
        // Uses idioma-1 because scrolls has only three rows.
        scrolls[idioma-1][i]=new JScrollPane(texto[idioma][i]);
        scrolls[idioma-1][i].setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrolls[idioma-1][i].getVerticalScrollBar().setUnitIncrement(50);
        texto[idioma][i].setBorder(new LineBorder(Color.BLACK,0,false));
        texto[idioma][i].addMouseListener(new MouseAdapter() {
          public void mousePressed(MouseEvent e){
            JTextArea junta = (JTextArea) e.getSource();
            cambiarBorde (junta);
          }
        });
      }
      // Starts at 1, so row 0 is never added and cannot be clicked. averiguaposicion relies on
      // this, since it treats position 0 as not found. Every built row, including the 30 trailing
      // ones, gets an 80-pixel scroll pane.
      for(int i = 1; i < texto[idioma].length; i++){
        if(texto[idioma][i] != null){
          scrolls[idioma-1][i].setPreferredSize(new Dimension(390,80));
          pan_textos[idioma].add(scrolls[idioma-1][i]);
        } 
      }
    }
    
  JLabel intro = new JLabel("Utilice los botones para modificar la alineación ofrecida");
	intro.setBounds(5,5,500,25);
	pan.add(intro);
	unir.setBounds(5,30,90,30);
	pan.add(unir);
	insertar_blanco.setBounds(95,30,190,30);
	pan.add(insertar_blanco);
        separar.setBounds(285,30,90,30);
        pan.add(separar);
        guardar.setBounds(375,30,90,30);
	pan.add(guardar);
        modificar.setBounds(465,30,90,30);
        pan.add(modificar);
        generar.setBounds(555,30,90,30);
	pan.add(generar);
        guardarxml.setBounds(645,30,140,30); 
	pan.add(guardarxml);
        deshacer.setBounds(785,30,90,30); 
	pan.add(deshacer);
        quitar.setBounds(875,30,90,30);
        pan.add(quitar);
	salir.setBounds(965,30,85,30);
	pan.add(salir);
	guardarbd.setBounds(1050,30,110,30);
	pan.add(guardarbd);
        
        
	// SALIR ends the whole JVM through System.exit, not only this dialog, so the caller does not
	// go on.
	salir.addActionListener(new ActionListener(){
	  public void actionPerformed(ActionEvent e){
	    System.exit(0);
	    }});
	guardar.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
	    guardar_tmx();
	    }});
        guardarxml.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            guardar_xml();
        }});
        deshacer.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            deshacer();
        }});
        unir.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            combinar();    
        }});
        insertar_blanco.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            insertarBlanco();
        }});
         separar.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            dividir();
        }});
        modificar.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            editar();
        }});
        quitar.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            eliminar();
        }});
        guardarbd.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          // Exceptions reaching this point are discarded; guardar_bd shows its own per-language
          // errors.
          try{
          guardar_bd();
          }
          catch(Exception ex){
            
          }
        }});
        generar.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
            generar();
        }});
        // With a null layout, pan and pan1 keep the bounds set above. Installing panelfinal as the
        // content pane last is the signal start2 checks for.
        panelfinal.setLayout(null);
        panelfinal.setBounds(1,1,1200,600);
        panelfinal.add(pan);
        panelfinal.add(pan1);
        this.setContentPane(panelfinal);
        panelfinal.repaint();
    }
	
	/**
	 * Builds the two-column layout from two arrays. Its cells carry the index and ": " without the
	 * '#', and its labels show num_frases itself rather than num_frases-1.
	 */
	private void initComponents(String[] frases1, String[] frases2) {
    JPanel pan = new JPanel();
    pan.setBounds(2,1,1150,99);
    pan.setLayout(null);
    pan2.setLayout(new BoxLayout(pan2, BoxLayout.X_AXIS));
    pan3.setLayout(new BoxLayout(pan3, BoxLayout.Y_AXIS));
    pan2.add(pan3);
    pan4.setLayout(new BoxLayout(pan4, BoxLayout.Y_AXIS));
    pan2.add(pan4);
    
    pan1 = new JScrollPane(pan2);
    pan1.setVerticalScrollBarPolicy(
    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    pan1.getVerticalScrollBar().setUnitIncrement(100);
    pan1.setBounds(2,100,1150,500);
    
    JButton salir = new JButton("SALIR");
    JButton guardar = new JButton("GUARDAR");
    JButton unir = new JButton("COMBINAR");
    JButton insertar_blanco = new JButton("INSERTA BLANCO");
    JButton separar = new JButton("DIVIDIR");
    JButton generar = new JButton("GENERAR");
    JButton guardarxml = new JButton("GUARDAR XML");
    JButton deshacer = new JButton("DESHACER");
    JButton modificar = new JButton("EDITAR");
    JButton quitar = new JButton("ELIMINAR");
    this.frases1 = frases1;
    this.frases2 = frases2;
    // Refused if either text has 5000 entries or more, since texto has 5000 rows per column.
    // Returning here skips setContentPane, which start detects.
    if (frases1.length>=5000 || frases2.length>=5000){
      JOptionPane.showMessageDialog(null,"No se admiten textos con más de 5000 frases","ERROR", JOptionPane.ERROR_MESSAGE);
      this.dispose();
      return;
    }  

    for (int i=1;i<=num_idiomas;i++){
      etiquetas[i] = new JLabel(metas[i][1]+"  ( Unidades: "+num_frases[i]+" )");
      etiquetas[i].setBounds(5,5,500,25);
    }

    pan3.add(etiquetas[1]);
    pan4.add(etiquetas[2]);
    for(int i = 0; i < frases1.length; i++){
      texto[1][i] = new JTextArea(i+": "+frases1[i],1,70);
      texto[1][i].setLineWrap(true);
      texto[1][i].setSize(400,70);
      texto[1][i].setFont(new Font("Serif",Font.PLAIN, 13));
      texto[1][i].setEditable(false);
      scroll_1[i] = new JScrollPane(texto[1][i]);
      scroll_1[i].setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scroll_1[i].getVerticalScrollBar().setUnitIncrement(50);
      texto[1][i].setBorder(new LineBorder(Color.BLACK,0,false));
      texto[1][i].addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e){
          JTextArea junta = (JTextArea) e.getSource();
          cambiarBorde (junta);
        }
      });
    }
    for(int i = 0; i < frases2.length; i++){
      texto[2][i] = new JTextArea(i+": "+frases2[i],1,70);
      texto[2][i].setLineWrap(true);
      texto[2][i].setSize(400,70);
      texto[2][i].setFont(new Font("Serif",Font.PLAIN, 13));
      texto[2][i].setEditable(false);
      scroll_2[i] = new JScrollPane(texto[2][i]);
      scroll_2[i].setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      scroll_2[i].getVerticalScrollBar().setUnitIncrement(50);
      texto[2][i].setBorder(new LineBorder(Color.BLACK,0,false));
      texto[2][i].addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e){
          JTextArea junta = (JTextArea) e.getSource();
          cambiarBorde (junta);
        }
      });
    }
    // Row 0 is left out of the panels here as well.
    for(int i = 1; i < texto[1].length; i++){
      if(texto[1][i] != null){
        scroll_1[i].setPreferredSize(new Dimension(400,80));
        pan3.add(scroll_1[i]);
      } 
    }
    for(int i = 1; i < texto[2].length; i++){
      if(texto[2][i] != null){
        scroll_2[i].setPreferredSize(new Dimension(400,80));
        pan4.add(scroll_2[i]);
      }
    }
    JLabel intro = new JLabel("Utilice los botones para modificar la alineación ofrecida");
		intro.setBounds(5,5,500,25);
		pan.add(intro);
    guardar.setBounds(400,30,100,30);
    pan.add(guardar);
    unir.setBounds(5,30,100,30);
    pan.add(unir);
    insertar_blanco.setBounds(105,30,195,30);
    pan.add(insertar_blanco);
    separar.setBounds(300,30,100,30);
    pan.add(separar);
    generar.setBounds(600,30,100,30);
    pan.add(generar);
    guardarxml.setBounds(700,30,150,30);
    pan.add(guardarxml);
     deshacer.setBounds(850,30,100,30);
    pan.add(deshacer);
    salir.setBounds(1050,30,100,30);
    pan.add(salir); 
    modificar.setBounds(500,30,100,30);
    pan.add(modificar);
    quitar.setBounds(950,30,100,30);
    pan.add(quitar);
    salir.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        System.exit(0);
    }});
    guardar.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        guardar_tmx();
    }});
    guardarxml.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
      guardar_xml();
    }});
    deshacer.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        deshacer();
    }});
    unir.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        combinar();    
    }});
    insertar_blanco.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
      insertarBlanco();
    }});
    separar.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
      dividir();
    }});
    modificar.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
      editar();
    }});
    quitar.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
      eliminar();
    }});
    generar.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
      generar();
    }});
    panelfinal.setLayout(null);
    panelfinal.setBounds(1,1,1150,600);
    panelfinal.add(pan);
    panelfinal.add(pan1);
    this.setContentPane(panelfinal);
    panelfinal.repaint();
  }
	/**
	 * Hiding the dialog releases a modal setVisible(true) in start or start2. The SALIR buttons do
	 * not call this; they call System.exit.
	 */
	public void salir(){
		this.setVisible(false);
	}
        
        /**
         * Toggles the selection of a cell. An unselected cell takes the first free slot and gets a
         * red border, and a third selection is refused with an error dialog. Clicking a selected
         * cell frees its slot; freeing the first moves the second into it.
         */
        public void cambiarBorde (JTextArea cuadro){
            // Every cell gets a LineBorder when built, so the cast holds, and the border's colour
            // is the selection state.
            LineBorder junta = (LineBorder) cuadro.getBorder();
            // Identity comparison works because every unselected border is built with the
            // Color.BLACK constant itself.
            if (junta.getLineColor() == Color.BLACK){
                if (TAmodificable1 == null){
                    TAmodificable1 = cuadro;
                    cuadro.setBorder(new LineBorder(Color.RED,2,false));
                }
                else if (TAmodificable2 == null){
                        TAmodificable2 = cuadro;
                        cuadro.setBorder(new LineBorder(Color.RED,2,false));
                    }
                    else{
                        // A third cell is refused and stays unselected.
                        JOptionPane.showMessageDialog(UserAlinea.this, "Ya ha seleccionado el máximo de Areas de Texto", "Error", JOptionPane.ERROR_MESSAGE);
                    }
            }
            else{
                cuadro.setBorder(new LineBorder(Color.BLACK,0,false));
            if (TAmodificable1 == cuadro){
                // Moving slot 2 into slot 1 keeps slot 2 empty whenever slot 1 is empty.
                TAmodificable1 = TAmodificable2;
                TAmodificable2 = null;
            }
            else if (TAmodificable2 == cuadro){
                        TAmodificable2 = null;
                    }
                else{
                    // Reached only when a red-bordered cell is held in neither slot.
                    System.out.println("Error raro que no debería suceder");
                }
            }
      
        }
        
        
        //Función que genere el fichero HTML con la alineación resultante
        public void generar(){
            // Builds an HTML table with one row per aligned row and one column per language, but
            // only when every column's end marker is at the same row. Otherwise it prints an error
            // and the table stays empty, though saving is still offered.
            String check[] = new String[4];
            int ultimas[] = new int [4];
            Boolean comprobacion = true;
            for (int i = 1; i<=num_idiomas; i++){
                ultimas[i] = ultimaposicion_nuevo(i);
            }
            que_texto = 0;
            String SO;
            SO= System.getProperty("os.name");
            String tabla = "";
            tabla += "<html>"+Carro;
            tabla += "<head>"+Carro;
            tabla += "<title>Texto Alineado</title>"+Carro;
                // The stylesheet link is a fixed absolute path chosen by operating system name,
                // not a path relative to where the HTML is saved.
                if(SO.startsWith("Windows"))
                    tabla += "<link href=\"C:\\TRACEAppTempFiles\\bitexto.css\" rel=\"stylesheet\" type=\"text/css\" />"+Carro;
                else
                    tabla += "<link href=\"/tmp/MisaRioTempFiles/bitexto.css\" rel=\"stylesheet\" type=\"text/css\" />"+Carro;
            tabla += "</head>"+Carro;
            tabla += "<body>";
            tabla += "<table id=\"mytable\">";
            boolean condicion = true;
            for (int i = 2; i <= num_idiomas; i++){
                if (ultimas[i] != ultimas[1]){
                    condicion = false;
                }
            }
            if (condicion){
                // Rows 1 up to, but not including, the end-marker row.
                for (int fila = 1; fila < ultimas[1]; fila++){
                comprobacion = true;
                Boolean condicion2 = true;
                    for (int idioma = 1; idioma <= num_idiomas; idioma++){
                        check[idioma] = texto[idioma][fila].getText();
                        // Splitting at the first colon and dropping one space recovers the
                        // sentence: "12#: Hola" gives " Hola", then "Hola". A cell with no colon
                        // throws at check2[1], so comprobacion turns false and the whole cell text
                        // is used.
                        String[] check2 = check[idioma].split("\\:", 2);
                        try{
                            check[idioma] = check2[1];
                            check[idioma] = check[idioma].replaceFirst("\\ ", "");
                        }
                        catch(Exception e){
                            comprobacion = false;
                        }
                        // A cell whose sentence is " " plus Carro, such as "50#:  " plus Carro,
                        // becomes exactly " " plus Carro once the one space is removed.
                        if (!(check[idioma].equals(" "+ Carro))){
                            condicion2 = false;
                        }
                    }
                    // A row is left out only when every column parsed and every column holds that
                    // blank content. All other rows are written, blank cells included.
                    if (comprobacion && condicion2){
                    }
                else{
                        tabla += "<tr>" + Carro;
                        for (int j = 1; j <= num_idiomas; j++){
                        // Cell text goes into the table unchanged, so annotation tags in the
                        // sentences reach the HTML and are recoloured by the replacements below.
                        tabla += "<td class=\"alt\" bgcolor=\"CCFFFF\">";
                        tabla += check[j];
                        tabla += "</td>" + Carro ;
                        }
                        tabla += "</tr>" + Carro ;
                    }
                }     
            }
            else{
                System.out.println("ERROR :: Diferentes longitudes");
            }
            tabla += "</table>" + Carro;
            tabla += "</body>" + Carro;
            tabla += "</html>" + Carro;
            // Each annotation tag becomes a coloured font tag, and each closing tag becomes
            // </font>, preceded by </b> for the bold ones.
            tabla = tabla.replaceAll("<stage type=acotacion interna>", "<font color=\"Green\">");
            tabla = tabla.replaceAll("<stage>", "<font color=\"Green\">");
            tabla = tabla.replaceAll("</stage>", "</font>");
            tabla = tabla.replaceAll("<tachado>", "<font color=\"Red\"><b>");
            tabla = tabla.replaceAll("</tachado>", "</b></font>");
            tabla = tabla.replaceAll("<subrayado>", "<font color=\"Blue\"><b>");
            tabla = tabla.replaceAll("</subrayado>", "</b></font>");
            tabla = tabla.replaceAll("<señalado>", "<font color=\"Yellow\"><b>");
            tabla = tabla.replaceAll("</señalado>", "</b></font>");
            try{
                JOptionPane.showMessageDialog(null, "Seleccione localización para el archivo", " ", JOptionPane.PLAIN_MESSAGE);
                Ficheros save;
                save = new Ficheros();
                save.saveFile(new Frame(), "Save...", ".\\","*.html", tabla);		
            }
            catch (Exception e1) {
                JOptionPane.showMessageDialog(null, "No se ha podido guardar el archivo", " ", JOptionPane.PLAIN_MESSAGE);
            }
            // Genera .css
            try{
                // The stylesheet is requested in a separate call with its own error message, so a
                // failed HTML save does not skip it.
                Ficheros save;
                save = new Ficheros();
                save.saveCss(new Frame(), "Save...", ".\\","*.css" );	
            }
            catch (Exception e1) {
                JOptionPane.showMessageDialog(null, "No se ha podido guardar el archivo", " ", JOptionPane.PLAIN_MESSAGE);
            }
        }
        
        /**
         * Takes the undo snapshot: row counts, paragraph numbers, and every cell text up to and
         * including each column's end marker. Each editing action calls it before changing
         * anything.
         */
        void realizar_copia(){
            int ultimas[] = new int [4];
            int i,idioma,j;
            
            for (i = 1; i<=num_idiomas; i++){
              num_frases_aux[i]=num_frases[i];
              // Paragraph numbers are copied for rows 1 to num_frases-1, the same range deshacer
              // restores.
              for(j=1;j<num_frases[i];j++){
                frases_en_parrafos_aux[i][j]=frases_en_parrafos[i][j];    
              }
              ultimas[i] = ultimaposicion_nuevo(i);
            }
  
            // Any caller that located a cell before copying must look it up again, because
            // que_texto is cleared here; combinar does so after this call.
            que_texto = 0;
            
            
            
            for (idioma = 1; idioma <= num_idiomas; idioma++){
                for (i = 0; i <= ultimas[idioma]; i++){
                    texto_aux[idioma][i] = texto[idioma][i].getText();
                }
                // Example: an end marker at row 100 saves rows 0 to 100 and sets long_aux to 101.
                // Each call overwrites the previous copy, so only the most recent action can be
                // undone.
                long_aux[idioma] = ultimas[idioma] + 1;
            }
        }
                
        //Función combinar celdas
        
        public void combinar(){//Realizamos la copia para poder deshacer en caso de necesidad
            // Requires both cells to be selected, one directly below the other in the same column,
            // in either order. The upper cell receives the lower one's text, and the row after the
            // upper one is removed.
            int posicion = TAmodificable2 == null ? 0 : averiguaposicion();
            // If the second selection is the row above, the slots are swapped so that
            // TAmodificable1 becomes the upper cell and the lower cell's text flows into it.
            // posicion > 1 keeps the lookup on a displayed row.
            if (posicion > 1 && texto[que_texto][posicion-1] == TAmodificable2){
                TAmodificable2 = TAmodificable1;
                TAmodificable1 = texto[que_texto][posicion-1];
            }
            else if (posicion == 0 || texto[que_texto][posicion+1] != TAmodificable2){
                JOptionPane.showMessageDialog(UserAlinea.this,
                        "Debe seleccionar dos celdas contiguas de una misma columna", "Error", JOptionPane.ERROR_MESSAGE);
                que_texto = 0;
                return;
            }
            // The copy is taken after validation, so a refused combine leaves the previous undo
            // copy in place.
            realizar_copia();
            String unido = TAmodificable1.getText()+" ";
            String siguiente = TAmodificable2.getText();
            // Drops the lower cell's index but keeps the space after "#:". Example: "4#: Hola" and
            // "5#: mundo" give "4#: Hola  mundo", with the added space plus the kept one.
            siguiente = siguiente.substring(siguiente.indexOf("#: ")+2);
            unido += siguiente;
            TAmodificable1.setText(unido);
            // This text is overwritten at once by the shift in actualizarcombinacion, which
            // removes that row.
            TAmodificable2.setText("..");
            // Looked up again because realizar_copia cleared que_texto.
            posicion = averiguaposicion();
            int ultima = ultimaposicion_nuevo(que_texto);
            actualizarcombinacion(posicion, ultima);
            // Both cells end unselected with black borders: the second slot is freed first, then
            // the first.
            cambiarBorde(TAmodificable2);
            cambiarBorde(TAmodificable1);
        }
        
        //Función deshacer
        
        public void deshacer (){
            // Restores the last snapshot from realizar_copia: cell texts, row counts and paragraph
            // numbers. The copy is kept, so pressing again reapplies the same state. Selections
            // are left untouched.
            boolean condicion = true;
            for (int i = 1; i <= num_idiomas; i++){
                // long_aux stays 0 in every column until the first copy is taken.
                if (long_aux[i] == 0){
                    condicion = false;
                }
            }
            if (condicion){
                for (int idioma = 1; idioma <= num_idiomas; idioma++){
                    for (int fila = 0; fila < long_aux[idioma]; fila++){
                        texto[idioma][fila].setText(texto_aux[idioma][fila]);
                    }
                }
              
              int j;
              for (int i=1; i<=num_idiomas;i++){
                num_frases[i]=num_frases_aux[i];
                for(j=1;j<num_frases_aux[i];j++){
                  frases_en_parrafos[i][j]=frases_en_parrafos_aux[i][j];
                }
              }
              repaint();
            }
        }
        
        //Función que averigua la última posición ocupada en la columna de un idioma
        
        public int ultimaposicion_nuevo(int idioma){
          // Returns the first row, from 1 onward, whose text after "#: " equals " " plus Carro,
          // ignoring case; this row is the column's end marker. Example: content in rows 1 to 99
          // and "100#:  " plus Carro in row 100 gives 100.
          int indice = 1;
          int ultima = 0;
          String check = texto[idioma][1].getText();
          check = check.substring(check.indexOf("#: ")+3);
          while (!check.equalsIgnoreCase(" "+ Carro) && indice < texto[idioma].length){
            indice++;
            check = texto[idioma][indice].getText();
            int pos_prefijo = check.indexOf("#: ");
            // A row without "#: " counts as "", so the " " left by a removal never stops the scan.
            if (pos_prefijo > 0){
              check = check.substring(check.indexOf("#: ") + 3);
            }
            else{
              check = "";
            }
          }
          ultima = indice;
          return ultima;
        }
        
        //Función que averigua la ultima posición de una frase en una ventana
        
        public int ultimaposicion(){
                // Returns the last built row of column que_texto when it is 1 or 2, one less than
                // the first null cell. Any other value of que_texto gives -1.
                int indice;
                int ultima = 0;
                if (que_texto == 1){
                    for (indice = 0; indice < texto[1].length; indice++){
                        if (texto[1][indice] == null && ultima == 0){
                            ultima = indice;
                        }
                    }
                }
                if (que_texto == 2){
                    for (indice = 0; indice < texto[2].length; indice++){
                        if (texto[2][indice] == null && ultima == 0){
                            ultima = indice;
                        }
                    }
                }
                ultima--;
                return ultima;
            }
        //Desplaza hacia arriba las celdas de la versión seleccionada a partir de la posición indicada
        public void actualizarcombinacion(int pos, int ult) {
                String uno = null;
                String dos = null;
                String tres = null;
                // Removes row pos+1 of column que_texto: rows pos+2 to ult move up by one and row
                // ult becomes " ". Example: pos 4 and ult 100 move rows 6 to 100 into rows 5 to
                // 99, so the end marker now sits at row 99.
                int posicion = pos + 1;
                int ultima = ult;
                int recorre;
                if(que_texto == 1){
                    for (recorre = posicion; recorre < ultima; recorre++){
                        uno = texto[1][recorre+1].getText();
                        texto[1][recorre].setText(uno);
                    }
                // The " " has no "#: ", so the scans and exports treat this freed row as having no
                // sentence.
                texto[1][ultima].setText(" ");
                }
                if(que_texto == 2){
                    for (recorre = posicion; recorre < ultima; recorre++){
                        dos = texto[2][recorre+1].getText();
                        texto[2][recorre].setText(dos);
                    }
                    texto[2][ultima].setText(" ");
                }
                if(que_texto == 3){
                    for (recorre = posicion; recorre < ultima; recorre++){
                        tres = texto[3][recorre+1].getText();
                        texto[3][recorre].setText(tres);
                    }
                    texto[3][ultima].setText(" ");
                }

		// Paragraph numbers move up the same way. The last step reads index num_frases, one past
		// the last content row.
		for (recorre=posicion;recorre<num_frases[que_texto];recorre++){
                  frases_en_parrafos[que_texto][recorre]=frases_en_parrafos[que_texto][recorre+1];
                }
                
                
		// One fewer content row in this column.
		num_frases[que_texto]=num_frases[que_texto]-1;
                que_texto = 0;
                repaint();
          }
        
        //Función que obtiene la posición de la Frase en el Areá de Texto
        
        public int averiguaposicion(){
                // Finds the row of TAmodificable1 by looking for the cell itself, searching columns
                // 1, 2 and then 3, and sets que_texto to the column found. Returns 0 when nothing
                // matches.
                int recorre;
                int posicion = 0;
                try {
                    // Each cell object appears once, so at most one row matches in a column. If
                    // TAmodificable1 were null, the == test would also match unbuilt null cells,
                    // so callers check the selection first.
                    for (recorre = 0; recorre < texto[1].length; recorre++){
                        if(TAmodificable1 == texto[1][recorre]){
                            posicion = recorre;
                            que_texto = 1;
                        }
                    }
                }
                catch (Exception e){
                    
                }
                if (posicion == 0){
                    try{
                        for (recorre = 0; recorre < texto[2].length; recorre++){
                            if (TAmodificable1 == texto[2][recorre]){
                                posicion = recorre;
                                que_texto = 2;
                            }
                        }
                    }
                    catch (Exception e){
                    
                    }
                }
                if (posicion == 0){
                    try{
                        for (recorre = 0; recorre < texto[3].length; recorre++){
                            if (TAmodificable1 == texto[3][recorre]){
                                posicion = recorre;
                                que_texto = 3;
                            }
                        }
                    }
                    catch (Exception e){
                        return posicion;
                    }
                }
                return posicion;
            }
        //Función que guardará el fichero final alineado

        public void guardar_tmx(){
            // Writes one TMX translation unit per row, from 1 up to the furthest end-marker row,
            // using each column's text after "#: ". Columns that end earlier contribute their
            // marker and later rows to the same units.
            String tmx = "";
            boolean comprobacion = true;
            int max = 0;
            int ultima[] = new int[4];
            int ultima_primera;
            boolean iguales = true;
            ultima_primera = ultimaposicion_nuevo(1);
            // max ends up as the furthest end-marker row among the columns.
            for (int i = 1; i <= num_idiomas; i++){
                ultima[i] = ultimaposicion_nuevo(i);
                if (ultima[i] != ultima_primera){
                    iguales = false;
                }
                if (ultima[i] > max){
                    max = ultima[i];
                }
            }
            que_texto = 0;
            JOptionPane.showMessageDialog(null, "Esta operación puede demorarse unos instantes, por favor, acepte para comenzar el proceso", " ", JOptionPane.PLAIN_MESSAGE);
            tmx += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + Carro;
            tmx += "<tmx version=\"1.1\">" + Carro;
            tmx += "<header creationtool=\"\" creationtoolversion=\"\" segtype=\"\" adminlang=\"\" srclang=\"\" datatype=\"\"  o-encoding=\"UTF-8\">" + Carro;
            tmx += "</header>" + Carro;
            tmx += "<body>" + Carro;
            String[] check = new String[4];
            int i =1;
            while (i < max){
                comprobacion = true;
                boolean comprobacion2 = true;
                for (int idiom = 1; idiom <= num_idiomas; idiom++){
                    check[idiom] = texto[idiom][i].getText();
                    // A " " left by a removal has no "#: " and is written as it is.
                    if (check[idiom].indexOf("#: ") >= 0)
                        check[idiom] = check[idiom].substring(check[idiom].indexOf("#: ")+3);
                    if (!(check[idiom].equals(" "+ Carro))){
                        comprobacion2= false;
                    }
                }
                // A row is left out only when every column holds " " plus Carro.
                if (comprobacion && comprobacion2){
                }
                else{
                    // tuid is the row index, not the cell's prefix number, so the two can differ
                    // after rows shift.
                    tmx += "<tu tuid=\"" + i + "\" datatype=\"Text\">" + Carro;
                    for (int idiom = 1; idiom <= num_idiomas; idiom++){
                        // metas[idiom][5] supplies the language code, and the segment text is
                        // inserted unchanged.
                        tmx += "<tuv xml:lang=\"" + metas[idiom][5] + "\">" + Carro;
                        tmx += "<seg>" + check[idiom] + "</seg>" + Carro;
                        tmx += "</tuv>" + Carro;
                    }
                    tmx += "</tu>" + Carro;
                }
                
                i++;
            }
            tmx += "</body>" + Carro;
            tmx += "</tmx>";
            try{
                JOptionPane.showMessageDialog(null, "Seleccione localización para el archivo", " ", JOptionPane.PLAIN_MESSAGE);
                Ficheros save;
                save = new Ficheros();
                save.saveFile(new Frame(), "Save...", ".\\","*.tmx", tmx);		
            }
            catch (Exception e1) {
                JOptionPane.showMessageDialog(null, "No se ha podido guardar el archivo", " ", JOptionPane.PLAIN_MESSAGE);
            }
          JOptionPane.showMessageDialog(null, "OPERACIÓN TERMINADA", " ", JOptionPane.PLAIN_MESSAGE);
        }
        
        
        
        //Guarda un fichero XML TEI por cada idioma
          public void guardar_xml() {
            // Writes one TEI document per language, each through its own save prompt. The header
            // is filled from metas; the rows follow, grouped into <p> elements by
            // frases_en_parrafos, with one numbered <s> per row.
            String xml = "";
            int i, j, elparrafo=1;
            // This replaces the undo copy with the current state, so DESHACER after exporting
            // cannot go back past it.
            realizar_copia();
            JOptionPane.showMessageDialog(null, "Esta operación puede demorarse unos instantes, por favor, acepte para comenzar el proceso", " ", JOptionPane.PLAIN_MESSAGE);
            for (i=1;i<=num_idiomas;i++){
            xml = "";
            xml += "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" + Carro;
            xml += "<TEI xmlns=\"http://www.tei-c.org/ns/1.0\" xml:id=\"spa\">" + Carro;
            xml += "<teiHeader>" + Carro;
            xml += "<fileDesc>" + Carro;
            xml += "<titleStmt>" + Carro;
            xml += "<title>" + metas[i][1] + "</title>" + Carro;
            xml += "<author>" + metas[i][0] + "</author>" + Carro;
            xml += "<translator>" + metas[i][6] + "</translator>" + Carro;
            xml += "<language>" + metas[i][5] + "</language>" + Carro;
            xml += "<tradmode>" + metas[i][7] + "</tradmode>" + Carro;
            xml += "</titleStmt>" + Carro;
            xml += "<publicationStmt>" + Carro;
            xml += "<date>" + metas[i][4] + "</date>" + Carro;
            xml += "</publicationStmt>" + Carro;
            xml += "<sourceDesc>" + Carro;
            xml += "<p>Editorial_AGA: " + metas[i][2];
            xml += "   Coleccion: " + metas[i][3] + "</p>" + Carro;
            xml += "</sourceDesc>" + Carro;
            xml += "</fileDesc>" + Carro + "</teiHeader>";
    	    xml += Carro + "<text>" + Carro + "<body>" + Carro;
            
	    // Each language starts in paragraph 1, with <p n="1"> already open, whatever paragraph
	    // number its first row carries.
	    elparrafo=1;
            xml+="<p n=\"1\">";
            // Each flag makes its heading marker appear at most once per file. The heading's text
            // is not among the rows, so the marker is an empty element.
            boolean btitulo1=false; boolean bsubtitulo1=false;
            boolean btitulo2=false; boolean bsubtitulo2=false;
            // Example: rows 1 to 3 with paragraph numbers 1, 1, 2 give <p n="1"><s n="1">…</s><s
            // n="2">…</s></p>, then <p n="2"><s n="3">…</s></p>.
            for (j = 1; j<num_frases[i]; j++){
	      if ((elparrafo==1) && (tiene_titulo) && (!btitulo1)){
                btitulo1=true;
                xml+="<H1></H1>";
              }
	      if ((elparrafo==2) && (tiene_subtitulo) && (!bsubtitulo1)){
                bsubtitulo1=true;
                xml+="<H2></H2>";
              }
	      String check = texto[i][j].getText();
                // Only rows with "#: " after an index are written. A " " left by a removal, or an
                // edited text without the prefix, produces no <s>, while an inserted blank such as
                // "7#: " gives an empty one.
                if (check.indexOf("#: ")>0){
        	  check = check.substring(check.indexOf("#: ") + 3);

                  if (elparrafo==frases_en_parrafos[i][j]){
		    xml+="<s n=\""+j+"\">"+check+"</s>";
                  }
                  else{
	            elparrafo=frases_en_parrafos[i][j];
	      // The second pair of flags fires on the first change into paragraph 2 or 3, and its
	      // marker lands before the </p> that closes the previous paragraph.
	      if ((elparrafo==2) && (tiene_titulo) && (!btitulo2)){
                btitulo2=true;
                xml+="<H1></H1>";
              }
	      if ((elparrafo==3) && (tiene_subtitulo) && (!bsubtitulo2)){
                bsubtitulo2=true;
                xml+="<H2></H2>";
              }
                    xml+="</p>" + Carro;
                    xml+="<p n=\""+elparrafo+"\">";
                    xml+="<s n=\""+j+"\">"+check+"</s>";
                  }
   		}
            }
                xml += "</p>" + Carro;
        	xml += "</body>" + Carro;
        	xml += "</text>" + Carro;
        	xml += "</TEI>";
            try{
                JOptionPane.showMessageDialog(null, "Seleccione localización para el archivo en "+metas[i][5], " ", JOptionPane.PLAIN_MESSAGE);
                Ficheros save;
                save = new Ficheros();
                save.saveFile(new Frame(), "Save...", ".\\","*.xml", xml);		
            }
            catch (Exception e1) {
                JOptionPane.showMessageDialog(null, "No se ha podido guardar el archivo", " ", JOptionPane.PLAIN_MESSAGE);
                }
        }
        }
        
        //Función que inserta una celda en blanco en la posición seleccionada

        public void insertarBlanco(){
            // Adds an empty row below the selected cell in its column. Exactly one cell must be
            // selected.
            Boolean valido = true;
            if (TAmodificable1 == null && TAmodificable2 == null){
                JOptionPane.showMessageDialog(UserAlinea.this, 
                        "Debe seleccionar alguna celda", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;
            }
            if (TAmodificable1 != null && TAmodificable2 != null){
                JOptionPane.showMessageDialog(UserAlinea.this, 
                        "Solo se puede seleccionar una celda para esta opción", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;}
            if (valido == true){
                // The copy is taken before hayHueco, so even a refused insert replaces the undo
                // copy.
                realizar_copia();
                int posicion = averiguaposicion();
                int ultima = ultimaposicion_nuevo(que_texto);
                if (hayHueco(ultima)) actualizarinsertablanco(posicion, ultima);}
            }

        /**
         * A new row pushes the column's end marker one row down, so there must be a built row
         * past ultima: texto holds only the rows made at the start, 30 past the longest text.
         * Without one, the end marker would be lost and every later edit and save would fail.
         */
        boolean hayHueco(int ultima){
            // Looks at the row past the current end marker in column que_texto, so
            // averiguaposicion must already have set que_texto.
            if (texto[que_texto][ultima+1] != null) return true;
            JOptionPane.showMessageDialog(UserAlinea.this,
                    "No quedan celdas libres en esta columna", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
            
        //Función para realizar la inserción del blanco en la posición seleccionada

         public void actualizarinsertablanco(int pos, int ult) {
                String uno = null;
                String dos = null;
                String tres = null;
                // Rows pos+1 to ult-1 move down by one, bottom first so nothing is overwritten
                // before it is copied. Row pos+1 then becomes pos+"#: " with no sentence. Example:
                // pos 7 and ult 100 move rows 8 to 99 into rows 9 to 100 and leave "7#: " in row
                // 8.
                int posicion = pos + 1;
                int ultima = ult;
                int recorre;
                if(que_texto == 1){
                    for (recorre = ultima-1; recorre >= posicion; recorre--){
                        uno = texto[1][recorre].getText();
                        texto[1][recorre+1].setText(uno);
                    }
                texto[1][posicion].setText(pos+"#: ");
                }
                if(que_texto == 2){
                    for (recorre = ultima-1; recorre >= posicion; recorre--){
                        dos = texto[2][recorre].getText();
                        texto[2][recorre+1].setText(dos);
                    }
                texto[2][posicion].setText(pos+"#: ");
                }
                if(que_texto == 3){
                    for (recorre = ultima-1; recorre >= posicion; recorre--){
                        tres = texto[3][recorre].getText();
                        texto[3][recorre+1].setText(tres);
                    }
                texto[3][posicion].setText(pos+"#: ");
                }

		// Paragraph numbers move down the same way, so the new row takes the selected row's
		// paragraph. The first step writes index num_frases.
		for (recorre=num_frases[que_texto];recorre>=posicion;recorre--){
                 frases_en_parrafos[que_texto][recorre]=frases_en_parrafos[que_texto][recorre-1];
                }
                
                
		num_frases[que_texto]=num_frases[que_texto]+1;

                que_texto = 0;
                repaint();
                }
        
        //Función para realizar la división de una celda en dos en la version que estemos trabajando

        public void actualizardividir(int pos, int ult, String resp, String num[], String prim) {
                String respuesta = resp;
                String primera_parte = prim;
                // numero[0] is the text before the first "#:", which is the selected cell's index.
                String numero[] = num;
                String uno = null;
                String dos = null;
                // Applies the same downward shift as actualizarinsertablanco. The new row pos+1
                // then gets the answer under the selected cell's index, and row pos keeps
                // primera_parte.
                int posicion = pos + 1;
                int ultima = ult;
                int recorre;
                if(que_texto == 1){
                    for (recorre = ultima-1; recorre >= posicion; recorre--){
                        uno = texto[1][recorre].getText();
                        texto[1][recorre+1].setText(uno);
                    }
                texto[1][posicion].setText(numero[0]+"#: "+respuesta);
                texto[1][posicion-1].setText(primera_parte);
                }
                if(que_texto == 2){
                    for (recorre = ultima-1; recorre >= posicion; recorre--){
                        dos = texto[2][recorre].getText();
                        texto[2][recorre+1].setText(dos);
                    }
               texto[2][posicion].setText(numero[0]+"#: "+respuesta);
               texto[2][posicion-1].setText(primera_parte);
                }
                if(que_texto == 3){
                    for (recorre = ultima-1; recorre >= posicion; recorre--){
                        dos = texto[3][recorre].getText();
                        texto[3][recorre+1].setText(dos);
                    }
                texto[3][posicion].setText(numero[0]+"#: "+respuesta);
                texto[3][posicion-1].setText(primera_parte);
                }
		for (recorre=num_frases[que_texto];recorre>=posicion;recorre--){
                  frases_en_parrafos[que_texto][recorre]=frases_en_parrafos[que_texto][recorre-1];
                }
                
                
		num_frases[que_texto]=num_frases[que_texto]+1;
                que_texto = 0;
                repaint();
                }
        
        //Función que divide en dos celdas la que hayamos seleccionado, utiliza que_texto para ver en que versión estamos
        
        public void dividir(){
            // Asks the Editar dialog for the text to move into a new row below the selected one.
            // Example: "7#: Hola. Adiós." with the answer "Adiós." leaves "7#: Hola. " and adds
            // "7#: Adiós.".
            Boolean valido = true;
            if (TAmodificable1 == null && TAmodificable2 == null){
                JOptionPane.showMessageDialog(UserAlinea.this,
                        "Debe seleccionar alguna celda", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;
            }
            if (TAmodificable1 != null && TAmodificable2 != null){
                JOptionPane.showMessageDialog(UserAlinea.this,
                        "Solo se puede seleccionar una celda para esta opción", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;
            }
            if(valido == true){
                realizar_copia();
                String textoaDividir = TAmodificable1.getText();
                // Editar receives the full cell text, index prefix included.
                Editar divide = new Editar(null,true,textoaDividir);
                divide.setAlwaysOnTop(true);
                String respuesta = divide.getRespuesta();
                // An empty answer changes nothing, although the undo copy has already been
                // replaced.
                if (!(respuesta.equals(""))){
                    // The answer is matched as plain text, not as a pattern. The selected cell
                    // keeps the text before its first occurrence.
                    String TextoSeparado[] = textoaDividir.split(java.util.regex.Pattern.quote(respuesta));
                    // Numero[0] is the index before "#:", reused as the new row's prefix.
                    String Numero[] = textoaDividir.split("#:");
                    // Only the text before the answer's first occurrence stays in the selected
                    // row; the new row holds the answer alone.
                    String primera_parte = TextoSeparado[0];
                    int posicion = averiguaposicion();
                    int ultima = ultimaposicion_nuevo(que_texto);
                    if (hayHueco(ultima)) actualizardividir(posicion, ultima, respuesta, Numero, primera_parte);
                }
            }
            else{
                JOptionPane.showMessageDialog(UserAlinea.this,
                        "Ha ocurrido un error en la operación", "Error", JOptionPane.ERROR_MESSAGE);
            }
            }
        
        //Función que edita el contenido de la celda seleccionada

        public void editar(){
            // Replaces the whole text of the single selected cell with the answer from Editar.
            Boolean valido = true;
            if (TAmodificable1 == null && TAmodificable2 == null){
                JOptionPane.showMessageDialog(UserAlinea.this, 
                        "Debe seleccionar alguna celda", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;
            }
            if (TAmodificable1 != null && TAmodificable2 != null){
                JOptionPane.showMessageDialog(UserAlinea.this, 
                        "Solo se puede seleccionar una celda para esta opción", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;
            }
            if(valido == true){
                realizar_copia();
                String textoaeditar = TAmodificable1.getText();
                Editar edit = new Editar(null,true,textoaeditar);
                edit.setAlwaysOnTop(true);
                String respuesta = edit.getRespuesta();
                    if (!(respuesta.equals(""))){
                        // The answer replaces the index prefix too. A text without "#: " is left
                        // out by guardar_xml and is written whole by the TMX and database exports.
                        TAmodificable1.setText(respuesta);
                    }
                }
            else{
                JOptionPane.showMessageDialog(UserAlinea.this, 
                        "Ha ocurrido un error en la operación", "Error", JOptionPane.ERROR_MESSAGE);
                }
        }
        
        //Función que elimina la celda seleccionada

        public void eliminar(){
            // Removes the single selected row from its column and moves the rows below it up.
            Boolean valido = true;
            if (TAmodificable1 == null && TAmodificable2 == null){
                JOptionPane.showMessageDialog(UserAlinea.this, 
                        "Debe seleccionar alguna celda", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;
            }
            if (TAmodificable1 != null && TAmodificable2 != null){
                JOptionPane.showMessageDialog(UserAlinea.this,
                        "Solo se puede seleccionar una celda para esta opción", "Error", JOptionPane.ERROR_MESSAGE);
                valido = false;
            }
            if (valido == true){
                realizar_copia();
                int posicion = averiguaposicion();
                int ultima = ultimaposicion_nuevo(que_texto);
                // Passing posicion-1 makes actualizarcombinacion drop row posicion itself:
                // selecting row 7 moves rows 8 onward up into rows 7 onward.
                actualizarcombinacion(posicion - 1, ultima);
                // The cell object stays in place and now shows the former next row; this call
                // clears its selection.
                cambiarBorde(TAmodificable1);
            }
    }
         //Funcion que guarda el texto alineado en una base de datos mysql local
        public void guardar_bd() throws SQLException{
           // All languages of this alignment share one translation number, one above the highest
           // already stored. Each language uses its own connection; an error is shown and ends the
           // transfer, leaving the languages stored before it.
           int cuantos=num_traduccion() + 1;
           JOptionPane.showMessageDialog(null, "TRASPASO DE DATOS INICIADO", " ", JOptionPane.PLAIN_MESSAGE);
           // Start time for the duration message shown at the end.
           long tiempoInicio = System.currentTimeMillis(); 
          for(int i=1;i<=num_idiomas;i++){
          try{
            //INCLUYE DRIVERS Y DETERMINA CONEXIÓN
            Class.forName("com.mysql.jdbc.Driver").newInstance();
	    Connection con= DriverManager.getConnection("jdbc:mysql://localhost/corpus", "root", "");
            
            /*AÑADIR INFORMACIÓN AL TEXTO*/
            String query="INSERT INTO textos (clave,autor,idioma,titulo,traduccion,traductor,modo) values (null,?,?,?,?,?,?)";
            // The key generated for this textos row links every frases row of this language.
            PreparedStatement sta = con.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
            sta.setString(1, metas[i][0]);
            sta.setString(2, metas[i][5]);
            sta.setString(3, metas[i][1]);
            sta.setInt(4, cuantos);
            sta.setString(5, metas[i][6]);
            sta.setString(6, metas[i][7]);
            sta.executeUpdate();
            ResultSet rs2 = sta.getGeneratedKeys();
            rs2.next();
            int claveGenerada2=rs2.getInt(1);
            
            
            
          //INCLUYE EN BD SEGMENTOS EN FRASES Y TOKENS EN PALABRAS  
          for (int j = 1; j < num_frases[i]; j++) {
            // Rows 1 to num_frases-1 are read, and numfrase stores the row index j.
            String check = texto[i][j].getText();
            if (check.indexOf("#: ") >= 0)
              check = check.substring(check.indexOf("#: ") + 3);
            // Blank contents, the " "+line-break rows igualar pads with and the " " a removal
            // leaves among them, are not stored.
            if (!check.isBlank()){
            query="insert into frases (clave,texto, tfrase, numfrase) values(null,?, ?, ?)";
	    sta = con.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
            sta.setInt(1, claveGenerada2);
            sta.setString(2, check);
            sta.setInt(3, j);
	    sta.executeUpdate();
            ResultSet rs = sta.getGeneratedKeys();
            rs.next();
            // The key of the new frases row links each of its word rows.
            int claveGenerada=rs.getInt(1);
                // Punctuation, guillemets and dashes are stripped before the sentence is split
                // into words.
                check = check.replaceAll("\\.",""); 
                check = check.replaceAll("\\,",""); 
                check = check.replaceAll("\\;",""); 
                check = check.replaceAll("\\:","");
                check = check.replaceAll("\\!","");
                check = check.replaceAll("\\?",""); 
                check = check.replaceAll("\\¡",""); 
                check = check.replaceAll("\\¿",""); 
                check = check.replaceAll("»",""); 
                check = check.replaceAll("«",""); 
                check = check.replaceAll("\\—",""); 
                check = check.replaceAll("\\–",""); 
                check = check.replaceAll("\\-",""); 
            //Palabras
            String[] tokens = check.split(" ");
            int l2=0;
            for (int l = 0; l < tokens.length; l++) {
            if (!(tokens[l].equalsIgnoreCase(""))&&!(tokens[l].equalsIgnoreCase(" "))){
              int posguion=check.indexOf("\\-");
              if ((posguion<2)||(posguion>(check.length()-2)))
                check= check.replaceAll("\\-","");
	      
              
	    query ="insert into palabras (tpalabra, posenfrase, frase) values(?, ?, ?)";
	    sta = con.prepareStatement(query);
            sta.setString(1, tokens[l]);
	    sta.setInt(2, l2+1);
            sta.setInt(3, claveGenerada);
            sta.executeUpdate();  
            l2++;    
            }
	    }
            }
	    }
          
	con.close();


        } catch (Exception e){
           e.printStackTrace();
           System.out.println("Error!");
           JOptionPane.showMessageDialog(null, "No se ha podido guardar el texto en "+metas[i][5], "ERROR", JOptionPane.ERROR_MESSAGE);
           return;
        }
          }
          
     // Example: 125000 ms gives 125 s, shown as 2 minutes, 5 seconds.
     long tiempofin = System.currentTimeMillis()-tiempoInicio;
     int segundos = (int) tiempofin / 1000;
     int minutos = segundos / 60;
     segundos -= minutos * 60;
     JOptionPane.showMessageDialog(null,"TRASPASO DE DATOS REALIZADO EN: "+minutos+" minutos, "+segundos+" segundos", " ", JOptionPane.PLAIN_MESSAGE);
     
        }
        public int num_traduccion() {
	//Dedicada a obtener el número máximo de traducción para asignarle el correspondiente número a lo que se traspase
	int max_traduccion = 0;
	try {
	  //INCLUYE DRIVERS Y DETERMINA CONEXIÓN
          Class.forName("com.mysql.jdbc.Driver").newInstance();
	  Connection con= DriverManager.getConnection("jdbc:mysql://localhost/corpus", "root", "");
	  Statement sta = con.createStatement();
          // MAX over an empty table returns one row holding NULL, which getInt reads as 0, so the
          // first translation number becomes 1.
          ResultSet resultados = sta.executeQuery("SELECT max(traduccion) as nummax FROM textos");
          resultados.next();
          int rowCount = resultados.getRow();
          if (rowCount == 0){
          //No existe nada en BD
          max_traduccion=0;
          }
          else{
           max_traduccion = resultados.getInt("nummax");
          }     

	con.close();

        } catch (Exception e){
           // Any failure leaves 0, so guardar_bd then uses translation number 1.
           e.printStackTrace();
           System.out.println("Error!");
        }

  return max_traduccion;
}
}
