/*
 * Empty LinearLayout subclass that only passes its two constructors through to the superclass.
 */
package com.lin.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MenuPanelView extends LinearLayout{

	public MenuPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MenuPanelView(Context context) {
		super(context);
	}

}
