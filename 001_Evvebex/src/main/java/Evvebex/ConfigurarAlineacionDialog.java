/*
 * Modal dialog where the user chooses whether texts are aligned by sentences or by paragraphs,
 * stored under the BD key "tipoAlineacion" as "0" or "1". On opening it reads the key, creates it
 * with "0" when the lookup yields "-1", and preselects the matching radio button. Aceptar writes
 * the choice back and closes the dialog.
 */
package Evvebex;

import Ralronia.BD;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class ConfigurarAlineacionDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	JRadioButton check1 = new JRadioButton("Alinear por frases", false);
	JRadioButton check2 = new JRadioButton("Alinear por párrafos", false);
	JButton btnAceptar;

	public ConfigurarAlineacionDialog(Frame parent) {
		super(parent, "Alineación:", true);
		// Closing the window does nothing, so the dialog only closes through Aceptar, which always
		// saves a value.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		initComponents();
		this.setSize(300,300);
	}

	private void initComponents() {
		JPanel pcheckers = new JPanel();
		pcheckers.setBounds(30, 370, 180, 130);

		// The group makes the two options exclusive, so selecting one clears the other.
		ButtonGroup grupo = new ButtonGroup();
		grupo.add(check1);
		grupo.add(check2);

		JLabel tituloradios = new JLabel(
				"Seleccione la forma en la que desea alinear los textos");
		
		Dimension dimcheck = check1.getPreferredSize();
		Dimension dimcheck2 = check1.getPreferredSize();
		Dimension dimTit = tituloradios.getPreferredSize();
		// Each item is 200 pixels wide, so the panel's default FlowLayout cannot fit two of them
		// on one line in the 300-pixel dialog and they stack.
		dimcheck.width = 200;
		dimcheck.height = 25;
		dimTit.width = 200;
		dimTit.height = 50;
		dimcheck2.width = 200;
		dimcheck2.height = 75;
		tituloradios.setPreferredSize(dimTit);
		check1.setPreferredSize(dimcheck);
		check2.setPreferredSize(dimcheck);
		JLabel hutsune = new JLabel("");
		hutsune.setPreferredSize(dimTit);

		pcheckers.add(tituloradios);
		pcheckers.add(check1);
		pcheckers.add(check2);
		pcheckers.add(hutsune);

		btnAceptar = new JButton("ACEPTAR");
		btnAceptar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAceptar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAceptar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAceptarActionPerformed(evt);
			}
		});
		pcheckers.add(btnAceptar);
		
		this.add(pcheckers);
		
		String tipo = BD.consultarGiltza("tipoAlineacion");

		if (tipo.equals("-1")) {
			BD.sortuGiltza("tipoAlineacion", "0");
			tipo = "0";
		}

		// Any stored value other than "0" selects paragraph alignment.
		if (tipo.equals("0")) {
			check1.setSelected(true);
		} else {
			check2.setSelected(true);
		}
	}

	private void btnAceptarActionPerformed(ActionEvent evt) {
		if (check1.isSelected()){
			BD.eguneratuGiltza("tipoAlineacion", "0");
		}else{
			BD.eguneratuGiltza("tipoAlineacion", "1");
		}
		dispose();
	}
}
