/*
 * Posted to the comment input so focus and the soft keyboard are asked for after the dialog's view
 * is attached.
 */
package com.lin.dialog;

final class FocusRunnable implements Runnable {
	private CommentDialog owner;

	FocusRunnable(CommentDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.input.requestFocus();
		owner.inputMethodManager.showSoftInput(owner.input, 0);
	}

}
