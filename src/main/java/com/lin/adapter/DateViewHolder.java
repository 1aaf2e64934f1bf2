package com.lin.adapter;

import android.widget.TextView;

/**
 * Holds the title and count views of one date row.
 */
final class DateViewHolder {
	TextView titleView;
	TextView countView;
}
