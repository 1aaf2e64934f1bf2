/*
 * ScrollView that sums the absolute horizontal and vertical finger travel since ACTION_DOWN and
 * stops intercepting once horizontal travel is larger, leaving the gesture to its children.
 */
package com.lin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 
 * 垂直ScrollView，如果滑动方向为水平方向就不拦截
 * 
 */
public class VerticalScrollView extends ScrollView {

	private float lastX;
	private float lastY;
	private float totalDy;
	private float totalDx;

	public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Totals start again from zero with each new gesture.
			totalDy = totalDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float nowX = ev.getX();
			float nowY = ev.getY();
			// Example: moves of (10, 4) then (5, 8) give totals 15 and 12, so this event is not
			// intercepted.
			totalDx += Math.abs(nowX - lastX);
			totalDy += Math.abs(nowY - lastY);
			lastX = nowX;
			lastY = nowY;
			if (totalDx > totalDy) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
