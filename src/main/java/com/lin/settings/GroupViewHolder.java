/*
 * Keeps the header title view of a settings group row for reuse.
 */
package com.lin.settings;

import android.widget.TextView;

final class GroupViewHolder extends GroupTypeHolder {
	TextView titleView;
}
