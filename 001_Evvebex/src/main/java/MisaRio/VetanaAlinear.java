package MisaRio;

/**
 * Picks the tagged texts to align for the older window (GUI): 1 is theatre, 2 is narrative.
 */
public class VetanaAlinear {

	public void start(int zer) {
	}
}
