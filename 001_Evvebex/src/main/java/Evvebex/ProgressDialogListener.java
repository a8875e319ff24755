/*
 * Callback that ProgressDialog invokes when the user closes its window.
 */
package Evvebex;

public interface ProgressDialogListener {

	public void progressDialogCancelled();

}
