/*
 * SettingsListAdapter casts recycled view tags to this to tell header views from child views.
 */
package com.lin.settings;

public interface ViewTypeProvider {
	public static final int VIEW_TYPE_GROUP = 1;
	public static final int VIEW_TYPE_CHILD = 2;
	
	public int getViewType();
}
