/*
 * Subclasses inherit a final getViewType that returns VIEW_TYPE_GROUP and cannot be overridden.
 */
package com.lin.settings;

/**
 * Marks a holder's row as a group header, so getView reuses it only for headers.
 */
public abstract class GroupTypeHolder implements ViewTypeProvider {
	@Override
	public final int getViewType() {
		return VIEW_TYPE_GROUP;
	}
}
