/*
 * Modal dialog for creating or editing an observation type. The constructor keeps the given
 * Observacion and builds a form. With null it makes a new Observacion and hides the key field;
 * otherwise it shows the key, disabled, next to the current name. Aceptar writes the fields into
 * that object and hands it to the close listener, while Cancelar hands over null, so
 * setCloseListener must be called before either button is pressed.
 */
package Evvebex;

import Utils.Observacion;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Behaketa motak sortu edo aldatzeko dialogoa.
 */

public class TipoObservacionDialog  extends JDialog{
	private static final long serialVersionUID = 1L;
	private CloseListenerObser closeListener;
	 
	JTextField clave;
	JTextField nombre; 
	private Observacion observacion;
	JButton btnAceptar, btnCancelar;
		
	/**
	 * Eraikitzailea.
	 * @param parent Una ventana como padre de este dialogo
	 */
	public TipoObservacionDialog(Frame parent, Observacion obser) {
		super(parent,"",true);
		observacion = obser;
		this.setTitle("Mantenimiento de tipos de observación");
		clave = new JTextField();
		// With the window's close box ignored, the dialog ends only through Aceptar or Cancelar,
		// and each of these reports to the listener.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		initComponents();
		// This runs after the pack() inside initComponents, so this fixed size replaces the packed
		// one.
		setSize(600,500);
	}

	/**
	 * Dialogoaren osakaiak marrazteko.
	 */
	private void initComponents() {
		// Panela
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBounds(30,370,180,130);
		JPanel panelBotones = new JPanel(new GridBagLayout());
		panelBotones.setBounds(0,0,180,130);

		// Parametroak
		// Posizioak
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		// Espazioak kanpoan
		constraints.insets = new Insets(10, 10, 10, 10);
		
		JLabel lblClave = new JLabel("Clave");
		JLabel lblNombre = new JLabel("Tipo de observación");
		btnAceptar = new JButton("ACEPTAR");
		btnCancelar = new JButton("CANCELAR");
		clave = new JTextField(30);
		nombre = new JTextField(30);
		
		Dimension dim = clave.getPreferredSize();
		dim.width=100;
		clave.setPreferredSize(dim);

		// Klabeak
		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(lblClave, constraints);
		// The same constraints also place the buttons in their own panel, with Aceptar at column 0
		// and Cancelar at column 1 of row 0.
		panelBotones.add(btnAceptar, constraints);
		constraints.gridx = 1;
		panel.add(clave, constraints);
		panelBotones.add(btnCancelar, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add(lblNombre, constraints);
		constraints.gridx = 1;
		panel.add(nombre, constraints);
		
		constraints.gridx = 0;
		constraints.gridy = 2;
		// Row 2 holds the button panel, centred and spanning both the label and field columns.
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.CENTER;
		panel.add(panelBotones,constraints);
		
		// Titulua
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Tipo de observación"));

		// Atributuetan sartu beharreko baloreak
		if (observacion==null) {
			observacion = new Observacion();
			// A new type gets no key here, and because the hidden field stays empty, Aceptar
			// leaves the key unset.
			clave.setVisible(false);
		} else {
			clave.setEnabled(false);
			clave.setText(String.valueOf(observacion.getClave()));
			nombre.setText(observacion.getObservacion());
		}
		
		// Botoia
		btnAceptar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAceptar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAceptarActionPerformed(evt);
			}
		});
		btnCancelar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCancelar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnCancelar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});
		add(panel);
		pack();
		// Dialoga zentralizatu
		setLocationRelativeTo(null);
	}

	/**
	 * "Aceptar"-a sakatzerakoan egin beharrekoa.
	 * Sartutako datuak behaketan gorde eta listenerrari pasatzen zaizkio
	 * @param evt
	 */
	private void btnAceptarActionPerformed(ActionEvent evt) {
		// An empty key field skips setClave, and any other text must parse as an integer or
		// Integer.valueOf throws NumberFormatException.
		if (clave.getText().compareTo("")!=0) observacion.setClave(Integer.valueOf(clave.getText()));
		observacion.setObservacion(nombre.getText());
		closeListener.itxi(observacion);
		dispose();
	}
	
	public void setCloseListener(CloseListenerObser listener) {
			this.closeListener = listener;
	}
	
	private void btnCancelarActionPerformed(ActionEvent evt) {
		// Null tells the listener that nothing was saved.
		closeListener.itxi(null);
		dispose();
	}
}
