/*
 * A ViewPager that neither takes nor intercepts touches while scrolling is off, so the pages stay
 * put and the children still get their events.
 */
package com.welbebex.android.qbook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The book's pager; swiping can be turned off.
 */
public class QBookViewPager extends ViewPager {
    private boolean isScrollEnabled = true;

    public QBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScrollEnabled(boolean isScrollEnabled) {
        this.isScrollEnabled = isScrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && skips the super call, so while off the pager's drag handling never sees the
        // events.
        return isScrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
