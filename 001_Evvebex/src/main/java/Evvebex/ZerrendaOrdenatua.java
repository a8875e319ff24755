/*
 * Declares an empty public class with no fields or methods.
 */
package Evvebex;

public class ZerrendaOrdenatua {

}
