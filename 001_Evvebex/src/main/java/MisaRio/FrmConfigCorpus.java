/*
 * Shows one mode's corpus texts and subcorpus list, and lets the user export that corpus to three
 * CSV files in a folder or import such files back. Zertan is fixed at construction; it picks the
 * mode for both table panels and, for Constantes.TEATRO, the "t" prefix on file and table names.
 * Export filters tables on a single connection and writes them with CSVWRITE. Import reads the
 * files into staging tables on a second connection, then re-inserts texts, sentences and comments
 * on the main connection with fresh keys, remapping the foreign keys step by step. After an import
 * both panels are reloaded.
 */
package MisaRio;

import Ralronia.BD;

import Evvebex.CloseListener;
import Evvebex.Constantes;
import Evvebex.FitxDatuak;
import Evvebex.KodeAldaketa;
import Evvebex.TablaCorpus;
import Evvebex.TablaSubCorpus;

import Utils.Exportacion;
import Utils.ExportacionDialog;
import Utils.ExportacionListener;
import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FrmConfigCorpus extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * The exit handler calls this without a null check, so setCloseListener must be called before
     * the close button can be pressed.
     */
    private CloseListener closeListener;
    JToolBar toolBar;
    /**
     * Mode value handed to both table panels and the export dialog, and compared with
     * Constantes.TEATRO to choose file and table prefixes.
     */
    private int Zertan;

    private TablaCorpus panelTabla;
    private TablaSubCorpus panelSubCorpus;
    
    /**
     * Chosen folder path with single quotes doubled. It is reset to null at the start of each
     * import or export, so a cancelled chooser stops the action.
     */
    private String nondik;
    private JFileChooser fileChooser;
    /**
     * Choice reported by the export dialog's listener; it stays null when the dialog closes
     * without reporting one.
     */
    private Exportacion export;

    /**
     * The toolbar is created and added before createMenuBar fills it. initComponents builds the
     * panels before cargarTabla loads them.
     */
    public FrmConfigCorpus(int Zertan) {
        this.Zertan = Zertan;
        this.setLayout(new BorderLayout());
        toolBar = new JToolBar("Barra de Herramientas", SwingConstants.HORIZONTAL);
        this.add(toolBar, BorderLayout.NORTH);
        initComponents();
        createMenuBar();
        // Only folders can be picked, because import and export build the three file names
        // themselves.
        fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }

    private void initComponents() {
        panelTabla = new TablaCorpus(Zertan);
        panelTabla.setBackground(new Color(247, 254, 255));
        panelTabla.setBorder(BorderFactory.createTitledBorder("Textos incluidos en el corpus"));
        panelSubCorpus = new TablaSubCorpus(Zertan);
        panelSubCorpus.setBackground(new Color(247, 254, 255));
        panelSubCorpus.setBorder(BorderFactory.createTitledBorder("Lista de subcorpus"));

        this.add(panelTabla, java.awt.BorderLayout.CENTER);
        this.add(panelSubCorpus, java.awt.BorderLayout.EAST);

        DefaultTableCellRenderer erdiRenderer = new DefaultTableCellRenderer();
        erdiRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // First load of both panels, done once at construction.
        cargarTabla();
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * The returned toolbar is the same one already placed at the north of this panel; the handlers
     * read fileChooser only when clicked, so creating it after this call is enough.
     */
    private JToolBar createMenuBar() {
        ImageIcon icon = Utils.createImageIcon("../icons/importar.png");
        JButton importarMenu = new JButton();
        importarMenu.setIcon(icon);
        importarMenu.setText("Importar corpus");

        icon = Utils.createImageIcon("../icons/exportar.png");
        JButton exportarMenu = new JButton("Exportar corpus", icon);

        icon = Utils.createImageIcon("../icons/close_04.png");
        JButton exitItem = new JButton(icon);
        toolBar.add(importarMenu);
        toolBar.add(exportarMenu);
        toolBar.add(exitItem);
        toolBar.setFloatable(false);

        exitItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evento) {
                closeListener.itxi("Configurar corpus");
            }
        });
        
        exportarMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evento) {
            	nondik = null;
    			ExportacionDialog dialogo = new ExportacionDialog(null, Zertan);
    			export = null;
    			ExportacionListener listener = new ExportacionListener() {

    				@Override
    				public void aukeratuExportacion(Exportacion ex) {
    					export = ex;
    				}

    			};
    			dialogo.setExportacionListener(listener);
    			// The check below reads export as set by the listener, so it depends on setVisible
    			// returning only after the dialog has reported its choice.
    			dialogo.setVisible(true);
    			
    			// SALIR leaves export null: no folder is asked for and nothing is exported.
    			if (export != null && fileChooser.showDialog(null, "Seleccione carpeta")== JFileChooser.APPROVE_OPTION) {
                	nondik = fileChooser.getSelectedFile().getAbsolutePath().replace("'", "''"); // quotes doubled for the SQL string literals below
                }
                if (nondik != null) {
                    // Export works entirely on this connection: tables are built, linked and
                    // copied here, then filtered before anything is written out. Tables left by an
                    // earlier search, import or export are dropped first.
                    Connection con = BD.getConnection3();
                    BD.dbKenduTaulakKontsulta(con);
                    BD.dbSortuTaulakKontsulta(con);
                    BD.dbLotuTaulak(con, Zertan);
                    BD.dbKopiatuTaulakKontsulta(con, Zertan);
                    // For theatre the files become ttextos.csv, tfrases.csv and tcomentarios.csv;
                    // otherwise textos.csv and so on.
                    String aurrizki = "";
                    if (Zertan == Constantes.TEATRO) {
                    	aurrizki = "t";
                    }
                    // An empty code means no filter. Otherwise texts are kept by a
                    // case-insensitive substring match: code "ab" keeps "XAB1" and drops "XY2".
                    if (export.getCodigo().compareTo("") != 0) { //Aukeratu da kode partziala
                		BD.ejecutar("delete from textos where (LOWER(codigo) not like '%" + export.getCodigo().toLowerCase().replace("'", "''") + "%')", con);
                	}
                	// Subcorpus 0 keeps texts of every subcorpus.
                	if (export.getSubcorpus() != 0) { //Aukeratu da subcorpusa
                		BD.ejecutar("delete from textos where subcorpus<>" + export.getSubcorpus(), con);
                	}
                	// A positive count keeps only sentences whose numfrase is below it: 50 keeps
                	// numfrase 49 and drops 50. Zero or less copies every sentence of the kept
                	// texts.
                	if (export.getCuantas() > 0) {
                		BD.ejecutar("insert into frases select * from frases2 where texto in(select clave from textos) and numfrase<" + export.getCuantas(), con);
                	} else {
                		BD.ejecutar("insert into frases select * from frases2 where texto in(select clave from textos)", con);                		
                	}
                	// Runs after the sentence inserts, so only comments of the kept sentences are
                	// copied.
                	BD.ejecutar("insert into comentarios select * from comentarios2 where frase in(select clave from frases)", con);
                	// Each path is folder, backslash, prefix and name. CSVWRITE runs the quoted
                	// SELECT on this connection, so only the filtered rows are written.
                	BD.ejecutar("CALL CSVWRITE('" + nondik + "\\" + aurrizki + "textos.csv', 'SELECT * FROM textos')", con);
                    BD.ejecutar("CALL CSVWRITE('" + nondik + "\\" + aurrizki + "frases.csv', 'SELECT * FROM frases')", con);
                    BD.ejecutar("CALL CSVWRITE('" + nondik + "\\" + aurrizki + "comentarios.csv', 'SELECT * FROM comentarios')", con);
                }
            }
        });

        importarMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evento) {
            	// Old and new text keys from step 2, in insertion order, which step 3 reads by
            	// position.
            	ArrayList<KodeAldaketa> cambiosFrases = new ArrayList<KodeAldaketa>();
            	String aurrizki = "";
                if (Zertan == Constantes.TEATRO) {
                	aurrizki = "t";
                }
                nondik = null;
                if (fileChooser.showDialog(null, "Seleccione carpeta")== JFileChooser.APPROVE_OPTION) {
                    nondik = fileChooser.getSelectedFile().getAbsolutePath().replace("'", "''"); // quotes doubled for the SQL string literals below
                }
                if (nondik != null) {
                	JOptionPane.showMessageDialog(null, "La importaci\u00f3n va a comenzar. Puede durar varios minutos."); 
                    // Staged CSV rows are read and rewritten through contmp, while every new row
                    // is inserted through con.
                    Connection con = BD.getConnection();
                    Connection contmp = BD.getConnection3();
                    if (Zertan == Constantes.TEATRO) {
                    	BD.dbKenduTaulakAntzerkiaTmp();
                    	BD.dbSortuTaulakAntzerkiaTmp();
                    } else {
                    	BD.dbKenduTaulakTmp();
                    	BD.dbSortuTaulakTmp();                    	
                    }
                    // The files must carry the same prefix as the tables, so a theatre import
                    // reads ttextos.csv into ttextos. With select *, each file's columns must
                    // match the staging table's column order.
                    BD.ejecutar("INSERT INTO " + aurrizki + "textos select * from CSVREAD('" + nondik + "\\" + aurrizki + "textos.csv')", contmp);
                    BD.ejecutar("INSERT INTO " + aurrizki + "frases select * from CSVREAD('" + nondik + "\\" + aurrizki + "frases.csv')", contmp);
                    BD.ejecutar("INSERT INTO " + aurrizki + "comentarios select * from CSVREAD('" + nondik + "\\" + aurrizki + "comentarios.csv')", contmp);
                    
                    //2. textos berriak sortu
                    ArrayList<FitxDatuak> zerrenda = BD.listaTextos(contmp, Zertan);
                    // Each imported text gets a fresh key in con. The old key is then replaced by
                    // the new one, negated, in the staging origen and frases.texto columns, so a
                    // new key equal to a later old key is not remapped again; the later steps
                    // copy the absolute value.
                    for (int i =0; i < zerrenda.size(); i++) {
                    	// Inserting a null clave lets the database generate the key, which is read
                    	// back through getGeneratedKeys.
                    	String query = "INSERT INTO " + aurrizki + "textos (clave) values (null)";
                		try {
                    		PreparedStatement sta = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
                    		sta.executeUpdate();
                    		ResultSet rs = sta.getGeneratedKeys();
                    		rs.next();
                    		int claveGenerada = rs.getInt(1);
                    		KodeAldaketa kodeald = new KodeAldaketa();
                    		kodeald.setKodeBerria(claveGenerada);
                    		kodeald.setKodeZaharra(zerrenda.get(i).getClave());
                    		cambiosFrases.add(kodeald);
                    		// Example: old key 5 given new key 12 turns origen 5 and texto 5 into
                    		// -12. Steps 3 and 4 later write 12 by taking Math.abs.
                    		BD.ejecutar("UPDATE " + aurrizki + "textos set origen=" + (-claveGenerada) + " where origen=" +
                    		zerrenda.get(i).getClave(), contmp);
                    		BD.ejecutar("UPDATE " + aurrizki + "frases set texto=" + (-claveGenerada) + " where texto=" +
                    		zerrenda.get(i).getClave(), contmp);
                		}catch (SQLException e) {
                			e.printStackTrace();
                		}
                    }
                    
                  //3. Datu gehiago sartu
                    zerrenda = BD.listaTextos(contmp, Zertan);
                    // The i-th staging text is paired with cambiosFrases.get(i). Both listings
                    // must therefore return the texts in the same order, and step 2 must have
                    // added a pair for every text.
                    for (int i =0; i < zerrenda.size(); i++) {
                    	String query = "UPDATE " + aurrizki + "textos set autor=?,idioma=?,titulo=?,traductor=?,origen=?,modo=?,fecha=?,"
                    			+ "AGA=?,editorial=?,coleccion=?,codigo=?,subcorpus=?,genero=? where clave="
                    			+ cambiosFrases.get(i).getKodeBerria();
                		try {
                    		PreparedStatement sta = con.prepareStatement(query);
                    		sta.setString(1, zerrenda.get(i).getMetaAutor());
                    		sta.setString(2, zerrenda.get(i).getMetaIdioma());
                    		sta.setString(3, zerrenda.get(i).getMetaTitulo());
                    		sta.setString(4, zerrenda.get(i).getMetaTraductor());
                    		// Where step 2 negated origen, Math.abs yields the new key; a positive
                    		// origen that no imported text matched is written unchanged.
                    		sta.setInt(5, Math.abs(zerrenda.get(i).getOrigen()));
                    		sta.setString(6, zerrenda.get(i).getMetaModoTraduccion());
                    		// A missing date is stored as SQL NULL instead of failing on getTime.
                    		if (zerrenda.get(i).getMetaFecha() != null) {
                    			sta.setDate(7, new java.sql.Date (zerrenda.get(i).getMetaFecha().getTime()));
                    		} else {
                    			sta.setDate(7,null);
                    		}
                    		sta.setString(8, zerrenda.get(i).getMetaAga());
                    		sta.setString(9, zerrenda.get(i).getMetaEditorial());
                    		sta.setString(10, zerrenda.get(i).getMetaColeccion());
                    		sta.setString(11, zerrenda.get(i).getMetaCodigo());
                    		sta.setInt(12, zerrenda.get(i).getSubcorpus());
                    		sta.setString(13, zerrenda.get(i).getMetaGenero());
                    		sta.executeUpdate();
                		}catch (SQLException e) {
                			e.printStackTrace();
                		}
                    }
                    
                  //4. frase berriak sortu
                	try{
	  					Statement select  = contmp.createStatement();
	  					// Sentences are read after step 2, so their texto already holds the new
	  					// text key, negated. Each new sentence key is then written, negated, into
	  					// the staging comentarios before step 5 reads them.
	  					ResultSet result = select.executeQuery("select * from " + aurrizki + "frases order by clave");
	  					while (result.next() ){
	  						String query = "INSERT INTO " + aurrizki + "frases (clave,texto,tfrase,numfrase,numparrafo) values (null,?,?,?,?)";
	  						PreparedStatement sta = con.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
	  						// texto was negated in step 2, so its absolute value is the new text
	  						// key in con.
	  						sta.setInt(1, Math.abs(result.getInt("texto")));
	  						sta.setString(2, result.getString("tfrase"));
	  						sta.setInt(3, result.getInt("numfrase"));
	  						sta.setInt(4, result.getInt("numparrafo"));
	  						sta.executeUpdate();
	  						ResultSet rs = sta.getGeneratedKeys();
	  						rs.next();
	  						int claveGenerada = rs.getInt(1);
	  						// Example: staging sentence 7 inserted as 40 sets comments with frase
	  						// 7 to -40, which step 5 writes as 40.
	  						BD.ejecutar("UPDATE " + aurrizki + "comentarios set frase=" + (-claveGenerada) + " where frase="
	  								+ result.getInt("clave"), contmp);
  	  					}
  					} catch (SQLException e){
  							// A failure here ends the whole loop, so the sentences after it are
  							// not inserted and their comments keep unmapped keys.
  							e.printStackTrace();
  					}
                  	//5. comentario berriak sortu
                	try{
	  					Statement select  = contmp.createStatement();
	  					// frase already holds the new sentence key from step 4, negated, so comments
	  					// are inserted unchanged except for a fresh clave.
	  					ResultSet result = select.executeQuery("select * from " + aurrizki + "comentarios order by clave");
	  					while (result.next() ){
	  						String query = "INSERT INTO " + aurrizki + "comentarios (clave,tfrase,frase,tipo) values (null,?,?,?)";
	  						PreparedStatement sta = con.prepareStatement(query);
	  						sta.setString(1, result.getString("tfrase"));
	  						// The absolute value is the new sentence key from step 4; the
	  						// comment's own clave is generated afresh.
	  						sta.setInt(2, Math.abs(result.getInt("frase")));
	  						sta.setInt(3, result.getInt("tipo"));
	  						sta.executeUpdate();
  	  					}
  					} catch (SQLException e){
  							e.printStackTrace();
  					}
                    JOptionPane.showMessageDialog(null, "Proceso terminado."); 
                    // Reloads both panels so the imported texts and subcorpus values appear.
                    cargarTabla();
                }
            }
        });
        return toolBar;
    }

    /**
     * Reloads both panels; it runs at construction and after each import, but not after an export.
     */
    private void cargarTabla() {
        panelTabla.jarriDatuak();
        panelSubCorpus.jarriDatuak();
    }
}
