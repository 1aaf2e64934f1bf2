/*
 * Caches a row's label TextView in the row's tag so StringListAdapter skips findViewById on reuse.
 */
package com.lin.dialog;

import android.widget.TextView;

final class ViewHolder {
	TextView label;
}
