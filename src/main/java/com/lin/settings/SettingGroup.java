/*
 * One titled section of the settings list, holding its rows in display order.
 */
package com.lin.settings;

import java.util.ArrayList;

public final class SettingGroup {
	public ArrayList<SettingItem> items = new ArrayList<SettingItem>();
	public int titleRes; 
	
	public SettingGroup(int titleRes) {
		this.titleRes = titleRes;
	}
}
