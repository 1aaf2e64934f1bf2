/*
 * Receives the confirm tap from ConfirmDialog, which dismisses itself right after.
 */
package com.lin.dialog;

public interface ConfirmCallback {
	void onConfirm();
}
