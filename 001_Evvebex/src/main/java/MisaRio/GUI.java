/*
 * Builds the main Swing window: a help button above a three-tab pane for theatre, narrative and
 * poetry texts, each tab with the same logo layout and an ETIQUETAR/ALINEAR button pair. Each
 * ETIQUETAR loads a .txt file through Ficheros, tags it with an FrmEtiquetar built for that tab's
 * Constantes value, stores the result in texto1 and passes it to Metadatos with the same constant.
 * Each ALINEAR opens a VetanaAlinear with the tab's number. The narrative tab also reads the
 * shared radio-button fields to choose a format, and main runs BD.dbSortu before the frame is
 * created on the event thread.
 */
package MisaRio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import Evvebex.Constantes;
import Ralronia.BD;

public class GUI extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The narrative ETIQUETAR listener reads these later to pick format 1, 2 or 3, so they are
	 * fields rather than locals; initComponents puts all three in one ButtonGroup, so only one is
	 * selected at a time, starting with check1.
	 */
	JRadioButton check1 = new JRadioButton("Titulo                     ", true);
	JRadioButton check2 = new JRadioButton("Titulo + Subtitulo", false);
	JRadioButton check3 = new JRadioButton("Nada                      ", false);

	/**
	 * Only the CINE/TEATRO tab uses these panel and label fields; the other two tabs build
	 * equivalent locals.
	 */
	JPanel pescudo = new JPanel();
	JPanel pescudo2 = new JPanel();
	JLabel lescudo = new JLabel();
	JLabel lescudo2 = new JLabel();
	JLabel ltitulo = new JLabel();

	/**
	 * Holds the tagged text from the latest ETIQUETAR on any tab; each one overwrites it, while a
	 * load that returns null leaves it unchanged.
	 */
	public String texto1 = "";
	String Carro = System.getProperty("line.separator");

	/**
	 * Components are built first, then the frame is sized to 700x600 and fixed; centring must come
	 * after setSize because setLocationRelativeTo(null) places the window using its current size.
	 */
	public GUI() {
		initComponents();
		setSize(700, 600);
		setResizable(false);
		setTitle("MisaRio");
		setLocationRelativeTo(null); // Centra la ventana

		// Unlike the getResource lookups elsewhere, this path is read from the file system
		// relative to the working directory, not from the classpath.
		Image icono = Toolkit.getDefaultToolkit().getImage("imagenes/logo.gif");
		setIconImage(icono);
	}

	protected void addButtons(JToolBar toolBar) {
		JButton button = null;
		// first button
		button = new JButton(new ImageIcon("images/left.gif"));
		button.setToolTipText("This is the left button");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});
		toolBar.add(button);

		try {
			// With no leading slash, getResource resolves against the MisaRio package, so this is
			// MisaRio/imagenes/ayuda.jpg on the classpath.
			java.net.URL url = getClass().getResource("imagenes/ayuda.jpg");
			// getResource returns null when the image is absent, in which case the button keeps
			// the icon made from images/left.gif.
			if (url != null) {
				ImageIcon imagen = new ImageIcon(url);
				button.setIcon(imagen);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		button.setToolTipText("This is the middle button");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});
		toolBar.add(button);
	}

	/**
	 * Replaces whole tokens, not substrings: with returnDelims set, the tokenizer hands back each
	 * delimiter character as its own token, so only a run of text between delimiters that equals
	 * find is swapped. For example, cambio1("a+ab", "a", "x") yields the tokens a, +, ab and
	 * returns x+ab. An empty original gives an empty result, and an empty find never matches
	 * because tokens are never empty.
	 */
	static String cambio1(String original, String find, String replacement) {
		String result = "";
		String delimiters = "+-*(),. ";

		StringTokenizer st = new StringTokenizer(original, delimiters, true);
		String w;
		while (st.hasMoreTokens()) {
			w = st.nextToken();
			if (w.equals(find))
				result += replacement;
			else
				result += w;
		}
		return result;
	}

	/**
	 * Everything goes into a null-layout container, with the help button at the top left and the
	 * tab pane below it; inside each tab, an inner null-layout panel places its children by
	 * absolute bounds, so the coordinates given here are the layout.
	 */
	private void initComponents() {
		
		//boton de ayuda
				JButton bayuda=new JButton();
				bayuda.setToolTipText("BOTÓN DE AYUDA");
				
				// When the resource is missing, the button has no icon and shows only its tooltip;
				// any exception is printed and construction continues.
				try{
					java.net.URL url = getClass().getResource("imagenes/ayuda.jpg");
				    if (url != null) {
				       ImageIcon imagen = new ImageIcon(url);
				       bayuda.setIcon(imagen);
				    }
		      } 
				catch(Exception exp){
				  System.out.println(exp);
				}	
				
		// Variables para el panel de pestañas
		JTabbedPane panelConFichas = new JTabbedPane();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		// //////////////////////////////////////////////////////////////////////////////
		// /////////////////////////////PANEL1: CINE/TEATRO//////////////////////
		// //////////////////////////////////////////////////////////////////////////////
		JPanel p1 = new JPanel(null);

		JPanel panpest1 = new JPanel();
		JPanel ptitulo = new JPanel();
		ptitulo.setBounds(107, 170, 550, 200);

		// p1 has a null layout, so these bounds are kept as given.
		panpest1.setBounds(1, 1, 700, 550);
		panpest1.setLayout(null);
		p1.add(panpest1);

		panelConFichas.addTab("CINE/TEATRO", null, p1, "Operaciones para Cine/Teatro");

		panpest1.setBounds(1, 1, 700, 550);
		panpest1.setLayout(null);

		// Panel y botones para etiquetar y alinear
		JPanel panelboton1 = new JPanel();
		// The button panel keeps the default FlowLayout, which wraps the two buttons onto separate
		// rows when their combined width exceeds 100 pixels.
		panelboton1.setBounds(550, 420, 100, 100);
		final JButton boton1 = new JButton("ETIQUETAR");
		JButton botonalineateatro = new JButton("ALINEAR");

		// Estilo al panel <<panpest1>>
		panpest1.setBackground(Color.white);
		panelboton1.setBackground(Color.white);
		pescudo.setBackground(Color.white);
		pescudo2.setBackground(Color.white);
		ptitulo.setBackground(Color.white);

		// Escudos y titulo
		pescudo.setBounds(5, 15, 120, 120);
		pescudo2.setBounds(400, 15, 255, 157);
		// Each image is looked up on the classpath; when it is absent the label stays empty and
		// the tab still builds.
		try {
			java.net.URL url = getClass().getResource("imagenes/imagen22.jpg");
			if (url != null) {
				ImageIcon imagen = new ImageIcon(url);
				lescudo2.setIcon(imagen);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		try {
			java.net.URL url2 = getClass().getResource("imagenes/imagen11.JPG");
			if (url2 != null) {
				ImageIcon imagen2 = new ImageIcon(url2);
				lescudo.setIcon(imagen2);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		try {
			java.net.URL url3 = getClass().getResource("imagenes/TITULO.jpg");
			if (url3 != null) {
				ImageIcon imagen3 = new ImageIcon(url3);
				ltitulo.setIcon(imagen3);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		panelboton1.add(boton1);
		panelboton1.add(botonalineateatro);

		panpest1.add(pescudo);
		panpest1.add(pescudo2);

		panpest1.add(panelboton1);

		panpest1.add(ptitulo);

		pescudo.add(lescudo);
		pescudo2.add(lescudo2);
		ptitulo.add(ltitulo);

		boton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				String texto = new Ficheros().loadFile(GUI.this, "Open...", ".", "*.txt");
				// A null result returns early, so texto1 keeps its previous value and Metadatos is
				// not started.
				if (texto == null) return;
				texto1 = new FrmEtiquetar(Constantes.TEATRO).eticineteatro(texto);
				new Metadatos().start(texto1, Constantes.TEATRO);

			}					
		});

		
		botonalineateatro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				VetanaAlinear va = new VetanaAlinear();
				// Passes this tab's number, 1; NARRATIVA passes 2 and POESIA passes 3.
				va.start(1);

			}
		});

		
		

		// //////////////////////////////////////////////////////////////////////////////
		// /////////////////////////////PANEL2: NARRATIVA ////////////////////////
		// //////////////////////////////////////////////////////////////////////////////

		JPanel p2 = new JPanel();
		// BorderLayout stretches panpest2 to fill the tab, so the setBounds call on it below does
		// not decide its size.
		p2.setLayout(new java.awt.BorderLayout());

		panelConFichas.addTab("NARRATIVA", null, p2, "Operaciones para narrativa");

		// Definimos el panel y los botones para etiquetar y alinear

		JPanel panpest2 = new JPanel();
		panpest2.setBounds(1, 1, 700, 550);
		panpest2.setLayout(null);
		p2.add(panpest2);

		JPanel panelboton2 = new JPanel();
		panelboton2.setBounds(550, 420, 100, 100);
		final JButton boton2 = new JButton("ETIQUETAR");
		JButton botonalineanarrativa = new JButton("ALINEAR");

		// Panel para mostrar el boton2 (ETIQUETAR) y el boton ALINEAR
		panelboton2.add(boton2);
		panelboton2.add(botonalineanarrativa);

		panpest2.add(panelboton2);

		// PANEL OPCIONES DE FORMATO
		JPanel pcheckers = new JPanel();
		// The format choice sits at the bottom left, opposite the button panel at x 550.
		pcheckers.setBounds(30, 370, 180, 130);
		JPanel pescudo3 = new JPanel();
		JPanel pescudo4 = new JPanel();
		JPanel ptitulo2 = new JPanel();
		JLabel lescudo3 = new JLabel();
		JLabel lescudo4 = new JLabel();
		JLabel ltitulo2 = new JLabel();

		pescudo3.setBounds(5, 15, 120, 120);
		pescudo4.setBounds(400, 15, 255, 157);
		ptitulo2.setBounds(107, 170, 550, 200);

		// Fondos en blanco del panel
		panpest2.setBackground(Color.white);
		panelboton2.setBackground(Color.white);
		pescudo3.setBackground(Color.white);
		pescudo4.setBackground(Color.white);
		ptitulo2.setBackground(Color.white);
		pcheckers.setBackground(Color.white);

		try {
			java.net.URL url = getClass().getResource("imagenes/imagen22.jpg");
			if (url != null) {
				ImageIcon imagen = new ImageIcon(url);
				lescudo4.setIcon(imagen);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		try {
			java.net.URL url2 = getClass().getResource("imagenes/imagen11.JPG");
			if (url2 != null) {
				ImageIcon imagen2 = new ImageIcon(url2);
				lescudo3.setIcon(imagen2);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		try {
			java.net.URL url3 = getClass().getResource("imagenes/TITULO.jpg");
			if (url3 != null) {
				ImageIcon imagen3 = new ImageIcon(url3);
				ltitulo2.setIcon(imagen3);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		panpest2.add(pescudo3);
		panpest2.add(pescudo4);
		panpest2.add(ptitulo2);

		pescudo3.add(lescudo3);
		pescudo4.add(lescudo4);
		ptitulo2.add(ltitulo2);

		// Opcion para seleccionar el formato del texto
		ButtonGroup grupo = new ButtonGroup();
		grupo.add(check1);
		grupo.add(check2);
		grupo.add(check3);

		JLabel tituloradios = new JLabel("Seleccione el formato del texto");

		pcheckers.add(tituloradios);
		pcheckers.add(check1);
		pcheckers.add(check2);
		pcheckers.add(check3);

		panpest2.add(pcheckers);
		//
		// ////////////////////////////////////////////////////////////////////////////////
		// /////////////////BOTON ETIQUETAR FICHERO NARRATIVA//////////////////////////////
		// ////////////////////////////////////////////////////////////////////////////////

		boton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				String texto = new Ficheros().loadFile(GUI.this, "Open...", ".", "*.txt");
				if (texto == null) return;
				// Formato elegido: 1 Titulo, 2 Titulo + Subtitulo, 3 Nada
				int formato = check1.isSelected() ? 1 : check2.isSelected() ? 2 : 3;
				// For example, with check2 chosen, check1.isSelected() is false and
				// check2.isSelected() is true, so formato is 2.
				texto1 = new FrmEtiquetar(Constantes.LITERATURA).etiquetarnarrativo(texto, formato);
				new Metadatos().start(texto1, Constantes.LITERATURA);

			}

		});

		botonalineanarrativa.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				VetanaAlinear va = new VetanaAlinear();
				va.start(2);

			}
		});
		// //////////////////////////////////////////////////////////////////////////////
		// /////////////////////////////PANEL3: POESIA ////////////////////////////////
		// //////////////////////////////////////////////////////////////////////////////

		JPanel p3 = new JPanel();

		p3.setLayout(new java.awt.BorderLayout());
		panelConFichas.addTab("POESIA", null, p3, "Operaciones para poesía");

		JPanel pan_pestanna3 = new JPanel();

		pan_pestanna3.setBounds(1, 1, 700, 550);
		pan_pestanna3.setLayout(null);
		p3.add(pan_pestanna3);

		JPanel panelboton3 = new JPanel();
		panelboton3.setBounds(550, 420, 100, 100);
		final JButton boton3 = new JButton("ETIQUETAR");
		JButton boton4 = new JButton("ALINEAR");

		// Panel para mostrar el boton3 (ETIQUETAR) y el boton4 (ALINEAR)
		panelboton3.add(boton3);
		panelboton3.add(boton4);

		pan_pestanna3.add(panelboton3);

		// Fondo del panel en blanco
		pan_pestanna3.setBackground(Color.WHITE);
		panelboton3.setBackground(Color.WHITE);

		// Panel escudos y titulo
		JPanel panelimagen1 = new JPanel();
		JPanel panelimagen2 = new JPanel();
		JPanel panelimagen3 = new JPanel();

		// Panel para mostrar los escudos y el recuadro del titulo
		panelimagen1.setBounds(5, 15, 120, 120);
		panelimagen2.setBounds(107, 170, 550, 200);
		panelimagen3.setBounds(400, 15, 255, 157);

		// Fondo del panel en blanco
		panelimagen1.setBackground(Color.WHITE);
		panelimagen2.setBackground(Color.WHITE);
		panelimagen3.setBackground(Color.WHITE);

		JLabel imagen1 = new JLabel();
		JLabel imagen2 = new JLabel();
		JLabel imagen3 = new JLabel();

		try {
			java.net.URL url = getClass().getResource("imagenes/imagen22.jpg");
			if (url != null) {
				ImageIcon logo1 = new ImageIcon(url);
				imagen1.setIcon(logo1);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}
		
		try {
			java.net.URL url2 = getClass().getResource("imagenes/imagen11.JPG");
			if (url2 != null) {
				ImageIcon logo2 = new ImageIcon(url2);
				imagen3.setIcon(logo2);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}
		
		try {
			java.net.URL url3 = getClass().getResource("imagenes/TITULO.jpg");
			if (url3 != null) {
				ImageIcon logo3 = new ImageIcon(url3);
				imagen2.setIcon(logo3);
			}

		} catch (Exception exp) {
			System.out.println(exp);
		}

		
		

		// Labels are placed crosswise so the layout matches CINE/TEATRO: imagen3, which holds
		// imagen11.JPG, goes left at x 5 like lescudo, and imagen1, which holds imagen22.jpg, goes
		// right at x 400 like lescudo2.
		panelimagen1.add(imagen3);
		panelimagen2.add(imagen2);
		panelimagen3.add(imagen1);

		pan_pestanna3.add(panelimagen1);
		pan_pestanna3.add(panelimagen2);
		pan_pestanna3.add(panelimagen3);

		// ////////////////////////////////////////////////////////////////////////////////////
		// BOTON ETIQUETAR (POESIA)
		// ////////////////////////////////////////////////////////////////////////////////////

		boton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {

				String texto = new Ficheros().loadFile(GUI.this, "Open...", ".", "*.txt");
				if (texto == null) return;
				// The format argument is fixed at 3, so the radio buttons on the NARRATIVA tab
				// have no effect on poetry tagging.
				texto1 = new FrmEtiquetar(Constantes.POESIA).etiquetarPoesia(texto, 3);
				new Metadatos().start(texto1, Constantes.POESIA);

			}
			
		});

		boton4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				VetanaAlinear va = new VetanaAlinear();
				// Stanzas and verses are tagged as paragraphs and sentences, so poetry takes the
				// narrative path: anything but 1 does.
				va.start(3);

			}
		});

		// addButtons fills this toolbar, which is made non-floatable at the end of the method.
		JToolBar toolBar = new JToolBar();
		addButtons(toolBar);
		
		JPanel general=new JPanel();
		general.setLayout(null);
		
		// The help button takes the top 35-pixel strip, and the tab pane starts at y 35, directly
		// below it.
		bayuda.setBounds(1,1,50,35);
		general.add(bayuda);
		panelConFichas.setBounds(1,35,700,600);
		general.add(panelConFichas);
		getContentPane().add(general);
		toolBar.setFloatable(false);
		
	}

	/**
	 * the main method to launch
	 */
	public static void main(String args[]) {
		// BD.dbSortu runs on the main thread and finishes before any window exists; the frame
		// itself is built on the event dispatch thread through invokeLater, as Swing requires.
		BD.dbSortu();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new GUI().setVisible(true);
			}
		});
	}
}
