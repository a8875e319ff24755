/*
 * Panel showing a read-only table of Code/Text column pairs, one pair per text, whose HTML cells
 * can hide a value in a span of class 'oculto' that appears as the cell's tooltip. gehitu_zutabea2
 * adds pairs, gehitu_lerroa2 adds rows and gehitu_balioa fills cells that already exist.
 * eguneratu, egokituLerroAltuerak and eguneratuZabalerak then refresh and size the view, and
 * hustu_taula empties it. exportar and exportarTXT write the table as an .xls sheet or as
 * tab-separated text, stripping markup through kenduFormatua, and keep the chosen folder under a
 * key stored through BD. zenbanaka reaches both the renderers and the exported sheet's colour
 * bands.
 */
package Evvebex;

import Ralronia.BD;

import MisaRio.Ficheros;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class TablaConsultas extends JPanel{

	private static final long serialVersionUID = 1L;

	private JTable tabla;
	private DefaultTableModel modelo;
    JTable rowTable;
	
	private static Font catFont = new Font("Verdana", Font.PLAIN, 12);
	/**
	 * Passed unchanged to every ConsultaRenderer this panel creates.
	 */
	private int Zertan;
    private int zenbanaka;//Taulako lerro bana bakoitzean kolorea aldatzeko.
    /**
     * Number of Code/Text pairs; pair i occupies columns 2i and 2i+1.
     */
    private int zenbatTestu;


	public TablaConsultas(int Zertan) {
		
		tabla = new JTable();
		this.Zertan=Zertan;
		zenbanaka=1;
		zenbatTestu=0;
		modelo = new DefaultTableModel() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {

				return false;

			}
		};
		tabla.setFont(catFont);
        // The tooltip is the content of the cell's span with class 'oculto', or empty when there
        // is none or the cell was never set. Example: "<span class='oculto'>12</span>" gives "12".
        tabla = new JTable(modelo) {
			@Override
			public String getToolTipText(MouseEvent e) {
				String tip = null;
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				convertColumnIndexToModel(colIndex);
				TableModel model = getModel();
				tip = (String) model.getValueAt(rowIndex, colIndex);
                if(tip==null || tip.indexOf("class='oculto'")==-1)
                	tip="";
                else
                {int pos=tip.indexOf("class='oculto'");
                 int pos1=tip.indexOf(">", pos+1);
                 int pos2=tip.indexOf("</span>",pos1+1);
                 tip=tip.substring(pos1+1, pos2);
                }
				return tip;
			};

		};
		
		tabla.setCellSelectionEnabled(true);
		// With auto-resize off, the preferred widths set by eguneratuZabalerak are kept and the
		// pane scrolls sideways when they exceed its width.
		tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		this.setLayout(new BorderLayout());
		rowTable = new LerroIzendunTaula(tabla);

       
		JScrollPane scrollPane = new JScrollPane(tabla);
		scrollPane.setRowHeaderView(rowTable);
		scrollPane
				.setCorner("UPPER_LEFT_CORNER", rowTable.getTableHeader());

		Dimension dimtaula = tabla.getPreferredSize();
		dimtaula.width = 1000;
		dimtaula.height = 800;
		scrollPane.setPreferredSize(dimtaula);
		this.add(scrollPane, BorderLayout.CENTER);
		// Columns cannot be reordered, so view column indexes equal model indexes, which the
		// exports rely on when they read through tabla.
		tabla.getTableHeader().setReorderingAllowed(false);

	}

	public void jarriZenbanaka(int zenbanaka) {
		this.zenbanaka = zenbanaka;
	

		
	}

	public void eguneratuZabalerak() {
			// Leaves 20 pixels of the panel width out of the share; a 1020-pixel panel shares
			// 1000.
			eguneratuZabalerak(getSize().width-20);
	

	}

	public void gehitu_balioa(String balioa, int lerro, int zutabe) {
		// Row and column must already exist, since DefaultTableModel throws
		// ArrayIndexOutOfBoundsException otherwise.
		modelo.setValueAt(balioa, lerro, zutabe);

	}

	public void aldatu_zutabe_izena(int zutabe, String izena) {

		JTableHeader th = tabla.getTableHeader();

		TableColumnModel tcm = th.getColumnModel();

		TableColumn tc = tcm.getColumn(zutabe);
		tc.setHeaderValue(izena);

		th.repaint();

	}

	public void eguneratu() {
		modelo.fireTableDataChanged();
	}
	
	public void gehitu_zutabea2(String testua2) {
		// Adding a column makes JTable rebuild its columns from the model, dropping their
		// renderers and widths. The loop below therefore reapplies them to every pair, including
		// the new one at index zenbatTestu.
		modelo.addColumn("Code");
		modelo.addColumn("Text");
		modelo.fireTableDataChanged();

		for(int i=0;i<=zenbatTestu;i++)
		{
			        tabla.getColumnModel().getColumn(2*i)
		            .setCellRenderer(new ConsultaRenderer(zenbanaka,Zertan));
		            tabla.getColumnModel().getColumn((2*i)+1)
		            .setCellRenderer(new ConsultaRenderer(zenbanaka,Zertan));
			        // Code columns are fixed at 70 pixels; Text columns never go under 400.
			        tabla.getColumnModel().getColumn(2 * i).setPreferredWidth(70);
			        tabla.getColumnModel().getColumn(2 * i).setMaxWidth(70);
			        tabla.getColumnModel().getColumn(2 * i).setMinWidth(70);
			        tabla.getColumnModel().getColumn((2 * i) + 1).setMinWidth(400);


		}
		zenbatTestu++;
		 // The even shares are then clamped by those bounds: 1020 pixels over 4 columns asks 250
		 // each, but Code stays 70 and Text is raised to 400.
		 eguneratuZabalerak(getSize().width-20);

	}

	public void gehitu_lerroa(String aux) {
	}

	public void gehitu_lerroa2() {
		
		Object[] newRow = new Object[1];
		// DefaultTableModel pads the one-element row with null up to the column count; such cells
		// read as empty in tooltips and exports.
		modelo.addRow(newRow);
	}

	public void egokituLerroAltuerak() {
		// A ClassCastException from any cell ends the pass, leaving later rows at their previous
		// heights.
		try {
			for (int row = 0; row < tabla.getRowCount(); row++) {
				int rowHeight = 0;
	
				for (int column = 0; column < tabla.getColumnCount(); column++) {
					Component comp = tabla.getCellRenderer(row, column)
							.getTableCellRendererComponent(tabla,
									tabla.getValueAt(row, column), false,
									false, row, column);
					// Each row gets the tallest preferred height among its rendered cells, so
					// multi-line content is not clipped.
					rowHeight = Math.max(rowHeight,
							comp.getPreferredSize().height);
				}
	
				tabla.setRowHeight(row, rowHeight);
			}
		} catch (java.lang.ClassCastException e) {
		}
	}

public void eguneratuZabalerak(double zabalera)
{

     for (int i = 0; i < tabla.getColumnCount(); i++) {
     // Each column gets an integer share: 1000 over 3 columns gives 333 each, and with no columns
     // the loop never divides.
     tabla.getColumnModel().getColumn(i).setPreferredWidth(((int)zabalera)/tabla.getColumnCount());
     }
     
}

	public void hustu_taula() {

		// Also resets zenbatTestu, so the next gehitu_zutabea2 styles pairs from 0 again.
		modelo.setRowCount(0);
		modelo.setColumnCount(0);
		zenbatTestu=0;
	}



	public void exportar()
	{
		HSSFWorkbook wb = null;
		wb = new HSSFWorkbook();
		wb.setForceFormulaRecalculation(true);

		Sheet sheet = wb.createSheet();

		for(int i=0;i<modelo.getColumnCount();i++)
		{
			// Even (Code) columns get 4000 and odd (Text) columns 12000, in POI units of 1/256 of
			// a character width.
			if(i%2==0)
			{
			sheet.setColumnWidth(i, 4000);	
			}
			else
			{
			sheet.setColumnWidth(i, 12000);	
			}
		}
		Row row;
		Cell cell;

		HSSFCellStyle cellStyle = wb.createCellStyle();
		
		ArrayList<Short> koloreak=new ArrayList<Short>();
		ArrayList<HSSFCellStyle> estiloak = new ArrayList<HSSFCellStyle>();
		HSSFPalette palette = wb.getCustomPalette();
		
		// Palette slots 46 to 49 are overwritten and become the fills of styles 0 to 3 in the same
		// order.
		palette.setColorAtIndex((short) 46, (byte) 10, (byte) 255, (byte) 204);
		palette.setColorAtIndex((short) 47, (byte) 220, (byte) 220, (byte) 220);
		palette.setColorAtIndex((short) 48, (byte) 20, (byte) 200, (byte) 154);
	    palette.setColorAtIndex((short) 49, (byte) 180, (byte) 180, (byte) 180);
				
				koloreak.add((short) 46);
				koloreak.add((short) 47);
				koloreak.add((short) 48);
				koloreak.add((short) 49);
				
				for(int j=0;j<4;j++)
				{
				estiloak.add(wb.createCellStyle());
				estiloak.get(j).setFillPattern(CellStyle.SOLID_FOREGROUND);
				estiloak.get(j).setWrapText(true);
				estiloak.get(j).setBorderBottom(CellStyle.BORDER_THIN);
				estiloak.get(j).setBorderTop(CellStyle.BORDER_THIN);
				estiloak.get(j).setBorderLeft(CellStyle.BORDER_THIN);
				estiloak.get(j).setBorderRight(CellStyle.BORDER_THIN);

				estiloak.get(j).setFillForegroundColor(koloreak.get(j));
		        estiloak.get(j).setVerticalAlignment(
		        estiloak.get(j).VERTICAL_CENTER);
		        }
		
		// Style 4 is the header style: centred bold text, with colours taken from palette slots 8
		// and 9.
		estiloak.add(wb.createCellStyle());
		estiloak.get(4).setFillPattern(CellStyle.SOLID_FOREGROUND);
		estiloak.get(4).setWrapText(true);
		estiloak.get(4).setBorderBottom(CellStyle.BORDER_THIN);
		estiloak.get(4).setBorderTop(CellStyle.BORDER_THIN);
		estiloak.get(4).setBorderLeft(CellStyle.BORDER_THIN);
		estiloak.get(4).setBorderRight(CellStyle.BORDER_THIN);

		estiloak.get(4).setFillForegroundColor(palette.getColor((short) 8).getIndex());
		estiloak.get(4).setVerticalAlignment(
		estiloak.get(4).VERTICAL_CENTER);
		estiloak.get(4).setAlignment(CellStyle.ALIGN_CENTER);

		    HSSFFont letraMota = wb.createFont();
		    letraMota.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		    letraMota.setColor(palette.getColor((short) 9).getIndex());
		    estiloak.get(4).setFont(letraMota);

	    
		// The header goes in sheet row 0 with "Code" or "Text" by column parity, so data rows
		// start at 1.
		row = sheet.createRow(0);
		row.setHeight((short)600);
		for (int zutabe = 0; zutabe < modelo.getColumnCount(); zutabe++) {
			
			cell = row.createCell(zutabe);
			cell.setCellStyle(estiloak.get(4));
			if(zutabe%2==0)
			{cell.setCellValue("Code");}
			else
			{cell.setCellValue("Text");}
			
		
		}
        

		cellStyle.setWrapText(true);
		
		// Starts at 1 so that the first row flips it to 0; it then flips every zenbanaka rows, so
		// with zenbanaka 2 rows 0-1 use 0 and rows 2-3 use 1. zenbanaka must not be 0, since lerro
		// % 0 throws ArithmeticException.
		int zeinKolore=1;
		
		for (int lerro = 0; lerro < modelo.getRowCount(); lerro++) {
			row = sheet.createRow((short) (lerro + 1));
if(lerro%zenbanaka==0)
{zeinKolore=1-zeinKolore;}
			for (int zutabe = 0; zutabe < modelo.getColumnCount(); zutabe++) {
				cell = row.createCell(zutabe);
				String  htmlGabe=kenduFormatua((String) tabla.getValueAt(lerro, zutabe));
			 cell.setCellValue(htmlGabe);
				
	         // Chooses style zeinKolore or its pair two slots later. With zenbanaka 1 the test
	         // always holds, giving styles 0 and 1; with zenbanaka 2 the odd value 2*lerro+1 never
	         // divides, giving styles 2 and 3.
	         if((lerro*2+1)%zenbanaka==0)
			{cell.setCellStyle(estiloak.get(zeinKolore));
			}
			else{ cell.setCellStyle(estiloak.get(zeinKolore+2));
			}
			
			}
		}
		try {
			
			// The key holds the folder of the last spreadsheet export, which seeds the save
			// dialog.
			String non=BD.consultarGiltza("exportarConsulta");
			String fitxIzena="";

			if (non == "-1") {
				non =".\\\\";
				BD.sortuGiltza(
						"exportarConsulta",
						non);
			}
			 Ficheros save = new Ficheros();

			String izena = save.escogerCarpetaYNombre(new Frame(), "Save...", non,
					"*.xls",fitxIzena);
        
			// An empty name ends the method without writing a file or updating the stored folder.
			if (izena.compareTo("") == 0)
				return;

			
			// Keeps the chosen file's folder with a trailing separator, so the next save dialog
			// starts there.
			BD.eguneratuGiltza(
					"exportarConsulta",
					new File(izena).getParent()+File.separator);
			
			
			
        FileOutputStream fileOut = new FileOutputStream(izena);
		wb.write(fileOut);
		fileOut.close();

		} catch (FileNotFoundException e) {
			// Write errors are only printed; the method returns normally.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

/**
 * Tab-separated output with "\n" line ends on every platform. Cells pass through kenduFormatua, so
 * cells never set are written empty.
 */
public void exportarTXT()
{
	
	String emaitza="";
	// The header mirrors the sheet: "Code" for even columns and "Text" for odd ones, with a tab
	// before every name but the first.
	for(int zutabe=0; zutabe<modelo.getColumnCount();zutabe++)
	{
		if(zutabe%2==0)
		{if(zutabe==0)
			{emaitza+="Code";}
		else
		     {emaitza+="\t"+"Code";}
		
		}
		 else
		{emaitza+="\t"+"Text";}
	}
	
	emaitza+="\n";
	for(int lerro=0;lerro<modelo.getRowCount();lerro++)
	{
	for(int zutabe=0; zutabe<modelo.getColumnCount();zutabe++)
	{
		String  htmlGabe=kenduFormatua((String) tabla.getValueAt(lerro, zutabe));
			if(zutabe==0)
			{emaitza+=htmlGabe;}
			else
			{emaitza+="\t"+htmlGabe;}
	}
	
	emaitza+="\n";
	}
	
	
	try {
		
		// A separate key, so text and spreadsheet exports remember their folders independently.
		String non = BD.consultarGiltza("exportarConsultaTXT");
		String fitxIzena = "";

		if (non == "-1") {
			non = ".\\\\";
			BD.sortuGiltza("exportarConsultaTXT",
					non);
		}
		Ficheros save = new Ficheros();
		String izena = save.escogerCarpetaYNombre(new Frame(), "Save...", non,
				"*.txt", fitxIzena);
			if (izena.compareTo("") == 0)
					return;
			
			BD.eguneratuGiltza("exportarConsultaTXT", new File(izena).getParent()+File.separator);
			 File archivo = new File(izena);
	         BufferedWriter bw = new BufferedWriter(new FileWriter(archivo));
	          bw.write(emaitza);
	          bw.close();
	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
	
}

    //Busca el color en la paleta; si no existe, lo coloca en el índice 46.
    private HSSFColor setColor(HSSFWorkbook workbook, byte r,byte g, byte b){
		
    	HSSFPalette palette = workbook.getCustomPalette();
        HSSFColor hssfColor = null;
        try {
            hssfColor= palette.findColor(r, g, b); 
            // findColor returns a palette colour only on an exact match; otherwise slot 46 is
            // overwritten, and any exception leaves the result null.
            if (hssfColor == null ){
                palette.setColorAtIndex((short) 46, r, g, b);
                hssfColor = palette.getColor((short) 46); 
            }
        } catch (Exception e) {
        	
        }
        return hssfColor;
	}

    /**
     * A cell never set (null) gives "". "</html>" must follow "<html>" when present. Without
     * "<html>", only "<br>" tags are removed. Spans with class 'oculto' are dropped with their
     * content; other spans are unwrapped, which assumes unnested spans whose attributes end in
     * "'>". Example: "<html>A<span class='x'>B</span><span class='oculto'>7</span></html>" gives
     * "AB".
     */
    private String kenduFormatua(String testua)
    {
    	if(testua==null)return "";
    	String emaitza=testua.replaceAll("<br>","");
    	if(testua.indexOf("<html>")==-1)
    	{return emaitza;	
    	}
    int hasiera=	testua.indexOf("<html>");

     int bukaera=testua.indexOf("</html>");

   // Takes the part between the tags from testua, not emaitza, so "<br>" tags inside it are kept.
   emaitza=testua.substring(hasiera+6,bukaera);

    int pos=emaitza.indexOf("<span class='oculto'");
    while(pos>=0)
    {
       	int finpos=emaitza.indexOf("</span>",pos+1);
        // The 7 skips the length of "</span>", removing the hidden span and its content together.
        emaitza=emaitza.substring(0,pos)+emaitza.substring(finpos+7);
        pos=emaitza.indexOf("<span class='oculto'");
    	
    }
    //Quita las etiquetas span dejando su contenido
    hasiera=emaitza.indexOf("<span");
    while(hasiera>=0)
    {
       	int finpos=emaitza.indexOf("'>");
        bukaera=emaitza.indexOf("</span>");
        // Keeps the text between "'>" and "</span>"; 2 and 7 are the lengths of those markers.
        emaitza=emaitza.substring(0,hasiera)+emaitza.substring(finpos+2,bukaera)+emaitza.substring(bukaera+7,emaitza.length());
        hasiera=emaitza.indexOf("<span");
    	
    }
    return emaitza;
    }
    
}
