/*
 * TextView whose dispatchTouchEvent returns false at once, so it never handles touches and reports
 * them as unconsumed to its parent.
 */
package com.lin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 不分发任何触摸事件的TextView
 * 
 */
public class NClickTextView extends TextView {

	public NClickTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NClickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NClickTextView(Context context) {
		super(context);
	}
	
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
           	return false;
    }

    /**
     * The selection and pressed overrides only call the superclass, leaving state handling as
     * TextView does it.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
    }		
}
