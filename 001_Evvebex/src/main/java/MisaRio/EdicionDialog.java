/*
 * Shows a fixed-size dialog of stacked text panes where one text is edited or split in two, then
 * rebuilds the result in getRespuesta. The constructor builds the panes through initComponents. In
 * theatre mode (Zertan equal to TEATRO), SortuTestuak and kodifikatu first parse the marked-up
 * speech or stage comment into one pane per dialogue or comment piece. Textos, Scrolles and
 * Etiquetas are parallel by index, and so is tipos in theatre mode. In split mode every original
 * pane is followed by a gray, empty continuation pane, and getRespuesta wraps the panes back in
 * the same tags.
 */
package MisaRio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import Evvebex.Constantes;

public class EdicionDialog extends JDialog{
	private static final long serialVersionUID = 1L;
	Font cursiva = new Font("Tahoma", Font.ITALIC,12);
	private int Zertan, Eragiketa;
	String Texto = "";
	/**
	 * Panes in screen order; each pane's scroll pane and label sit at the same index in Scrolles
	 * and Etiquetas.
	 */
	private ArrayList<JTextPane> Textos;
	private ArrayList<JScrollPane> Scrolles;
	private ArrayList<JLabel> Etiquetas;
	/**
	 * Filled only in theatre mode: true where the pane at the same index holds a stage comment,
	 * which getRespuesta wraps in a stage tag.
	 */
	private ArrayList<Boolean> tipos;
	/**
	 * Set by SortuTestuak when the whole text opens with a stage tag instead of a speech.
	 */
	private boolean esComentario;
	/**
	 * Speaker name parsed by kodifikatu without its trailing colon; getRespuesta writes it back in
	 * upper case.
	 */
	private String personaje;
	Dimension tamaina;
	
	public EdicionDialog(Frame parent, boolean modal, String Texto, int Eragiketa, int Zertan) {
		super(parent, modal);
		this.Eragiketa = Eragiketa;
		this.Texto = Texto;
		this.Zertan = Zertan;
		initComponents();
		setSize(600,600);
		this.setResizable(false);
		tamaina = new Dimension(300,60);
		if(Eragiketa == Constantes.EDITAR) {
			this.setTitle("Editar texto");
		} else {
			this.setTitle("Dividir texto");
		}
		this.setLocation(350,150);
		Image icono = Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif");
		this.setIconImage(icono);
		// For a modal dialog this call blocks until Aceptar hides the window, so the caller can
		// read getRespuesta as soon as the constructor returns.
		this.setVisible(true);
	}

	public JDialog getThis(){
		return this;
	}
	
	public ArrayList<String> getRespuesta(){
		ArrayList<String> Emaitzak = new ArrayList<String>();
		String intervencion = "";
	
		// Any Zertan but TEATRO returns the raw pane texts without markup, one entry per pane in
		// order.
		if(Zertan != Constantes.TEATRO) {
			for(int i = 0; i < this.Textos.size();i++) {
				Emaitzak.add(this.Textos.get(i).getText());
			}
			return Emaitzak;
		} 
		
		// A speech is rebuilt as one sp element that opens with the speaker. In split mode the
		// panes alternate original and continuation, so a step of 2 reads only the originals.
		if(!esComentario) {
			intervencion = "<sp>"+"<speaker>";
			intervencion += this.personaje.toUpperCase()+":";
			intervencion += "</speaker>";
			int zenbanaka = 1;
			if(Eragiketa == Constantes.DIVIDIR) {
				zenbanaka = 2;
			}
			for(int i = 0 ; i < this.Textos.size() ; i+=zenbanaka) {
				if(this.tipos.get(i)) {
					intervencion += "<stage type=\"mixed\">";
					intervencion += this.Textos.get(i).getText();
					intervencion += "</stage>";
				} else {
					intervencion += this.Textos.get(i).getText();
				}
			}
			intervencion += "</sp>";
			Emaitzak.add(intervencion);
			// The second speech gathers the odd-index continuation panes and skips empty ones, but
			// it is still added when all of them are empty. Example: panes [comment, cont.,
			// dialogue, cont.] give a first speech of stage(pane 0) plus pane 2, and a second
			// speech of panes 1 and 3.
			if(Eragiketa == Constantes.DIVIDIR) {
				intervencion = "<sp>"+"<speaker>";
				intervencion += this.personaje.toUpperCase()+":";
				intervencion += "</speaker>";
				for(int i = 1 ; i < this.Textos.size() ; i+= 2) {
					if(!this.Textos.get(i).getText().equals("")) {
						if(this.tipos.get(i)) {
							intervencion += "<stage type=\"mixed\">";
							intervencion += this.Textos.get(i).getText();
							intervencion += "</stage>";
						} else {
							intervencion += this.Textos.get(i).getText();
						}
					}
				}
				intervencion += "</sp>";
				Emaitzak.add(intervencion);
			}
		} else {
			// A lone comment returns one plain stage element, plus a second one only when its
			// continuation pane holds text.
			Emaitzak.add("<stage>"+this.Textos.get(0).getText()+"</stage>");
			if(this.Eragiketa == Constantes.DIVIDIR) {
				if(!this.Textos.get(1).getText().equals("")) {
					Emaitzak.add("<stage>"+Textos.get(1).getText()+"</stage>");
				}
			}
		} 
		
		return Emaitzak;
	}
	
	public void initComponents(){
		Textos = new ArrayList<JTextPane>();
		Scrolles = new ArrayList<JScrollPane>();
		Etiquetas = new ArrayList<JLabel>();
		tipos = new ArrayList<Boolean>();
		// Theatre text is split into several panes. Other text gets one pane, with a gray
		// continuation pane below it when splitting.
		if(this.Zertan==Constantes.TEATRO){
			SortuTestuak(Texto);
		} else {
			this.Textos.add(new JTextPane());
			this.Textos.get(0).setText(Texto);
			this.Scrolles.add(new JScrollPane(Textos.get(0)));
			this.Scrolles.get(0).setBounds(110,40,450,60);
			this.Etiquetas.add(new JLabel("Modifique el texto:"));
			this.Etiquetas.get(0).setBounds(5, 40,90, 40);
			if(Eragiketa == Constantes.DIVIDIR) {
				this.Textos.add(new JTextPane());
				this.Textos.get(1).setText("");
				this.Textos.get(1).setBackground(Color.LIGHT_GRAY);
				this.Scrolles.add(new JScrollPane(Textos.get(1)));
				this.Scrolles.get(1).setBounds(110,110,450,60);
				this.Etiquetas.add(new JLabel("Continuación:"));
				this.Etiquetas.get(1).setBounds(5, 110,90, 40);
			}
		} 
		JButton Boton1 = new JButton("Aceptar");
		JPanel PanelPrincipal = new JPanel();
		PanelPrincipal.setLayout(null);
		// At least 800 pixels, and tall enough to scroll down to the button below the last row.
		int altuera = Math.max(800, 100+(70*this.Textos.size()));
		PanelPrincipal.setSize(500, altuera);
		PanelPrincipal.setPreferredSize(new Dimension(500, altuera));
		PanelPrincipal.setMaximumSize(new Dimension(500, altuera));
		// Rows are 70 pixels apart starting at y=40, so the button lands just below the last row;
		// with 3 panes it sits at y=250.
		Boton1.setBounds(240, (40+(70*this.Textos.size())), 100, 40);
		for(int i=0;i<this.Textos.size();i++){
			this.Scrolles.get(i).setAlignmentX(0.5f);
			PanelPrincipal.add(Scrolles.get(i));
			PanelPrincipal.add(Etiquetas.get(i));
		}
		PanelPrincipal.add(Boton1);
		
		JScrollPane SP = new JScrollPane(PanelPrincipal);
		SP.setBounds(50,50,710,300);
		getContentPane().add(SP);
		// Aceptar only hides the dialog, which ends the blocking setVisible call in the
		// constructor; the panes keep their text for getRespuesta.
		Boton1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				getThis().setVisible(false);
			}
		});
	}
	
	/**
	 * Picks the parse by whether the text opens with a stage tag at index 0; a stage tag found
	 * later belongs to a speech.
	 */
	private void SortuTestuak(String testu){
	
		int pos = testu.indexOf("<stage");
		if(pos==0){//Comentario
			this.esComentario = true;
			this.tipos.add(true);
			this.Textos.add(new JTextPane());
			
			int pos2 = testu.indexOf("</stage>");
			Textos.get(0).setFont(cursiva);
			Textos.get(0).setText(Texto.substring(0, pos2));
			this.Scrolles.add(new JScrollPane(Textos.get(0)));
			this.Scrolles.get(0).setBounds(110,40,450,60);
			this.Etiquetas.add(new JLabel("Comentario:"));
			this.Etiquetas.get(0).setBounds(5, 40,90, 40);
			if(this.Eragiketa == Constantes.DIVIDIR) {
				this.tipos.add(true);
				this.Textos.add(new JTextPane());
				this.Textos.get(1).setText("");
				this.Textos.get(1).setFont(cursiva);
				this.Textos.get(1).setBackground(Color.LIGHT_GRAY);
				this.Scrolles.add(new JScrollPane(Textos.get(1)));
				this.Scrolles.get(1).setBounds(110,110,450,60);
				this.Etiquetas.add(new JLabel("Continuación:"));
				this.Etiquetas.get(1).setBounds(5, 110,90, 40);
			}
			pos = testu.indexOf("</stage>");
			// Skips the 7 characters of "<stage>", so the pane ends up with only the comment
			// between the tags and this replaces the text set above.
			String tarteko = testu.substring(7,pos);
			this.Textos.get(0).setText(tarteko);
		} else {
			this.esComentario = false;
			// Cuts from just after the first '>' up to "</sp>", dropping the opening sp tag and
			// leaving the speaker tag and the speech body for kodifikatu.
			pos = testu.indexOf(">");
			int pos2 = testu.indexOf("</sp>");
			String tarteko = testu.substring(pos+1,pos2);
			this.kodifikatu(tarteko);
		}
	}
	
	/**
	 * Breaks a speech body into panes in order, creating plain dialogue panes and italic comment
	 * panes as they occur. zenbat is the index of the next pane in every parallel list.
	 */
	private void kodifikatu(String esaldi){
		String tarteko;
		int fin;
		boolean puntuaDu;
		
		//Lo primero que hay que hacer es averiguar quién es el que habla
		int inicio = esaldi.indexOf("<speaker>");
		fin = esaldi.indexOf("</speaker");
		// Skips the 9 characters of "<speaker>" and drops the character just before "</speaker",
		// which matches the colon that getRespuesta appends after the name.
		this.personaje = esaldi.substring(inicio+9,fin-1);
		// Skips the 10 characters of "</speaker>" to reach the first piece of speech.
		String resto = esaldi.substring(fin+10);
		int zenbat = 0;
		//Puede haber varios casos a la hora de interpretar
		while(resto.length()>0){
			//Se buscan otras anotaciones dentro de la intervención
			int komentarioa = resto.indexOf("<stage");
			// Dialogue comes before the next stage tag. That prefix becomes a pane, and resto is
			// cut back to start at the tag, so the next pass takes the comment branch.
			if(komentarioa>0){
				this.tipos.add(false);
				this.Textos.add(new JTextPane());
				this.Textos.get(zenbat).setText(resto.substring(0, komentarioa));
				this.Scrolles.add(new JScrollPane(Textos.get(zenbat)));
				this.Scrolles.get(zenbat).setBounds(110,40+(70*zenbat),450,60);
				this.Etiquetas.add(new JLabel("Dialogo "+this.personaje.toUpperCase()+":"));
				this.Etiquetas.get(zenbat).setBounds(5, 40+(70*zenbat),90, 40);
				resto = resto.substring(komentarioa);
				zenbat++;
				if(this.Eragiketa == Constantes.DIVIDIR) {
					this.tipos.add(false);
					this.Textos.add(new JTextPane());
					this.Textos.get(zenbat).setText("");
					this.Textos.get(zenbat).setBackground(Color.LIGHT_GRAY);
					this.Scrolles.add(new JScrollPane(Textos.get(zenbat)));
					this.Scrolles.get(zenbat).setBounds(110,40+(70*zenbat),450,60);
					this.Etiquetas.add(new JLabel("Continuación:"));
					this.Etiquetas.get(zenbat).setBounds(5, 40+(70*zenbat),90, 40);
					zenbat++;
				}
			}else{
				//aqui tendriamos resto que comienza por una anotacion
				//es decir que sera un comentario o un accion
				if(komentarioa==0){
					this.tipos.add(true);
					fin = resto.indexOf("</stage>.");
					puntuaDu = true;
					// Only a period right after this comment's own closing tag counts.
					if(fin==-1 || fin!=resto.indexOf("</stage>")){
						fin = resto.indexOf("</stage>");
						puntuaDu = false;
					}
					// A comment with no closing tag runs to the end of the speech.
					if(fin == -1) {
						resto += "</stage>";
						fin = resto.indexOf("</stage>");
					}
					// Skips 20 characters, the length of the <stage type="mixed"> tag that
					// getRespuesta writes, so this branch expects that exact opening tag.
					tarteko = resto.substring(20,fin);
					//Editorera pasa
					this.Textos.add(new JTextPane());
					this.Textos.get(zenbat).setText(tarteko);
					this.Textos.get(zenbat).setFont(cursiva);
					this.Scrolles.add(new JScrollPane(Textos.get(zenbat)));
					this.Scrolles.get(zenbat).setBounds(110,40+(70*zenbat),450,60);
					this.Etiquetas.add(new JLabel("Comentario:"));
					this.Etiquetas.get(zenbat).setBounds(5, 40+(70*zenbat),90, 40);
					zenbat++;
					if(this.Eragiketa == Constantes.DIVIDIR) {
						this.tipos.add(true);
						this.Textos.add(new JTextPane());
						this.Textos.get(zenbat).setText("");
						this.Textos.get(zenbat).setFont(cursiva);
						this.Textos.get(zenbat).setBackground(Color.LIGHT_GRAY);
						this.Scrolles.add(new JScrollPane(Textos.get(zenbat)));
						this.Scrolles.get(zenbat).setBounds(110,40+(70*zenbat),450,60);
						this.Etiquetas.add(new JLabel("Continuación:"));
						this.Etiquetas.get(zenbat).setBounds(5, 40+(70*zenbat),90, 40);
						zenbat++;
					}
					// Any text after the closing tag is kept for the next pass; when a period
					// follows the tag, the period is consumed along with it.
					if(resto.length()>(fin+8)){
						if(puntuaDu){
							resto = resto.substring(fin+9);
						} else{
							resto = resto.substring(fin+8);
						}
					} else {
						resto = "";
					}
				} else {
					//Aquí ya tendremos un diálogo simple y sin microacciones / comentarios dentro
					this.tipos.add(false);
					// No stage tag remains, so the rest becomes one last dialogue pane and the
					// loop ends.
					this.Textos.add(new JTextPane());
					this.Textos.get(zenbat).setText(resto);
					this.Scrolles.add(new JScrollPane(Textos.get(zenbat)));
					this.Scrolles.get(zenbat).setBounds(110,40+(70*zenbat),450,60);
					this.Etiquetas.add(new JLabel("Dialogo "+this.personaje.toUpperCase()+":"));
					this.Etiquetas.get(zenbat).setBounds(5, 40+(70*zenbat),90, 40);
					resto = "";
					zenbat++;
					if(this.Eragiketa == Constantes.DIVIDIR){
						this.tipos.add(false);
						this.Textos.add(new JTextPane());
						this.Textos.get(zenbat).setText("");
						this.Textos.get(zenbat).setBackground(Color.LIGHT_GRAY);
						this.Scrolles.add(new JScrollPane(Textos.get(zenbat)));
						this.Scrolles.get(zenbat).setBounds(110,40+(70*zenbat),450,60);
						this.Etiquetas.add(new JLabel("Continuación:"));
						this.Etiquetas.get(zenbat).setBounds(5, 40+(70*zenbat),90, 40);
						zenbat++;
					}
				}
			}
		}
	}
}
