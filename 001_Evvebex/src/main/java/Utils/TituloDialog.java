/*
 * Modal form for entering a title and choosing whether it is a main or a secondary title. It
 * reuses Observacion as its value type. The combo lists two fixed entries with keys 1 and 2, and
 * GUARDAR sends an Observacion, whose clave is the chosen key and whose text is the title, to the
 * ObservacionListener; SALIR sends null. Both buttons dispose the dialog and the close box does
 * nothing, so a listener must be set before either button is pressed.
 */
package Utils;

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

public class TituloDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private ObservacionListener observacionListener;
	
	// Datuak Observacion bat aukeratzeko.
	private JComboBox<Observacion> tipos;
	private DefaultComboBoxModel<Observacion> modeloTipos;
	private JLabel lTipo;
	private JLabel lTitulo;
	private JTextArea textoTitulo;
	
	// Botoiak.
	JButton btnGuardar;
	JButton btnSalir;

	public TituloDialog(Frame parent) {
		super(parent, "Titulo", true);
		
		// Evitaremos que se cierre solo al darle a la cruz.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Must run before the entries are added, because it creates modeloTipos.
		initComponents();
		// The two title types are built in code rather than read from BD: key 1 labelled as the
		// main title and key 2 as the secondary one. Their toString returns that label, which is
		// what the combo displays.
		ArrayList<Observacion> zerrenda = new ArrayList<Observacion>();
		zerrenda.add(new Observacion());
		zerrenda.get(0).setClave(1);
		zerrenda.get(0).setObservacion("Título Principal");
		zerrenda.add(new Observacion());
		zerrenda.get(1).setClave(2);
		zerrenda.get(1).setObservacion("Título Secundario");
		
		setSize(600, 300);

		// Clears and then fills the model in list order, so combo index 0 is the main title and
		// index 1 is the secondary title.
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

		lTipo = new JLabel("     Elija el tipo de título: ");
		modeloTipos = new DefaultComboBoxModel<>();
		tipos = new JComboBox<>();
		tipos.setModel(modeloTipos);
		
		lTitulo = new JLabel("     Escriba el título: ");
		textoTitulo = new JTextArea();
		Dimension dim = new Dimension();
		dim.width = 400;
		dim.height = 100;
		// Fixing the area at 400 by 100 and turning on line wrapping keeps a long title within
		// that width instead of widening the form.
		textoTitulo.setPreferredSize(dim);
		textoTitulo.setMinimumSize(dim);
		textoTitulo.setLineWrap(true);
		
		FormUtility formUtility = new FormUtility();
		formUtility.addLabel(lTipo, controlsPanel); // Linea 1.
		formUtility.addLabel(tipos, controlsPanel);
		formUtility.addLastField(new JLabel(""), controlsPanel);
		
		formUtility.addLabel(lTitulo, controlsPanel); // Linea 2.
		formUtility.addLabel(textoTitulo, controlsPanel);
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
	 * Choosing the second entry, for example, gives clave 2 with the typed title as its text. The
	 * text is passed as typed, an empty string included.
	 */
	private void btnGuardarActionPerformed(ActionEvent evt) {
		Observacion titulo = new Observacion();
		titulo.setClave(modeloTipos.getElementAt(tipos.getSelectedIndex()).getClave());
		titulo.setObservacion(textoTitulo.getText());
		observacionListener.aukeratuObservacion(titulo);
		dispose();
	}
}
