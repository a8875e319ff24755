/*
 * Modal dialog for adding or editing one Konfigurazio entry, a language, mode or genre chosen by
 * Zer, with a name and a display name. A null Konfigurazio puts it in add mode with a fresh
 * object, while a non-null one is shown for editing with the name locked. Aceptar copies both
 * fields into that object and hands it to the CloseListenerConf, and Cancelar hands it null. Both
 * buttons then dispose the dialog, so setCloseListener must be called before the user can press
 * either one.
 */
package Evvebex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ConfiguracionDialog extends JDialog { 

    private static final long serialVersionUID = 1L;
    private CloseListenerConf closeListener;
    JTextField clave = new JTextField();
    JTextField nombre;
    JTextField nombreMostrar;
    /**
     * Uses 0 for languages, 1 for modes and 2 for genres; any other value leaves the title and the
     * border text empty.
     */
    private int Zer; // lengoaia, generoa ala eredua mantentzen jakiteko
	private Konfigurazio konfigurazioa; // interfaziari bistaratzeko bidaltzen den konfigurazioa
	JButton btnAceptar;
	JButton btnCancelar;
	
	public ConfiguracionDialog(Frame parent, int Zer, Konfigurazio konfig) {
		super(parent, "", true);
		this.Zer = Zer;
		// Both fields are set before initComponents runs, because it reads them for the border
		// title and to choose between add and edit mode.
		this.konfigurazioa = konfig;
		switch (Zer) {
		case 0:
			setTitle("Mantenimiento de idiomas");
			break;
		case 1:
			setTitle("Mantenimiento de modos");
			break;
		case 2:
			setTitle("Mantenimiento de generos");
			break;
		default:
			break;
		}

		// The window's close button is ignored, so the only way out is one of the two buttons, and
		// each of them notifies the listener.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		initComponents();
		this.setSize(450, 300);
	}

	private void initComponents() {

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBounds(30, 370, 180, 130);
		JPanel panelBotones = new JPanel(new GridBagLayout());
		panelBotones.setBounds(0, 0, 180, 130);

		// One constraints object is reused for both panels, so the two buttons take cells (0,0)
		// and (1,0) of panelBotones.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(10, 10, 10, 10);
		
		// labels
		JLabel lblNombre = new JLabel("Nombre");
		JLabel lblNombreMostrar = new JLabel("Nombre para mostrar");

		// buttons
		btnAceptar = new JButton("ACEPTAR");
		btnCancelar = new JButton("CANCELAR");

		nombre = new JTextField(30);
		nombreMostrar = new JTextField(30);
		Dimension dim = nombre.getPreferredSize();
		// Only nombre is narrowed to 100 pixels; nombreMostrar keeps the preferred width that
		// comes from its 30 columns.
		dim.width = 100;
		nombre.setPreferredSize(dim);

		// fila 1 botoien kokapena
		constraints.gridx = 0;
		constraints.gridy = 0;
		panel.add(lblNombre, constraints);
		panelBotones.add(btnAceptar, constraints);
		constraints.gridx = 1;
		panel.add(nombre, constraints);
		panelBotones.add(btnCancelar, constraints);
		
		
		// fila 2 botoien kokapena		 
		constraints.gridx = 0;
		constraints.gridy = 1;
		panel.add(lblNombreMostrar, constraints);
		constraints.gridx = 1;
		panel.add(nombreMostrar, constraints);

		// fila 3 botoientzako panelaren kokapena
		constraints.gridx = 0;
		constraints.gridy = 2;
		// The button panel spans both columns and is centred under the fields.
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.CENTER;
		panel.add(panelBotones, constraints);


		String titulo = "";
		switch (Zer) {
		case 0:
			titulo = "Datos del idioma";
			break;
		case 1:
			titulo = "Datos del modo";
			break;
		case 2:
			titulo = "Datos del genero";
			break;
		default:
			break;
		}
		// markoaren hornitzeak
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), titulo));
		
		if (konfigurazioa == null) {
			// gehitzeak
			konfigurazioa = new Konfigurazio();
		} else {
			// In edit mode the name cannot be changed; only the display name stays editable.
			nombre.setEnabled(false);
			nombre.setText(konfigurazioa.getIzena());
			nombreMostrar.setText(konfigurazioa.getErakustekoIzena());
		}
		// botoien parte grafikoa
		btnAceptar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAceptar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAceptar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAceptarActionPerformed(evt);
			}
		});

		btnCancelar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnCancelar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnCancelar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelarActionPerformed(evt);
			}
		});


		this.add(panel);

		this.pack();

		this.setLocationRelativeTo(null);			
	}
	/**
	 * Aceptar botoiaren ekintza, konfigurazioa entzuleari bidaltzen zaio.
	 * @param evt
	 */
	private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
		// The Konfigurazio passed to the constructor is updated in place, so the caller's object
		// holds the new values too.
		konfigurazioa.setIzena(this.nombre.getText());
		konfigurazioa.setErakustekoIzena(this.nombreMostrar.getText());
		closeListener.itxi(konfigurazioa);//konfigurazioa bueltatu
		dispose();
	}

	/*
	 * Leihoa ixtean konfigurazioa jasoko duen entzulea ezartzen du.
	 */
	public void setCloseListener(CloseListenerConf listener) {
		closeListener = listener;
	}
	/**
	 * Cancelar botoiaren ekintza, leihotik ateratzen da
	 * @param evt
	 */
	private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
		// A null argument tells the listener the dialog was cancelled; the Konfigurazio is left
		// untouched.
		closeListener.itxi(null);
		dispose();
	}

}
