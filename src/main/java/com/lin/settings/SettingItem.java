/*
 * One row of the settings list. Its type picks the click behaviour in SettingsAdapter, titleRes
 * gives the label and value the subtitle. The constructor used decides whether the row shows a
 * checkbox.
 */
package com.lin.settings;

public final class SettingItem {
	/**
	 * Type codes must stay distinct, since SettingsAdapter.handleChildClick switches on them.
	 */
	public static final int TYPE_TEXT_FONT = 1;
	public static final int TYPE_AUTO_UPDATE = 2;
	public static final int TYPE_SHOW_IMAGE = 3;
	public static final int TYPE_CLEAR_CACHE = 4;
	public static final int TYPE_SHARE_IMAGE = 5;
	public static final int TYPE_LOAD_COMMENT = 6;
	public static final int TYPE_SHOW_MSG = 7;
	public static final int TYPE_MAX_NUM = 8;
	public static final int TYPE_COMMENT_ICON = 9;
	public static final int TYPE_PAGE_COUNT = 10;
	public static final int TYPE_BIG_IMAGE = 11;
	public static final int TYPE_SDCARD_CACHE = 12;
	public static final int TYPE_LIST_TEXT_FONT = 13;
	public static final int TYPE_LINE_SPACING = 14;
	
	public boolean checked; 	// true when mode=1
	public int mode; 		// 0, single item; 1, with a checkbox
	
	public int type;
	/**
	 * A null value passed to either constructor leaves this as the empty string, so setText never
	 * receives null.
	 */
	public String value = ""; 
	public int titleRes;

	public SettingItem(int type, int titleRes, String value) {
		this.type = type;
		this.titleRes = titleRes;
		if (value != null){
			this.value = value;
		}
		this.mode = 0;
	}

	public SettingItem(int type, int titleRes, String value, boolean checked) {
		this.type = type;
		this.titleRes = titleRes;
		if (value != null) {
			this.value = value;
		}
		this.mode = 1;
		this.checked = checked;
	}
}
