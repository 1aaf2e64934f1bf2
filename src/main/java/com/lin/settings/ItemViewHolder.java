/*
 * Keeps one setting row's title, subtitle, icon and checkbox views so a recycled row skips its
 * lookups.
 */
package com.lin.settings;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder extends ChildTypeHolder {
	TextView titleView;
	TextView subtitleView;
	ImageView iconView;
	CheckBox checkBox;
}
