/*
 * Launches the program by showing a MainFrame window.
 */
package MisaRio;

public class Main {

	public static void main(String[] args) {
		MainFrame miGUI = new MainFrame();
		miGUI.setVisible(true);
	}
	
}
