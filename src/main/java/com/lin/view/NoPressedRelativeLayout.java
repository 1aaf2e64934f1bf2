/*
 * RelativeLayout whose pressed state stays off: every setPressed call passes false to the
 * superclass, so a pressed look never shows on it.
 */
package com.lin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class NoPressedRelativeLayout extends RelativeLayout {

	public NoPressedRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoPressedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoPressedRelativeLayout(Context context) {
		super(context);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(false);
	}

}
