/*
 * Subclasses inherit a final getViewType that returns VIEW_TYPE_CHILD and cannot be overridden.
 */
package com.lin.settings;

/**
 * Marks a holder's row as a child row, so getView reuses it only for children.
 */
public abstract class ChildTypeHolder implements ViewTypeProvider {
	@Override
	public final int getViewType() {
		return VIEW_TYPE_CHILD;
	}
}
