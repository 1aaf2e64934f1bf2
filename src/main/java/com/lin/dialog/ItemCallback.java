/*
 * Receives the zero-based row position tapped in a ListDialog, after the dialog has been
 * dismissed.
 */
package com.lin.dialog;

public interface ItemCallback {
	void onItemSelected(int which);
}
