/*
 * Modal form for writing an observation: the user picks a type from a combo box filled from
 * BD.tiposObservacion and types free text. GUARDAR builds an Observacion holding the chosen type's
 * key and the typed text and passes it to the registered ObservacionListener. SALIR passes null
 * instead, and both buttons then dispose the dialog. A listener must therefore be set before
 * either button is pressed, and the window's close box does nothing.
 */
package Utils;

import Ralronia.BD;

import Evvebex.FormUtility;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ObservacionDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private ObservacionListener observacionListener;
	
	// Datuak Observacion bat aukeratzeko.
	private JComboBox<Observacion> tipos;
	private DefaultComboBoxModel<Observacion> modeloTipos;
	private JLabel lTipo;
	private JLabel lObservacion;
	private JTextArea textoObservacion;
	
	// Botoiak.
	JButton btnGuardar;
	JButton btnSalir;

	public ObservacionDialog(Frame parent) {
		super(parent, "Observación", true);
		
		// Evitaremos que se cierre solo al darle a la cruz.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Must run before the types are loaded, because it creates modeloTipos, which the loop
		// below fills.
		initComponents();
		ArrayList<Observacion> zerrenda = BD.tiposObservacion();
		
		setSize(600, 300);

		// Clears the model and copies each type in list order, so combo index i matches list
		// element i.
		modeloTipos.removeAllElements();
		for (int i = 0; i < zerrenda.size(); i++) {
			modeloTipos.addElement(zerrenda.get(i));
		}
		tipos.setSelectedItem(0);
		
	}

	private void initComponents() {
		JPanel contenedor = new JPanel(new GridBagLayout());
		JPanel controlsPanel = new JPanel(new GridBagLayout());
		JPanel botonesPanel = new JPanel(new GridBagLayout());

		lTipo = new JLabel("     Elija el tipo de observación: ");
		modeloTipos = new DefaultComboBoxModel<>();
		tipos = new JComboBox<>();
		tipos.setModel(modeloTipos);
		
		lObservacion = new JLabel("     Escriba la observación: ");
		textoObservacion = new JTextArea();
		Dimension dim = new Dimension();
		dim.width = 400;
		dim.height = 100;
		// Fixing the area at 400 by 100 and turning on line wrapping keeps long observations
		// within that width instead of widening the form.
		textoObservacion.setPreferredSize(dim);
		textoObservacion.setMinimumSize(dim);
		textoObservacion.setLineWrap(true);
		
		FormUtility formUtility = new FormUtility();
		formUtility.addLabel(lTipo, controlsPanel); // Linea 1.
		formUtility.addLabel(tipos, controlsPanel);
		formUtility.addLastField(new JLabel(""), controlsPanel);
		
		// The second row pairs the label with the text area itself; it is not placed in a scroll
		// pane.
		formUtility.addLabel(lObservacion, controlsPanel); // Linea 2.
		formUtility.addLabel(textoObservacion, controlsPanel);
		formUtility.addLastField(new JLabel(""), controlsPanel);
		
		formUtility.addLastField(controlsPanel, contenedor); //Se añade a la ventana.

		// BOTONES
		btnGuardar = new JButton();
		btnSalir = new JButton();

		btnGuardar.setIcon(Utils.createImageIcon("../icons/save_01.png"));
		btnGuardar.setText("GUARDAR");
		btnGuardar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnGuardar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnGuardar.setMnemonic(KeyEvent.VK_ENTER);
		btnGuardar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnGuardarActionPerformed(evt);
			}
		});

		btnSalir.setIcon(Utils.createImageIcon("../icons/close_01.png"));
		btnSalir.setText("SALIR");
		btnSalir.setHorizontalTextPosition(SwingConstants.CENTER);
		btnSalir.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnSalir.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				btnSalirActionPerformed(evt);
			}
		});

		botonesPanel.add(btnGuardar);
		botonesPanel.add(btnSalir);
		// The form panel is added first and the buttons after it, which places the buttons below
		// the fields.
		formUtility.addLastField(botonesPanel, contenedor);
		add(contenedor);
	}

	public void setObservacionListener(ObservacionListener observacionListener) {
		this.observacionListener = observacionListener;
	}

	private void btnSalirActionPerformed(ActionEvent evt) {
		observacionListener.aukeratuObservacion(null);
		dispose();
	}

	/**
	 * The result's clave is the key of the chosen type, read from the model at the selected index,
	 * not the key of a stored observation. Its frase and tipo keep their default of 0, and the
	 * text is passed as typed, empty included.
	 */
	private void btnGuardarActionPerformed(ActionEvent evt) {
		Observacion observacion = new Observacion();
		observacion.setClave(modeloTipos.getElementAt(tipos.getSelectedIndex()).getClave());
		observacion.setObservacion(textoObservacion.getText());
		observacionListener.aukeratuObservacion(observacion);
		dispose();
	}
}
