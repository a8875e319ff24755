/*
 * Shows a fixed-size dialog with one line-wrapping text area preloaded with the given text.
 * Aceptar only hides it, and getRespuesta then returns whatever the text area holds.
 */
package MisaRio;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Editar extends JDialog {
	private static final long serialVersionUID = 1L;
	
	String Texto = "";
	private JTextArea TA1;
	
	public Editar(Frame parent, boolean modal, String TextoADividir) {
		super(parent, modal);
		Texto = TextoADividir;
		initComponents();
		setSize(600,500);
		this.setResizable(false);
		this.setTitle("Editar");
		this.setLocation(350,150);
		Image icono = Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif");
		this.setIconImage(icono);
		// For a modal dialog this blocks until Aceptar hides it, so getRespuesta can be read as
		// soon as the constructor returns.
		this.setVisible(true);
	}
	
	public JDialog getThis(){
		return this;
	}	
	
	public String getRespuesta(){
		// Returns the text as typed, including the user's own line breaks; line wrapping inserts
		// none.
		return this.TA1.getText();
	}
	
	public void initComponents() {
		TA1 = new JTextArea(Texto);
		TA1.setLineWrap(true);
		JLabel Label1 = new JLabel("Modifique el contenido");
		JButton Boton1 = new JButton("Aceptar");
		JPanel PanelPrincipal = new JPanel();
		PanelPrincipal.setLayout(null);
		PanelPrincipal.setBounds(1, 1, 600, 400);
		Label1.setBounds(5, 5,400, 30);
		JScrollPane jsp1 = new JScrollPane(TA1);
		jsp1.setBounds(40, 40, 500, 300);
		Boton1.setBounds(280, 350, 100, 40);
		PanelPrincipal.add(Label1);
		PanelPrincipal.add(jsp1);
		PanelPrincipal.add(Boton1);
		
		getContentPane().add(PanelPrincipal);

		Boton1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				getThis().setVisible(false);
			}
		});
	}
}
