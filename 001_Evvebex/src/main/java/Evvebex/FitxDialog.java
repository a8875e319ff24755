package Evvebex;

import Ralronia.BD;

import Utils.CorpusTableModelMini;
import Utils.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Implementa un JDialog con un JTable y un comboBox para realizar de lista
 * de datos y búsqueda
 */

public class FitxDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JTable tabla;
	private CorpusTableModelMini modelo;
	private FitxListener fitxListener;//listener pour la classe Fitxategi
	private JScrollPane jScrollPane1;
	private int Zertan;
	private JComboBox<String> cboElem;
	private FitxDatuak e;
	private JLabel jLabel1;
	private javax.swing.JTextField txtBuscar;
	private javax.swing.JButton btnSalir;
	private boolean internos=false;
	private FitxDatuak fitxategia;
	private static Font catFont = new Font("Verdana", Font.PLAIN,14);
	private javax.swing.JPopupMenu popup;
	private int lerro; //línea actual
	private int zutabe; //columna actual
	private int texto;
	
	/**
	 * Constructor general
	 * @param parent Frame principal
	 * @param Zertan Tipo de caso
	 * @param texto Clave del documento actual
	 */
	public FitxDialog(Frame parent,int Zertan,int texto)
	{
		super(parent, "Selección de texto", true);
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE );
		e=null;
		this.Zertan=Zertan;
		this.texto=texto;
		// creamos la tabla con los datos
		prestatuTaula();
		
		Dimension dim = tabla.getPreferredSize();
		dim.width = 450;
		tabla.setMinimumSize(dim);
	
		// creo los componentes
		
		cboElem = new JComboBox<String>();
		jLabel1 = new JLabel();
		txtBuscar = new javax.swing.JTextField();
		btnSalir = new javax.swing.JButton();
        btnSalir.setIcon(Utils.createImageIcon("../icons/close_04.png"));
		btnSalir.setText("SALIR");
		btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
		btnSalir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
		btnSalir.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSalirActionPerformed(evt);
			}
		});

		cboElem.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Título", "Autor", "Código" }));
		cboElem.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cboParametroUsuActionPerformed(evt);
			}
		});
		
		txtBuscar.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent arg0) {}

			public void focusLost(FocusEvent arg0) {
				if (!txtBuscar.getText().equalsIgnoreCase("")) { 
					//si el texto no está vació -> actualizar la tabla/busqueda
					actualizarBusqueda();
				}
			}	
		});
		
		actualizarBusqueda();
		
		layoutControls();// introduzco todos los componentes al panel
		setSize(650, 700);
			
	}
	
	/**
	 * Preparar la JTable para los datos en sí, para gestionar la edicion celda por celda
	 */
	private void prestatuTaula() 
	{
		modelo = new CorpusTableModelMini(Zertan);
		tabla = new JTable(modelo);
		tabla.setRowHeight(25);
		tabla.setCellSelectionEnabled(true);
		//damos tamaño a las columnas de la tabla
		tabla = new JTable(modelo);
		tabla.setRowHeight(25);
		tabla.setCellSelectionEnabled(true);
			
	        	tabla.getColumnModel().getColumn(0).setWidth(50);
	    		tabla.getColumnModel().getColumn(0).setMaxWidth(50);
	    		tabla.getColumnModel().getColumn(0).setMinWidth(50);
	    		
	    		tabla.getColumnModel().getColumn(1).setWidth(300);
	    		tabla.getColumnModel().getColumn(1).setMaxWidth(300);
	    		tabla.getColumnModel().getColumn(1).setMinWidth(300);
	    		
	    		tabla.getColumnModel().getColumn(2).setWidth(200);
	    		tabla.getColumnModel().getColumn(2).setMaxWidth(200);
	    		tabla.getColumnModel().getColumn(2).setMinWidth(200);
	    		
	    		tabla.getColumnModel().getColumn(3).setWidth(200);
	    		tabla.getColumnModel().getColumn(3).setMaxWidth(200);
	    		tabla.getColumnModel().getColumn(3).setMinWidth(200);

		setLayout(new BorderLayout());
		// ponemos a la tabla en un scroll y en la ventana
		
		JScrollPane scrollPane = new JScrollPane(tabla);
		
		Dimension dimtaula=tabla.getPreferredSize();
		dimtaula.width=1400;
		dimtaula.height=400;
		
		Dimension dimscroll=tabla.getPreferredSize();
		dimscroll.width=350;
		dimscroll.height=400;
		
		scrollPane.setPreferredSize(dimscroll);
		scrollPane.setMinimumSize(dimscroll);
		scrollPane.setMaximumSize(dimscroll);
		
		tabla.setPreferredSize(dimtaula);
		tabla.setMinimumSize(dimtaula);
		tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	
		
		
		this.add(scrollPane, BorderLayout.CENTER);

		// no se puede cambiar elorden de las columnas con el mouse
		tabla.getTableHeader().setReorderingAllowed(false);
		
		 
		tabla.setFont(catFont);
		


		TaulaRenderer renderer = new TaulaRenderer();
		tabla.setDefaultRenderer(Object.class, renderer);
		
		//comportamiento del mouse
		popup = new JPopupMenu();
		JMenuItem agregarItem = new JMenuItem("Agregar nueva relación");
				
		popup.add(agregarItem);
		
		popup.addSeparator();
		JMenuItem eliminarItem = new JMenuItem("Eliminar relación");
		
		popup.add(eliminarItem);
		eliminarItem.addActionListener(new ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent evt) {	
				kendu();
	
			}
		});
		
		tabla.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				eginSoXaguari(evt);
			}
		});
	
		
	}
	
	/**
	 * Prepara los componentes incluyendo la lista en un scrollpane.
	 */
	private void layoutControls() {
		JPanel controlsPanel = new JPanel();
		jScrollPane1 = new JScrollPane(tabla);
		// add the table(inside a JScrollPane) to the controls panel
		// add some padding around the edge of the panel
		int space = 15;
		Border spaceBorder = 
			BorderFactory.createEmptyBorder(space, space, space, space);
		// add a border around the panel
		Border titleBorder = 
			BorderFactory.createTitledBorder("Selección de cliente");
		// combine the two Borders into a compound border
		controlsPanel.setBorder(
				BorderFactory.createCompoundBorder(
						spaceBorder, titleBorder));
		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(controlsPanel);
		controlsPanel.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
						.addComponent(jScrollPane1, 500, 500, 500)
						.addGroup(javax.swing.GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
							.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
								.addComponent(jLabel1)
								.addComponent(txtBuscar, 250, 250, 250))
							.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(cboElem, javax.swing.GroupLayout.PREFERRED_SIZE, 85, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addComponent(btnSalir))
					.addContainerGap())
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jLabel1)
					.addGap(11, 11, 11)
					.addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(txtBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(cboElem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jScrollPane1, 500, 500, 500)
					.addContainerGap(18, Short.MAX_VALUE)
					.addComponent(btnSalir))
		);
		add(controlsPanel);
		
	}
	
	public void recargarTable() {
		
	}

	public void setFitxListener(FitxListener fitxListener)
	{
		this.fitxListener = fitxListener;
	}
	/**
	 * Evento al cambiar el valor del ComboBox.
	 * @param evt 
	 */
	private void cboParametroUsuActionPerformed(java.awt.event.ActionEvent evt) {
		actualizarBusqueda();
	}
	
	/**
	 * Da formato al String con el cual se hace la búsqueda
	 */
	private void actualizarBusqueda()
	{
		String aurrizkia="";
		if(Zertan==Constantes.TEATRO) aurrizkia="t";
		
		if (txtBuscar.getText().compareTo("")==0 )
		{
			jarriDatuak("Select * from "+ aurrizkia +"textos where clave<>"+this.texto+" order by titulo");
			modelo.fireTableDataChanged();
			
						
		}
		else {
			//bilaketa
			String sql="Select * from "+ aurrizkia +"textos where clave<>"+this.texto+" and";
			if (cboElem.getModel().getSelectedItem().toString().compareTo("Autor")==0)
				sql+=" LOWER(autor) like LOWER('%" + txtBuscar.getText().replace("'", "''") + "%')";
			else if(cboElem.getModel().getSelectedItem().toString().compareTo("Título")==0)
				sql+=" LOWER(titulo) like LOWER('%" + txtBuscar.getText().replace("'", "''") + "%')";
			else
				sql+=" LOWER(codigo) like LOWER('%" + txtBuscar.getText().replace("'", "''") + "%')";
			
			sql +=" order by titulo";
			jarriDatuak(sql);
			modelo.fireTableDataChanged();
			
		}
	}

	/**
	 * Evento al hacer click en el boton de salir
	 * @param evt 
	 */
	private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {

		fitxListener.aukeratuFitx(null);
		this.dispose();
	
	}
	
	/**
	 * Evento al hacer click en el boton de eliminar relacion
	 */
	private int kendu()
	{
		if (modelo.eman_dokum(lerro) == null) // la fila en blanco de una lista vacía no tiene texto
			return 0;
		int aukera=javax.swing.JOptionPane.showConfirmDialog(
				null
				,"¿Desea eliminar la relación con este texto" + modelo.eman_dokum(lerro).getClave() + ": " +  modelo.eman_dokum(lerro).getMetaTitulo() + " ?"
				,"Ventana de confirmación"
				,javax.swing.JOptionPane.YES_NO_OPTION
				,javax.swing.JOptionPane.INFORMATION_MESSAGE);
		if(aukera==javax.swing.JOptionPane.YES_OPTION)
		{
			Connection con=BD.getConnection();
			String aurrizki="";
			if(Zertan==Constantes.TEATRO) aurrizki="t";
			
			try {
				con.close();
			} catch (SQLException e){
				e.printStackTrace();
			}
			//refresh table data
			modelo.eguneratu();
			
			return 1;
		}
	
		return 0;
	}
	
	/**
	 * Obtiene un objeto del model a partir del numero de linea de la tabla 
	 * @param lerro 
	 * @return FitxDatuak con el objeto que se encuentra en la línea
	 */
	public FitxDatuak emanFitxategia(int lerro) {

		return this.modelo.eman_dokum(lerro);
				
	}
	
	/**
	 * Obtiene el objeto seleccionado con el ratón 
	 * @return FitxDatuak con el objeto seleccionado con el ratón
	 */
	public FitxDatuak emanFitxategia() {

		return modelo.eman_dokum(tabla.getSelectedRow());
				
	}
	
	/**
	 * Implementar el menú desplegable con el botón derecho del ratón en la JTable
	 * @param evt 
	 */
	private void eginSoXaguari(java.awt.event.MouseEvent evt) {
	
		 lerro = tabla.rowAtPoint(evt.getPoint());
		 zutabe = tabla.columnAtPoint(evt.getPoint());
		 // Un clic debajo de la última fila o a la derecha de la última columna no cae en ninguna celda.
		 if (lerro < 0 || zutabe < 0)
			 return;
		
		 TableCellRenderer renderer = tabla.getCellRenderer(lerro, zutabe);
	        Component component = tabla.prepareRenderer(renderer, lerro, zutabe);
	        if (component.getBackground() != tabla.getSelectionBackground()) {
	        	tabla.setRowSelectionInterval(lerro, lerro);
	        	tabla.setColumnSelectionInterval(0, 3);
	        }
	         
		if (evt.getButton()==MouseEvent.BUTTON3)
		{
			popup.show(tabla, evt.getX(), evt.getY());	 	
			
		}
		
		if (evt.getClickCount() == 2) {
			 this.fitxategia = emanFitxategia();
			 fitxListener.aukeratuFitx(fitxategia);
			 this.dispose();
			}
		
		
	}
	/**
	 * Realizar y ejecutar una consulta y mostrar los datos
	 * @param sql
	 */
	public void jarriDatuak(String sql) {
		modelo.eguneratuFiltratuta(sql);
		tabla.setPreferredSize(new Dimension(1400, Math.max(400, tabla.getRowCount()*tabla.getRowHeight())));
		TableColumnAdjuster tca = new TableColumnAdjuster(tabla);
        	tca.adjustColumns();
		
	}
	
}
