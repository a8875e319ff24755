/*
 * Shows several texts side by side as table columns, one sentence per row, next to a main table
 * whose model and selection model it shares. Each added file is read through Ficheros and its body
 * is split into Esaldi objects. These are stored in matrizea under the same index as the file's
 * FitxDatuak in fitxategiak, and getRowCount and getValueAt read from that matrix. While sentences
 * are extracted, a LerrokatzeListener is told to add rows and cell texts, so setLerrokatzeListener
 * must be called first. A click on either table selects the clicked cell, a right click opens the
 * shared popup menu, and changes to main's model or selection model are mirrored here through
 * propertyChange.
 */
package Evvebex;

import MisaRio.Ficheros;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class CopyOfLerroIzendunTaula extends JTable implements ChangeListener,
PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    /**
     * The companion table: this table takes its model and selection model, and the constructor
     * installs a renderer and a mouse listener on it.
     */
    private JTable main;
    private JPopupMenu popup;
    /**
     * Row and column of the last click, written by both mouse handlers whichever table was
     * clicked.
     */
    private int lerro;
    private int zutabe;

    /**
     * One list of sentences per column, with the outer index equal to the column's index in
     * fitxategiak and in this table's view; all columns share row indexes, and igualar pads
     * shorter lists to the longest.
     */
    private ArrayList<ArrayList<Esaldi>> matrizea;
    private List<FitxDatuak> fitxategiak;
    private LerrokatzeListener lerrokatzeListener;
    /**
     * Number of texts loaded so far, raised before each text is aligned; extraefrases sends cell
     * text to the listener only once it is above 1.
     */
    private int zenbatTestu;
    private static Font catFont = new Font("Verdana", Font.PLAIN, 12);

    /**
     * Platform line separator, used by igualar as the text of padding rows.
     */
    String Carro = System.getProperty("line.separator");

    /**
     * Automatic column creation is turned off before setModel, so the shared model produces no
     * columns of its own and columns appear only through gehitu_zutabea. Because the selection
     * model is the same object as main's, a row selected in either table is selected in both.
     */
    public CopyOfLerroIzendunTaula(JTable table) {

        main = table;
        zenbatTestu = 0;

        fitxategiak = new ArrayList<FitxDatuak>();

        matrizea = new ArrayList<ArrayList<Esaldi>>();

        TableSearchRenderer renderer = new TableSearchRenderer();
        // Gives main's Object cells the checkerboard colouring of TableSearchRenderer.
        main.setDefaultRenderer(Object.class, renderer);
        main.addPropertyChangeListener(this);

        this.setFocusable(false);
        this.setAutoCreateColumnsFromModel(false);
        this.setModel(main.getModel());
        this.setSelectionModel(main.getSelectionModel());
        // Set here for the empty table and again each time gehitu_zutabea adds a column.
        this.setPreferredScrollableViewportSize(this.getPreferredSize());
        // View column order must match matrizea order, because getValueAt uses the view column
        // index directly as the list index.
        this.getTableHeader().setReorderingAllowed(false);

        popup = new JPopupMenu();

        JMenuItem mprodItem = new JMenuItem("Mover Producto");
        popup.add(mprodItem);

        JMenuItem mCliItem = new JMenuItem("Mover Cliente");
        popup.add(mCliItem);

        JMenuItem aProdItem = new JMenuItem("Añadir Producto al reparto");
        popup.add(aProdItem);

        JMenuItem aCliItem = new JMenuItem("Añadir Cliente al reparto");
        popup.add(aCliItem);

        JMenuItem eDatoItem = new JMenuItem("Eliminar Dato");
        popup.add(eDatoItem);


        JMenuItem eProdItem = new JMenuItem("Eliminar Producto");
        popup.add(eProdItem);

        JMenuItem eCliItem = new JMenuItem("Eliminar Cliente");
        popup.add(eCliItem);


        JMenuItem rAnoItem = new JMenuItem("Recargar anotaciones");
        popup.add(rAnoItem);


        mprodItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(1, ev);
            }
        });

        mCliItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(2, ev);
            }
        });

        aProdItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(3, ev);
            }
        });

        aCliItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(4, ev);
            }
        });

        eDatoItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(5, ev);
            }
        });

        eProdItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(6, ev);
            }
        });

        eCliItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(7, ev);
            }
        });

        rAnoItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                egin(8, ev);
            }
        });

        // Clicks on this table and clicks on main go to separate handlers; only the handler for
        // main reacts to a double left click.
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eginSoXaguari(evt);
            }
        });

        main.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eginSoXaguari2(evt);
            }
        });

    }

    /**
     * The parent is only known once the table is added to a container, so the viewport listener is
     * attached here rather than in the constructor; outside a viewport nothing is registered.
     */
    @Override
    public void addNotify() {
        super.addNotify();

        Component c = this.getParent();


        if (c instanceof JViewport) {
            JViewport viewport = (JViewport) c;
            viewport.addChangeListener(this);
        }
    }

    /**
     * Rows come from column 0 of matrizea, not from the model. With no texts loaded it reports one
     * row, so the empty table still shows a line, and getValueAt returns an empty string for it.
     * Example: a first text of 12 sentences gives 12 rows.
     */
    @Override
    public int getRowCount() {
        if (matrizea.size() == 0) return 1;
        return matrizea.get(0).size();

    }

    @Override
    public int getRowHeight(int row) {
        // Every row is 30 pixels high, whatever row height is set elsewhere on this table.
        return 30;
    }

    public void setLerrokatzeListener(LerrokatzeListener lis) {
        this.lerrokatzeListener = lis;
    }

    /**
     * Scrolls main so the top cell of column col comes into view; this only moves anything when
     * main sits inside a scrollable ancestor such as a scroll pane's viewport.
     */
    public void mugitu_zutabera(int col) {
        main.scrollRectToVisible(main.getCellRect(0, col, true));
    }

    /**
     * The sentence list and the FitxDatuak are appended together, so fitxategiak.size() - 1 is the
     * new text's index in matrizea, and zenbatTestu is raised before alinear receives the text.
     * The new TableColumn takes the file name as its header and gets a minimum and preferred width
     * of 300 pixels.
     */
    public void gehitu_zutabea(FitxDatuak fitxDatuak) {

        Ficheros fic = new Ficheros();
        String testua = fic.loadFile(fitxDatuak.getKarpeta(), fitxDatuak.getIzena());
        matrizea.add(new ArrayList<Esaldi>());
        fitxategiak.add(fitxDatuak);
        zenbatTestu++;
        alinear(fitxategiak.size() - 1, testua);

        TableColumn column = new TableColumn();
        column.setHeaderValue(fitxDatuak.getIzena());
        addColumn(column);
        column.setCellRenderer(new CeldaMultiLineaRenderer());
        this.setPreferredScrollableViewportSize(this.getPreferredSize());
        column.setPreferredWidth(300);
        column.setMinWidth(300);

    }

    /**
     * Loads and stores a text the same way as gehitu_zutabea but adds no column to this table. It
     * then asks the listener to refresh and resizes main's rows, so the listener must already be
     * set.
     */
    public void gehitu_zutabea2(FitxDatuak fitxDatuak) {

        Ficheros fic = new Ficheros();
        String testua = fic.loadFile(fitxDatuak.getKarpeta(), fitxDatuak.getIzena());
        matrizea.add(new ArrayList<Esaldi>());
        fitxategiak.add(fitxDatuak);
        zenbatTestu++;
        alinear(fitxategiak.size() - 1, testua);
        lerrokatzeListener.refrescar();
        updateRowHeights();
    }

    /**
     * Each row of main gets the height of its tallest rendered cell, and never less than main's
     * default row height. Example: a default of 16 with cells preferring 30 and 45 gives 45.
     */
    private void updateRowHeights() {
        try {
            for (int row = 0; row < main.getRowCount(); row++) {
                int rowHeight = main.getRowHeight();

                for (int column = 0; column < main.getColumnCount(); column++) {
                    Component comp = main.prepareRenderer(main.getCellRenderer(row, column), row,
                            column);
                    rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
                }

                main.setRowHeight(row, rowHeight);
                System.out.println(main.getRowCount());

            }
        } catch (ClassCastException e) {
        }
    }


    /**
     * Cell text is the zero-based row index, then "#: ", then the sentence, so row 3 reads "3#:
     * ..."; col indexes matrizea directly.
     */
    public Object getValueAt(int row, int col) {
        if (matrizea.size() == 0) return "";
        return (row) + "#: " + matrizea.get(col).get(row).getTestua();

    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }


    @Override
    public void stateChanged(ChangeEvent e) {

    }


    /**
     * When main is given a new model or selection model, this table switches to it as well, so
     * both keep showing and selecting the same data.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {

        if ("selectionModel".equals(e.getPropertyName())) {
            this.setSelectionModel(main.getSelectionModel());
        }

        if ("model".equals(e.getPropertyName())) {
            this.setModel(main.getModel());
        }
    }


    private static class RowNumberRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        public RowNumberRenderer() {
            setHorizontalAlignment(LEFT);

        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                Font f = header.getFont();
                Font g = f.deriveFont(44);

                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                }


                if (column % 2 == 0) {
                    if (row % 2 == 0) {
                        setBackground(new Color(10, 255, 204));

                    } else {
                        setBackground(new Color(200, 200, 200));
                    }
                } else {
                    if (row % 2 == 0) {
                        setBackground(new Color(0, 255, 204));
                    } else {
                        setBackground(Color.LIGHT_GRAY);
                    }
                }

            }

            if (isSelected && column == 0) {
                setFont(getFont().deriveFont(Font.BOLD));
            }

            setText((value == null) ? "" : value.toString());

            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return this;
        }
    }


    /**
     * Because the selection model is shared, selecting the clicked row here also selects it in
     * main. A right click opens the popup at the pointer.
     */
    private void eginSoXaguari(java.awt.event.MouseEvent evt) {
        lerro = rowAtPoint(evt.getPoint());
        zutabe = columnAtPoint(evt.getPoint());
        this.setRowSelectionInterval(lerro, lerro);
        this.setColumnSelectionInterval(zutabe, zutabe);
        if ((evt.getButton() == MouseEvent.BUTTON3)) {
            popup.show(this, evt.getX(), evt.getY());
        }
        if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2)) {}
    }

    /**
     * Gives clicks on main the same selection and popup behaviour, with the popup anchored to
     * main; a double left click is passed on to gehitu_datua.
     */
    private void eginSoXaguari2(java.awt.event.MouseEvent evt) {
        lerro = main.rowAtPoint(evt.getPoint());
        zutabe = main.columnAtPoint(evt.getPoint());
        main.setRowSelectionInterval(lerro, lerro);
        main.setColumnSelectionInterval(zutabe, zutabe);
        if ((evt.getButton() == MouseEvent.BUTTON3)) {
            popup.show(main, evt.getX(), evt.getY());
        }
        if ((evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2)) {
            gehitu_datua(evt);
        }
    }

    private void egin(int zer, ActionEvent evt) {
        SwingUtilities.windowForComponent(this);
        switch (zer) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                break;
        }
    }

    private void mugitu_zutabea(int nondik, int nora1) {

        int nora = nora1;
        if (nora1 < 0) nora = 0;

    }

    private void mugitu_lerroa(int nondik, int nora1) {

        int nora = nora1;
        if (nora1 < 0) nora = 0;

    }

    private void gehitu_datua(java.awt.event.MouseEvent e) {

        int codaux = 0;


    }

    private void osatu_taula() {

    }


    /**
     * Installed on main for Object cells, it colours cells as a checkerboard. Even columns use
     * (10,255,204) on even rows and (200,200,200) on odd rows, and odd columns use (0,255,204) and
     * light grey. Example: row 1, column 3 is light grey.
     */
    private class TableSearchRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // DefaultTableCellRenderer stores setBackground as its unselected colour, so clearing
            // it first lets super start from the table's own background instead of the previous
            // cell's colour.
            setBackground(null);
            Component tableCellRendererComponent = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);

            // Applied after super, so this colour also replaces the selection background.
            if (column % 2 == 0) {
                if (row % 2 == 0) {
                    setBackground(new Color(10, 255, 204));

                } else {
                    setBackground(new Color(200, 200, 200));
                }
            } else {
                if (row % 2 == 0) {
                    setBackground(new Color(0, 255, 204));
                } else {
                    setBackground(Color.LIGHT_GRAY);
                }
            }

            if (value == null) {
                setForeground(Color.BLACK);
            }

            return tableCellRendererComponent;
        }

    }


    public void alinear(int posicion, String testua) {

        throw new Error("Unresolved compilation problem: \n\tThe method setMetaFecha(Date) in the type FitxDatuak is not applicable for the arguments (String)\n");

    }

    /**
     * Takes the text after the first <body> and before the following </body>, splits it on runs of
     * line feeds and appends one Esaldi per line to column col, all in paragraph 0. Example:
     * "a\n\nb" gives two rows, a and b. Text without <body> has no element 1 and throws
     * ArrayIndexOutOfBoundsException.
     */
    public void extraetexto(int col, String testu) {

        String[] textofinal = null;

        String separacion[] = testu.split("<body>");
        separacion[1] = separacion[1].replaceAll("<body>" + Carro, "");
        separacion = separacion[1].split("</body>");
        String textoparaalinear = separacion[0];

        textofinal = textoparaalinear.split("\\n+");

        for (int i = 0; i < textofinal.length; i++) {

            Esaldi esal = new Esaldi();
            esal.setTestua(textofinal[i]);
            esal.setParrafoa(0);
            matrizea.get(col).add(esal);
        }

    }

    /**
     * Appends the body's sentences to column col, records for each one the paragraph it falls in,
     * and reports each to the listener. It returns the split sentence array, whose element 0 is
     * the text before the first sentence tag.
     */
    public String[] extraefrases(int col, String testu) {

        String[] textofinal = null;
        String[] parrafos = null;
        int pos;

        String separacion[] = testu.split("<body>");
        separacion[1] = separacion[1].replaceAll("<body>" + Carro, "");
        separacion = separacion[1].split("</body>");
        String textoparaalinear = separacion[0];

        // Split into sentences (<s ...>) and paragraphs (<p ...>)
        textofinal = textoparaalinear.split("\\<s+");
        // Splitting at "<s" leaves the text before the first sentence tag at index 0. This is why
        // cont starts at 1. Piece i of parrafos becomes paragraph number i.
        parrafos = textoparaalinear.split("\\<p+");

        pos = textoparaalinear.indexOf("H1");
        if (pos >= 0) {
            int i = 1;
        }
        pos = textoparaalinear.indexOf("H2");
        if (pos >= 0) {
            int i = 1;
        }

        // Strip the remaining tag markup around each sentence
        for (int i = 0; i < textofinal.length; i++) {
            // Drops everything up to the end of the sentence tag. Example: ' n="2">Kaixo</s>'
            // becomes 'Kaixo</s>', and then 'Kaixo' once the text is cut at the next '<'.
            pos = textofinal[i].indexOf(">");
            if (pos >= 0) textofinal[i] = textofinal[i].substring(pos + 1);

            // When a <q tag remains, everything up to the first remaining '>' is dropped,
            // including any text before the tag.
            pos = textofinal[i].indexOf("<q");
            if (pos >= 0) {
                pos = textofinal[i].indexOf(">");
                textofinal[i] = textofinal[i].substring(pos + 1);
            }

            pos = textofinal[i].indexOf("<");
            if (pos >= 0) textofinal[i] = textofinal[i].substring(0, pos);

        }

        int cont = 1;

        // Sentences are taken from textofinal in order, and each paragraph piece uses as many as
        // contar_frases_parrafo finds in it, so both splits must agree on the number of <s tags.
        for (int i = 0; i < parrafos.length; i++) {
            int numFrases = contar_frases_parrafo(parrafos[i]);
            for (int j = 1; j <= numFrases; j++) {

                Esaldi esal = new Esaldi();
                esal.setTestua(textofinal[cont]);
                esal.setParrafoa(i);
                matrizea.get(col).add(esal);
                // With more than one text loaded, the sentence goes to row cont - 1 and column col
                // - 1 of the listener, with a row added first if main is shorter. Example: for the
                // second text, with main at 5 rows and cont at 6, gehitu_lerroa runs and then
                // gehitu(5, 0, "5#: ..."). With a single text, each sentence only adds a row.
                if (main.getRowCount() < (cont) && (zenbatTestu > 1)) {
                    lerrokatzeListener.gehitu_lerroa();
                    lerrokatzeListener.gehitu((cont) - 1, col - 1, (cont - 1) + "#: "
                            + esal.getTestua());
                } else {
                    if (zenbatTestu > 1) lerrokatzeListener.gehitu((cont) - 1, col - 1, (cont - 1)
                            + "#: " + esal.getTestua());
                    else lerrokatzeListener.gehitu_lerroa();
                }
                cont++;
            }
        }


        return textofinal;
    }

    /**
     * Counts words split on StringTokenizer's default whitespace delimiters and returns 1 when the
     * two counts differ by more than 12, otherwise 0. Example: 20 and 7 words differ by 13 and
     * give 1; 20 and 8 give 0.
     */
    public int comprobar(String A, String B) {
        int palabrasA = 0;
        int palabrasB = 0;
        int resultado = 0;

        StringTokenizer TokA = new StringTokenizer(A);
        while (TokA.hasMoreElements()) {
            palabrasA++;
            TokA.nextElement();
        }

        StringTokenizer TokB = new StringTokenizer(B);
        while (TokB.hasMoreElements()) {
            palabrasB++;
            TokB.nextElement();
        }
        int d = Math.abs(palabrasA - palabrasB);

        if (d > 12) resultado = 1;
        else resultado = 0;

        return resultado;
    }

    /**
     * Pads every column to the length of the longest one with Esaldi whose text is a space plus
     * the line separator and whose paragraph stays 0. Example: lengths 10 and 7 give the second
     * column 3 padding rows.
     */
    public void igualar() {

        int longitud = 0;

        for (int i = 0; i < fitxategiak.size(); i++) {
            if (matrizea.get(i).size() > longitud) {
                longitud = matrizea.get(i).size();

            }
        }

        for (int i = 0; i < fitxategiak.size(); i++) {
            if (matrizea.get(i).size() < longitud) {
                for (int k = matrizea.get(i).size(); k < longitud; k++) {
                    Esaldi esal = new Esaldi();
                    esal.setTestua(" " + Carro);
                    matrizea.get(i).add(esal);
                }
            }
        }

    }

    // Counts the sentence tags (<s) in a paragraph
    public int contar_frases_parrafo(String st) {
        String sTexto = st;
        int contador = 0;
        // Each match moves the search two characters past it. Example: "<p><s>a</s><s>b</s></p>"
        // gives 2, because "</s" does not contain "<s".
        while (sTexto.indexOf("<s") > -1) {
            sTexto = sTexto.substring(sTexto.indexOf("<s") + 2);
            contador++;

        }

        return contador;

    }

}
