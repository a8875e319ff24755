package Evvebex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Testuaren formatua (mota) aukeratzeko dialogoa.
 */

public class TipoDialog  extends JDialog{
	private static final long serialVersionUID = 1L;
	private TipoListener tipoListener;
	 
	JRadioButton check1 = new JRadioButton( "Titulo                     ", true );
	JRadioButton check2 = new JRadioButton( "Titulo + Subtitulo", false );
	JRadioButton check3 = new JRadioButton( "Nada                      ", false );
	JButton btnAceptar;
		
	/**
	 * Eraikitzailea.
	 * @param parent Una ventana como padre de este dialogo
	 */
	public TipoDialog(Frame parent) {
		// Modal: showing the dialog blocks the caller until dispose.
		super(parent,"Escoger la opción correcta:",true);
		// The window's close button does nothing. ACEPTAR is the only way out, so the listener
		// always receives a choice.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		initComponents();
		setSize(300,300);
	}

	/**
	 * Dialogoaren osakaiak marrazteko.
	 */
	private void initComponents() {
		// Panela: check-a
		JPanel pcheckers = new JPanel();
		pcheckers.setBounds(30,370,180,130);
		
		// Botoi taldea
		ButtonGroup grupo = new ButtonGroup();
		grupo.add( check1 );
		grupo.add( check2 );
		grupo.add( check3 );
		
		JLabel tituloradios = new JLabel("Seleccione el formato del texto");
		Dimension dimcheck = check1.getPreferredSize();
		Dimension dimcheck2 = check1.getPreferredSize();
		Dimension dimTit = tituloradios.getPreferredSize();
		dimcheck.width=200;
		dimcheck.height=25;
		dimTit.width=200;
		dimTit.height=50;
		dimcheck2.width=200;
		dimcheck2.height=75;

		tituloradios.setPreferredSize(dimTit);
		check1.setPreferredSize(dimcheck);
		check2.setPreferredSize(dimcheck);
		check3.setPreferredSize(dimcheck);
		JLabel hutsune = new JLabel("");
		// The blank label fills a line of its own. JPanel lays out with FlowLayout, and two
		// 200-wide items do not fit in a 300-wide dialog, so every item wraps onto its own line
		// and the button lands below.
		hutsune.setPreferredSize(dimTit);

		// checkak gehitu pcheckers panelera
		// Layout-a: FlowLayout
		pcheckers.add(tituloradios);
		pcheckers.add(check1);
		pcheckers.add( check2 );
	 	pcheckers.add( check3 );
	 	pcheckers.add(hutsune);
		
		// Botoia
		btnAceptar = new JButton("ACEPTAR");	
		btnAceptar.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAceptar.setVerticalTextPosition(SwingConstants.BOTTOM);
		btnAceptar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAceptarActionPerformed(evt);
			}
		});
		pcheckers.add(btnAceptar);
		
		add(pcheckers);
	}

	/**
	 * "Aceptar"-a sakatzerakoan egin beharrekoa.
	 * JRadio botoietan klik eginda ikusi beharko da zein aukeratu duen erabiltzaileak
	 * @param evt
	 */
	private void btnAceptarActionPerformed(ActionEvent evt) {
	 
		// 1 means Titulo, 2 means Titulo + Subtitulo, and anything else reports 3. setTipoListener
		// must be called before the button is pressed.
		if (check1.isSelected()) {
			tipoListener.aukeratuMota(1);			
		}else if(check2.isSelected()) {
			tipoListener.aukeratuMota(2);
		}else {
			tipoListener.aukeratuMota(3);
		}
		dispose();
	}
	
	
	public void setTipoListener(TipoListener tipoListener) {
		this.tipoListener=tipoListener;
	}
	 
}
