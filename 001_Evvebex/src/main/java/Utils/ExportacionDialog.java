/*
 * Modal form that gathers the settings for an export: a subcorpus picked from a combo box filled
 * from BD for the given Zertan value, a text code, and an optional sentence count. A caller must
 * register an ExportacionListener before the user presses a button, since both buttons report to
 * it. GUARDAR passes a filled Exportacion and SALIR passes null, and each then disposes the
 * dialog. Pressing the window's close box does nothing.
 */
package Utils;

import Ralronia.BD;

import Evvebex.FormUtility;
import Evvebex.SubCorpus;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ExportacionDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private ExportacionListener exportacionListener;
	/**
	 * Selects which subcorpora BD lists for the combo box.
	 */
	private int Zertan;
	// Datuak subcorpus bat aukeratzeko.
	private JComboBox<SubCorpus> subcorpus;
	private DefaultComboBoxModel<SubCorpus> modeloSubcorpus;
	private JLabel lSubcorpus;
	private JLabel lCodigo;
	private JLabel lCuantas;
	private JTextField cuantas;
	private JTextField codigo;
	
	// Botoiak.
	JButton btnGuardar;
	JButton btnSalir;

	public ExportacionDialog(Frame parent, int Zertan) {
		super(parent, "Observación", true);
		
		this.Zertan = Zertan;
		
		// Evitaremos que se cierre solo al darle a la cruz.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Runs before the list is loaded because it creates modeloSubcorpus, which the loop below
		// fills.
		initComponents();
		Connection con = BD.getConnection();
		ArrayList<SubCorpus> zerrenda = BD.listaSubCorpus2(con, Zertan);		
		
		setSize(600, 300);

		// Clears the model and copies each subcorpus into it in list order, so combo index i
		// matches list element i.
		modeloSubcorpus.removeAllElements();
		for (int i = 0; i < zerrenda.size(); i++) {
			modeloSubcorpus.addElement(zerrenda.get(i));
		}
		subcorpus.setSelectedItem(0);
		
	}

	private void initComponents() {
		JPanel contenedor = new JPanel(new GridBagLayout());
		JPanel controlsPanel = new JPanel(new GridBagLayout());
		JPanel botonesPanel = new JPanel(new GridBagLayout());

		lSubcorpus = new JLabel("     Elija el subcorpus: ");
		modeloSubcorpus = new DefaultComboBoxModel<>();
		subcorpus = new JComboBox<>();
		subcorpus.setModel(modeloSubcorpus);

		lCodigo = new JLabel("     Código del texto: ");
		lCuantas = new JLabel("     Cuantas frases a exportar (vacío=todas): ");
		codigo = new JTextField();
		cuantas = new JTextField();
		Dimension dim = new Dimension();
		dim.width = 150;
		dim.height = 25;
		codigo.setPreferredSize(dim);
		codigo.setMinimumSize(dim);
		cuantas.setPreferredSize(dim);
		cuantas.setMinimumSize(dim);
		
		FormUtility formUtility = new FormUtility();
		// Each form row adds a label and its control, then passes an empty label to addLastField.
		formUtility.addLabel(lSubcorpus, controlsPanel); // Linea 1.
		formUtility.addLabel(subcorpus, controlsPanel);
		formUtility.addLastField(new JLabel(""), controlsPanel);
		
		formUtility.addLabel(lCodigo, controlsPanel); // Linea 2.
		formUtility.addLabel(codigo, controlsPanel);
		formUtility.addLastField(new JLabel(""), controlsPanel);
		
		formUtility.addLabel(lCuantas, controlsPanel); // Linea 3.
		formUtility.addLabel(cuantas, controlsPanel);
		formUtility.addLastField(new JLabel(""), controlsPanel);
		
		
		// The form panel is added to the container first and the button panel after it, which
		// places the buttons below the fields.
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
		formUtility.addLastField(botonesPanel, contenedor);
		add(contenedor);
	}

	public void setExportacionListener(ExportacionListener exportacionListener) {
		this.exportacionListener = exportacionListener;
	}

	private void btnSalirActionPerformed(ActionEvent evt) {
		exportacionListener.aukeratuExportacion(null);
		dispose();
	}

	/**
	 * Reads the subcorpus key from the model entry at the combo's selected index. An empty count
	 * field becomes 0, which the label presents as exporting every sentence. Any other text is
	 * parsed with Integer.valueOf, so text such as 25 gives cuantas 25. Non-numeric or
	 * out-of-range text throws NumberFormatException before the listener is called, and the dialog
	 * then stays open. The code field is passed as typed, including an empty string.
	 */
	private void btnGuardarActionPerformed(ActionEvent evt) {
		Exportacion exportacion = new Exportacion();
		exportacion.setSubcorpus(modeloSubcorpus.getElementAt(subcorpus.getSelectedIndex()).getClave());
		exportacion.setCodigo(codigo.getText());
		if (cuantas.getText().compareTo("")!=0) {
			exportacion.setCuantas(Integer.valueOf(cuantas.getText()));
		} else 
			exportacion.setCuantas(0);
		exportacionListener.aukeratuExportacion(exportacion);
		dispose();
	}
}
