/*
 * Shows word-frequency results as two side-by-side tables and a summary panel, and can export them
 * to an .xls workbook. eguneratu loads the alphabetical map into modelo1/tabla1 and the
 * count-ordered map into modelo2/tabla2. It also computes the totals and integer means shown in
 * the res labels. exportar reads back from those tables and labels, so it writes whatever the last
 * eguneratu call displayed, or empty sheets and the initial zeros if eguneratu was never called.
 * The save folder is read from and stored back into a BD key.
 */
package Evvebex;

import Ralronia.BD;

import MisaRio.Ficheros;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class TablaResultado extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JTable tabla1;
	private JTable tabla2;
	/**
	 * modelo1 receives the ordenAlf map and modelo2 the ordenCant map in eguneratu; exportar
	 * relies on this pairing when it names the sheets.
	 */
	private ModeloResultado modelo1;
	private ModeloResultado modelo2;
	/**
	 * Static, so one Font instance is shared by both tables of every TablaResultado.
	 */
	private static Font catFont= new Font("Verdana", Font.PLAIN, 12);
	private Map<String, Integer> ordenAlf;
	private Map<String, Integer> ordenCant;
	private Map<String, Integer> denak;
	private JPanel panelRes;
	private JLabel lbl1;
	private JLabel res1;
	private JLabel lbl2;
	private JLabel res2;
	private JLabel lbl3;
	private JLabel res3;
	private JLabel lbl4;
	private JLabel res4;
	private JLabel lbl5;
	private JLabel res5;
	String Carro = System.getProperty("line.separator");

	public TablaResultado()
	{
		tabla1=new JTable();
		tabla2=new JTable();
		this.ordenAlf=ordenAlf;
		this.ordenCant=ordenCant;
		modelo1=new ModeloResultado();
		modelo2=new ModeloResultado();

		// Ponemos el modelo
		tabla1=new JTable(modelo1);
		tabla1.setRowHeight(20);
		tabla2=new JTable(modelo2);
		tabla2.setRowHeight(20);

		// Fuente de la tabla
		tabla1.setFont(catFont);
		tabla2.setFont(catFont);
		
        // Podemos seleccionar a nivel de celda
        tabla1.setCellSelectionEnabled(true);
        tabla1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tabla2.setCellSelectionEnabled(true);
        tabla2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        // Incluimos las dos tablas
        setLayout(new BorderLayout());
        JScrollPane scrollPane1= new JScrollPane(tabla1);
        JScrollPane scrollPane2= new JScrollPane(tabla2);
        // Placing each table header in the scroll pane's upper-left corner keeps it visible next
        // to the column header area while scrolling.
        scrollPane1.setCorner(JScrollPane.UPPER_LEFT_CORNER, tabla1.getTableHeader());	
        scrollPane2.setCorner(JScrollPane.UPPER_LEFT_CORNER, tabla2.getTableHeader());
       
        // El tamaño de la tabla
        Dimension dimtaula=tabla1.getPreferredSize();
        // 260 matches the fixed column widths set below (180 + 80), so each table fills its scroll
        // pane without a horizontal gap.
        dimtaula.width=260;
        dimtaula.height=500;
        scrollPane1.setPreferredSize(dimtaula);
        scrollPane2.setPreferredSize(dimtaula);

        // Ponemos el panel de resultado
        panelRes=new JPanel();
        Dimension dimPan=panelRes.getPreferredSize();
        dimPan.width=200;
        panelRes.setPreferredSize(dimPan);        
        // Each label is added with addLabel and its value with addLastField right after it, so the
        // call order below decides the order of the summary lines.
        FormUtility formUtility=new FormUtility();
        panelRes.setLayout(new GridBagLayout());
      
        lbl1=new JLabel("Total palabras: ",JLabel.RIGHT);
        lbl2=new JLabel("Total palabras diferentes: ",JLabel.RIGHT);
        lbl3=new JLabel("Media aparición por palabra: ",JLabel.RIGHT);
        lbl4=new JLabel("Palabras que cumplen filtro: "  ,JLabel.RIGHT);
        lbl5=new JLabel("Media: ",JLabel.RIGHT);
        // Initial texts are shown until the first eguneratu call replaces them.
        res1=new JLabel("0",JLabel.RIGHT);
        res2=new JLabel("0",JLabel.RIGHT );
        res3=new JLabel("0.0",JLabel.RIGHT);
        res4=new JLabel("0",JLabel.RIGHT );
        res5=new JLabel("0",JLabel.RIGHT);
       
        Dimension dimEtiquetas=lbl1.getPreferredSize();
        dimEtiquetas.width=150;
        dimEtiquetas.height=25;
        Dimension dimMargen=lbl1.getPreferredSize();
        dimMargen.width=50;
        dimMargen.height=25;
        lbl1.setMinimumSize(dimEtiquetas);
        lbl1.setPreferredSize(dimEtiquetas);
        lbl2.setMinimumSize(dimEtiquetas);
        lbl2.setPreferredSize(dimEtiquetas);
        lbl3.setMinimumSize(dimEtiquetas);
        lbl3.setPreferredSize(dimEtiquetas);
        lbl4.setMinimumSize(dimEtiquetas);
        lbl4.setPreferredSize(dimEtiquetas);
        lbl5.setMinimumSize(dimEtiquetas);
        lbl5.setPreferredSize(dimEtiquetas);
        res1.setMinimumSize(dimEtiquetas);
        res1.setPreferredSize(dimEtiquetas);
        res2.setMinimumSize(dimEtiquetas);
        res2.setPreferredSize(dimEtiquetas);
        res3.setMinimumSize(dimEtiquetas);
        res3.setPreferredSize(dimEtiquetas);
        res4.setMinimumSize(dimEtiquetas);
        res4.setPreferredSize(dimEtiquetas);
        res5.setMinimumSize(dimEtiquetas);
        res5.setPreferredSize(dimEtiquetas);
   
        formUtility.addLabel(lbl1,panelRes);
        formUtility.addLastField(res1,panelRes);
        formUtility.addLabel(lbl2,panelRes);
        formUtility.addLastField(res2,panelRes);
        formUtility.addLabel(lbl3,panelRes);
        formUtility.addLastField(res3,panelRes);
        formUtility.addLabel(lbl4,panelRes);
        formUtility.addLastField(res4,panelRes);
        formUtility.addLabel(lbl5,panelRes);
        formUtility.addLastField(res5,panelRes);
        
        // Incluimos las dos tablas
        this.add(scrollPane1,BorderLayout.WEST);        
        this.add(scrollPane2,BorderLayout.CENTER);
        this.add(panelRes,BorderLayout.EAST);

        tabla1.getTableHeader().setReorderingAllowed(false);
        tabla2.getTableHeader().setReorderingAllowed(false);

        // Preferred, maximum and minimum widths are set to the same values, which fixes the word
        // column at 180 and the count column at 80 despite AUTO_RESIZE_ALL_COLUMNS.
        tabla1.getColumnModel().getColumn(0).setPreferredWidth(180);
        tabla1.getColumnModel().getColumn(1).setPreferredWidth(80);
        tabla2.getColumnModel().getColumn(0).setPreferredWidth(180);
        tabla2.getColumnModel().getColumn(1).setPreferredWidth(80);
        
        tabla1.getColumnModel().getColumn(0).setMaxWidth(180);
        tabla1.getColumnModel().getColumn(1).setMaxWidth(80);
        tabla2.getColumnModel().getColumn(0).setMaxWidth(180);
        tabla2.getColumnModel().getColumn(1).setMaxWidth(80);
        
        tabla1.getColumnModel().getColumn(0).setMinWidth(180);
        tabla1.getColumnModel().getColumn(1).setMinWidth(80);
        tabla2.getColumnModel().getColumn(0).setMinWidth(180);
        tabla2.getColumnModel().getColumn(1).setMinWidth(80);
	}
	
	/**
	 * The denak map drives the first three summary values and ordenAlf drives the last two;
	 * ordenCant is only displayed. None of the three maps may be null, and every value must be an
	 * Integer or the casts below throw.
	 */
	public void eguneratu(Map<String, Integer> ordenAlf,Map<String, Integer> ordenCant,Map<String, Integer> denak)
	{
		modelo1.jarriDatuak(ordenAlf);
		modelo2.jarriDatuak(ordenCant);
		// Firing data-changed after jarriDatuak makes both JTables re-read row counts and values
		// from their models.
		modelo1.fireTableDataChanged();
		modelo2.fireTableDataChanged();
		
	    // Total de apariciones de todas las palabras
        Set set = denak.entrySet();
        Iterator iterator = set.iterator();
        int batura=0;
        while(iterator.hasNext()) 
        {
        	Map.Entry me = (Map.Entry)iterator.next();
        	// Sums every occurrence count, e.g. {a=3, b=4} gives batura 7.
        	batura+=((Integer)me.getValue()).intValue();
        }
	     
        res1.setText(String.valueOf(batura));
        res2.setText(String.valueOf(denak.size()));
        // The mean uses integer division, so 7 occurrences over 2 words shows 3, not 3.5; the
        // empty check avoids dividing by zero and shows 0.
        res3.setText(String.valueOf((denak.isEmpty() ? 0 : batura/denak.size())));
        
	    // Tabla de orden alfabético
        set = ordenAlf.entrySet();
        iterator = set.iterator();
         // batura is reset so the second sum covers only the entries of ordenAlf.
         batura=0;
        while(iterator.hasNext()) 
        {
        	Map.Entry me = (Map.Entry)iterator.next();
        	batura+=((Integer)me.getValue()).intValue();
        }
        res4.setText(String.valueOf(ordenAlf.size()));
        // res4 counts the words in ordenAlf and res5 is their integer mean count, again 0 when the
        // map is empty.
        res5.setText(String.valueOf((ordenAlf.isEmpty() ? 0 : batura/ordenAlf.size())));
	}

	public void hustu_taula()
	{
		
	}

	
	// Código para generar el excel
	public void exportar()
	{
        // The whole workbook is built in memory first; the file dialog comes only at the end, so a
        // cancelled save discards it.
        HSSFWorkbook wb=null;

       wb = new HSSFWorkbook();
       // Marks the workbook so the spreadsheet application recalculates formulas when it opens the
       // file.
       wb.setForceFormulaRecalculation(true);
       Sheet sheet = wb.createSheet("Orden alfabético");
        // POI column widths are in 1/256ths of a character, so 4000 is about 15 characters and
        // 10000 about 39.
        sheet.setColumnWidth(0, 4000);
        sheet.setColumnWidth(1, 10000);
        Sheet sheet2 = wb.createSheet("Orden de cantidad");
        sheet2.setColumnWidth(0, 4000);
        sheet2.setColumnWidth(1, 10000);
        Sheet sheet3 = wb.createSheet("Resumen");
        sheet3.setColumnWidth(0, 15000);
        sheet3.setColumnWidth(1, 4000);
        // Se crea un estilo de celda
        HSSFCellStyle cellStyle = wb.createCellStyle();
        // koloreak holds palette indices in the same order as the first four entries of estiloak,
        // so style i is filled with colour koloreak.get(i).
        ArrayList<Short> koloreak=new ArrayList<Short>();
        ArrayList<HSSFCellStyle> estiloak=new ArrayList<HSSFCellStyle>();
                
        // creamos la paleta de colores para las filas de texto que vayamos a insertar        
	    HSSFPalette palette = wb.getCustomPalette();  
	    // color verde claro
	    palette.setColorAtIndex((short) 46,
	        (byte) 10,   //RGB red (0-255)
	        (byte) 255,   //RGB green
	        (byte) 204  //RGB blue
	    );
	    // color gris claro
	    palette.setColorAtIndex((short) 47,
	        (byte) -36,   //RGB red (0-255)
	        (byte) -36,   //RGB green
	        (byte) -36  //RGB blue
	    );
	    // color verde
	    palette.setColorAtIndex((short) 48,
	        (byte) 20,   //RGB red (0-255)
	        (byte) 200,   //RGB green
	        (byte) 154  //RGB blue
	    );
	    // color gris
	    palette.setColorAtIndex((short) 49,
	        (byte) -76,   //RGB red (0-255)
	        (byte) -76,   //RGB green
	        (byte) -76  //RGB blue
	    );
    
		// These indices are the four slots redefined in the custom palette above, added in the
		// same order.
		koloreak.add(Short.valueOf((short) 46));
		koloreak.add(Short.valueOf((short) 47));
		koloreak.add(Short.valueOf((short) 48));
		koloreak.add(Short.valueOf((short) 49));
		// Creamos un estilo para cada uno de los colores 
		for(int i=0;i<4;i++)
		{
			estiloak.add(wb.createCellStyle());
			estiloak.get(i).setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			// Ajustar columna a pantalla
			estiloak.get(i).setWrapText(true);
	        //Ponemos los bordes a la celda
			estiloak.get(i).setBorderBottom(HSSFCellStyle.BORDER_THIN);
			estiloak.get(i).setBorderTop(HSSFCellStyle.BORDER_THIN);
			estiloak.get(i).setBorderLeft(HSSFCellStyle.BORDER_THIN);
			estiloak.get(i).setBorderRight(HSSFCellStyle.BORDER_THIN);
			estiloak.get(i).setFillForegroundColor(koloreak.get(i));
			//Alineamos el texto
			estiloak.get(i).setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		}
		 // Style 4 is the header style: centred and bold, with its fill taken from palette index 8
		 // and its font colour from index 9.
		 estiloak.add(wb.createCellStyle());
		 estiloak.get(4).setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		 // Ajustar columna a pantalla
		 estiloak.get(4).setWrapText(true);
		 //Ponemos los bordes a la celda
		 estiloak.get(4).setBorderBottom(HSSFCellStyle.BORDER_THIN);
		 estiloak.get(4).setBorderTop(HSSFCellStyle.BORDER_THIN);
		 estiloak.get(4).setBorderLeft(HSSFCellStyle.BORDER_THIN);
		 estiloak.get(4).setBorderRight(HSSFCellStyle.BORDER_THIN);
		 estiloak.get(4).setFillForegroundColor(palette.getColor((short) 8).getIndex());
		 //Alineamos el texto
		 estiloak.get(4).setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		 estiloak.get(4).setAlignment(HSSFCellStyle.ALIGN_CENTER);
		 // Establecemos la fuente para esta celda
		 HSSFFont letraMota=wb.createFont();
		 letraMota.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		 letraMota.setColor(palette.getColor((short) 9).getIndex());
		 estiloak.get(4).setFont(letraMota);
		 // creamos la fila de de columnas
         Row row = sheet.createRow(0);
         Row row2 = sheet2.createRow(0);
     	// Incrementamos la altura de la fila
         row.setHeight((short)600);
         row2.setHeight((short)600);
         // Column 0 gets the header "Palabra" and column 1 gets "Cuenta", on both sheets.
         for(int zutabe=0;zutabe<2; zutabe++)
         {
     	// Creamos las columnas y les ponemos el estilo	 
          Cell cell = row.createCell(zutabe);
          cell.setCellStyle(estiloak.get(4));
          if (zutabe%2==0)
            cell.setCellValue("Palabra");
          else
              cell.setCellValue("Cuenta");
          cell = row2.createCell(zutabe);
          cell.setCellStyle(estiloak.get(4));
          if (zutabe%2==0)
              cell.setCellValue("Palabra");
            else
                cell.setCellValue("Cuenta");
         }
         // Y ya podemos pasar las filas
         
        //Activar ajuste de texto
        cellStyle.setWrapText(true);
        int zeinKolore=1;
        // Only modelo1's row count is used, and the same row index is read from tabla2. tabla2
        // therefore needs at least as many rows as tabla1, as it does when both maps have the same
        // size.
        int zenbat=this.modelo1.getRowCount();
        // An .xls sheet holds 65536 rows and row 0 is the header, so at most 65535 data rows fit;
        // any further words are left out.
        if(zenbat>65535) zenbat=65535;
        for(int lerro = 0; lerro<zenbat; lerro++)
        {
			// lerro+1 skips the header row, so table row 0 becomes sheet row 1.
			row = sheet.createRow(lerro+1);
      		row2 = sheet2.createRow(lerro+1);
      		// zeinKolore starts at 1 and flips before each row, so rows alternate 0, 1, 0, 1…
      		// between the first two styles (light green, light grey).
      		zeinKolore=1-zeinKolore;
            Cell cell = row.createCell((0));
            cell.setCellValue((String)tabla1.getValueAt(lerro,0));
            cell.setCellStyle(estiloak.get(zeinKolore));
            cell = row.createCell((1));
            // Column 1 values must be Integer instances; they are written as numeric cells so the
            // spreadsheet can sort and sum them.
            cell.setCellValue(((Integer)tabla1.getValueAt(lerro,1)).intValue());
            cell.setCellStyle(estiloak.get(zeinKolore));
            cell = row2.createCell((0));
            cell.setCellValue((String)tabla2.getValueAt(lerro,0));
            cell.setCellStyle(estiloak.get(zeinKolore));
            cell = row2.createCell((1));
            cell.setCellValue(((Integer)tabla2.getValueAt(lerro,1)).intValue());
            cell.setCellStyle(estiloak.get(zeinKolore));
        }
        
        // Ahora pasamos a crear la hoja con el resumen
        //creamos la fila de de columnas
	    row = sheet3.createRow(0);
	    // The summary sheet copies each label and its displayed value, one pair per row 0–4;
	    // values are written as text strings, not numbers.
	    Cell cell = row.createCell((0));
	    cell.setCellValue(lbl1.getText());
	    cell = row.createCell((1));
	    cell.setCellValue(res1.getText());
	    row = sheet3.createRow(1);
	     cell = row.createCell((0));
	    cell.setCellValue(lbl2.getText());
	    cell = row.createCell((1));
	    cell.setCellValue(res2.getText());
	    row = sheet3.createRow(2);
	    cell = row.createCell((0));
	    cell.setCellValue(lbl3.getText());
	    cell = row.createCell((1));
	    cell.setCellValue(res3.getText());
	    row = sheet3.createRow(3);
	    cell = row.createCell((0));
	    cell.setCellValue(lbl4.getText());
	    cell = row.createCell((1));
	    cell.setCellValue(res4.getText());
	    row = sheet3.createRow(4);
	    cell = row.createCell((0));
	    cell.setCellValue(lbl5.getText());
	    cell = row.createCell((1));
	    cell.setCellValue(res5.getText());
	    
        String non;
		try
		{
			// The export folder is read from the BD key "exportarConsulta", and the folder of the
			// chosen file is written back to it.
			non = BD.consultarGiltza("exportarConsulta");
	        String fitxIzena="";
	
	    	// When the lookup returns "-1" the key is treated as not yet stored, so a default
	    	// folder is used and the key is created with it.
	    	if(non=="-1")
	        {        		
	        	non=".\\\\";
	        	BD.sortuGiltza("exportarConsulta",non);
	        }
	        Ficheros save=new Ficheros();
	        // fitxIzena is empty, so the dialog opens in folder non with no suggested file name.
	        String izena=save.escogerCarpetaYNombre(new Frame(),"Save...",non,"*.xls",fitxIzena);	        
			// An empty result means the dialog was cancelled: the method returns without writing
			// and without changing the stored folder.
			if (izena.compareTo("")==0) return;
			// Only the chosen file's parent folder plus a separator is stored, so the next export
			// dialog opens there.
			BD.eguneratuGiltza("exportarConsulta",new File(izena).getParent()+File.separator);
	        
			FileOutputStream fileOut = new FileOutputStream(izena);
	        wb.write(fileOut);
	        // The stream is closed only if write succeeds; any IOException is printed and not
	        // passed to the caller.
	        fileOut.close();     	

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
	} 
	
}
