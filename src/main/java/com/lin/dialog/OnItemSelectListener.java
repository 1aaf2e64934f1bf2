/*
 * Callback that receives the index of the row picked in ItemPickerDialog.
 */
package com.lin.dialog;

public abstract interface OnItemSelectListener {
	public abstract void onItemSelected(int index);
}
