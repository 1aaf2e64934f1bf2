/*
 * Replaces the ViewPager's scroller so that every page change lasts the same time. Both
 * startScroll overloads forward to the five-argument Scroller form with DURATION, so any duration
 * a caller passes is ignored.
 */
package com.lin.activity;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for the main ViewPager: every page change scrolls for the same time.
 */
final class FixedSpeedScroller extends Scroller {
    private static final int DURATION = 400;

    FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
