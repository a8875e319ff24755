package Evvebex;

import Ralronia.BD;

import Utils.SubCorpusTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * Lists subcorpora, with a right-click menu to add or delete one. When Zertan is 0, every table
 * name gets the prefix "t".
 */
public class TablaSubCorpus extends JPanel
{
	private static final long serialVersionUID = 1L;
	private JTable tabla;
	private SubCorpusTableModel modelo;
	private static Font catFont= new Font("Verdana", Font.PLAIN, 14);
	private JPopupMenu popup;
	private int lerro;
	private int zutabe;
	private int Zertan;

	public TablaSubCorpus(int Zertan)
	{
		this.Zertan=Zertan;
		tabla=new JTable();
		modelo=new SubCorpusTableModel(Zertan);
		
		// Ponemos el modelo
		tabla=new JTable(modelo);
		tabla.setRowHeight(25);
		
        // Podemos seleccionar a nivel de celda
        tabla.setCellSelectionEnabled(true);
        
        // Incluimos la tabla
        setLayout(new BorderLayout());
        JScrollPane scrollPane= new JScrollPane(tabla);
       
        // El tamaño de la tabla
        Dimension dimtaula=tabla.getPreferredSize();
        dimtaula.width=400;
        dimtaula.height=400;
        scrollPane.setPreferredSize(dimtaula);
        scrollPane.setMinimumSize(dimtaula); 
        
        // Anchura mínima de las columnas
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // With auto-resize off, these minimums hold and wider content scrolls horizontally.
        tabla.getColumnModel().getColumn(0).setMinWidth(30);
        tabla.getColumnModel().getColumn(1).setMinWidth(120);
        tabla.getColumnModel().getColumn(2).setMinWidth(250);
         
        // Incluimos la tabla
        this.add(scrollPane,BorderLayout.CENTER);

       //evitamos que el cliente mueva las columnas
        tabla.getTableHeader().setReorderingAllowed(false);

		// Fuente de la tabla
		tabla.setFont(catFont);

		// Definimos colores pares y colores impares y les ponemos a cada uno el color personalizado
		TaulaRenderer renderer=new TaulaRenderer();
		tabla.setDefaultRenderer(Object.class,renderer);
		
		popup = new JPopupMenu();
		JMenuItem eliminarItem = new JMenuItem("Eliminar subcorpus");
		JMenuItem agregarItem = new JMenuItem("Añadir subcorpus");
		popup.add(agregarItem);
		popup.addSeparator();        
		popup.add(eliminarItem);

		// listener para la opiciones del popup menu
	    eliminarItem.addActionListener(new ActionListener()
	    {
	    	// Al seleccionar este item se elimina el subcorpus
	        public void actionPerformed(ActionEvent event)
	        {
	            kenduCorpusetik(); 
	        }
	    });
	 // listener para la opiciones del popup menu
	    agregarItem.addActionListener(new ActionListener()
	    {
	    	// Al seleccionar este item se añade un subcorpus
	        public void actionPerformed(ActionEvent event)
	        {
	        	agregar(); 
	        }
	    });

	    // Control que se pulsa el botón del ratón sobre esta ventana
	    tabla.addMouseListener(new MouseAdapter()
	    {
	    	// Selecciona la fila pulsada y, con el botón derecho, muestra el menú
	    	public void mouseClicked(MouseEvent evt)
	    	{	    		
	    		eginSoXaguari(evt);
	    	}

		});
	}

	
	
	/**
	 * The clicked row is kept in lerro, and kenduCorpusetik deletes that row. The whole row
	 * (columns 0–2) is selected unless the clicked cell already renders as selected. Button 3
	 * opens the popup.
	 */
	private void eginSoXaguari(MouseEvent evt)
	{
	    lerro = tabla.rowAtPoint(evt.getPoint());
	    zutabe = tabla.columnAtPoint(evt.getPoint()); 
	    TableCellRenderer renderer=tabla.getCellRenderer(lerro, zutabe);
	    Component component=tabla.prepareRenderer(renderer, lerro, zutabe);
	    if (component.getBackground() != tabla.getSelectionBackground()) 
	    {
	    	tabla.setRowSelectionInterval(lerro, lerro);
	    	tabla.setColumnSelectionInterval(0, 2);        	
	       
	    }
        //si se presiona el boton derecho de un mouse
        if (evt.getButton() == MouseEvent.BUTTON3)
        {        	
        	popup.show(tabla, evt.getX(), evt.getY());
        }
	}

	public void jarriDatuak()
	{
		modelo.eguneratu();
	    // The adjuster runs after the reload so it measures the new rows.
	    TableColumnAdjuster tca = new TableColumnAdjuster(tabla);
	    tca.adjustColumns();
	}
	
	private void agregar()
	{
		 JPanel p = new JPanel();
		 JTextField nombre= new JTextField(20);
		 JTextField descripcion= new JTextField(100);
		 p.add(new JLabel("SubCorpus:"));
		 p.add(nombre);
		 p.add(new JLabel("Descripción: "));
		 p.add(descripcion);
		 // Diálogo para pedir el nombre y la descripción del subcorpus
		 int erantzuna= JOptionPane.showConfirmDialog(null, p, "Nombre y descripción del subcorpus: ", JOptionPane.OK_CANCEL_OPTION);
		 // Both fields must be non-empty or nothing is inserted.
		 if (erantzuna==JOptionPane.OK_OPTION)
		 {
			 if (nombre.getText().compareTo("")!=0 && descripcion.getText().compareTo("")!=0)
			 {
				 Connection con=BD.getConnection();
					String aurrizki="";
					if(Zertan==Constantes.TEATRO) aurrizki="t";
					// Doubling single quotes keeps an apostrophe in the name or description from
					// ending the SQL string literal.
					BD.ejecutar("insert into "+aurrizki+"subcorpus (nombre,descripcion) values ('"+nombre.getText().replace("'", "''")+"','"+descripcion.getText().replace("'", "''")+"')",con);
					
					try
					{
						con.close();
					} catch (SQLException e)
					{
						e.printStackTrace();
					}
					modelo.eguneratu();
					eguneratu();
			 }
			 else
			 {
				 JOptionPane.showMessageDialog(null, "Debe indicar un nombre y una descripción para el subcorpus");
			 }
		 }
		 
		    
	}
	
	public void eguneratu()
	{
		modelo.fireTableDataChanged();
	}
	
	private int kenduCorpusetik()
	{
		 int aukera;
		 // Pedimos confirmación antes de eliminar el subcorpus
		 aukera= JOptionPane.showConfirmDialog(null, "¿Desea eliminar el subcorpus?","Ventana de confirmación",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
		 // Returns 0 when the user declines and 1 after both statements have run.
		 if(aukera!=JOptionPane.YES_OPTION) return 0;
		 Connection con=BD.getConnection();
		 String aurrizki="";
		 if(Zertan==Constantes.TEATRO) aurrizki="t";
		 
		// Los textos del subcorpus pasan al subcorpus 0 antes de borrarlo
		BD.ejecutar("update "+aurrizki+"textos set subcorpus=0 where subcorpus="+modelo.eman_dokum(lerro).getClave(), con);
		BD.ejecutar("delete from "+aurrizki+"subcorpus where clave="+modelo.eman_dokum(lerro).getClave(),con);
		
		 try
		 {
		 	con.close();
		 } catch (SQLException e)
		 {
		 	e.printStackTrace();
		 }

		// The model reloads only after both statements, so lerro still points to the deleted row
		// while its key is read.
		modelo.eguneratu();
		return 1;
	}
}
