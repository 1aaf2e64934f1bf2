/*
 * Base for the package's dialogs. show is ignored while the dialog is up or within 500 ms of the
 * previous show, so a call 300 ms after one is dropped and one at 600 ms passes.
 */
package com.lin.dialog;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class TimedDialogFragment extends DialogFragment {
	private long lastShowTime;

	@Override
	public void show(FragmentManager fm, String tag) {
		Dialog dialog;

		if ((dialog = getDialog()) == null || !dialog.isShowing()) {
			int interval = 500;

			if (System.currentTimeMillis() - lastShowTime > interval) {
				super.show(fm, tag);
				lastShowTime = System.currentTimeMillis();
			}
		}
	}

}
