package com.welbebex.android.qbook.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be turned off at runtime.
 */
public class LockableScrollView extends ScrollView {
	
	// true if we can scroll (not locked)
	// false if we cannot scroll (locked)
    private boolean mScrollable = true;
    
    public LockableScrollView(Context context) {
    	super(context);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// When locked, a touch-down returns false, so this view does not take the gesture.
        	return mScrollable?super.onTouchEvent(ev):mScrollable;
        default:
        	return super.onTouchEvent(ev);
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// Don't do anything with intercepted touch events if
        // we are not scrollable
        if (!mScrollable) return false;
        else return super.onInterceptTouchEvent(ev);
    }
}
