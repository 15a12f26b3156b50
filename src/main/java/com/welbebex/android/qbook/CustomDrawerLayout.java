package com.welbebex.android.qbook;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welbebex.android.qbook.activities.Drawer;

/**
 * The drawer layout of the book screens: touches on the given content view reach it instead of
 * being taken by the drawer, and a tap on the logo opens the publisher site.
 */
public class CustomDrawerLayout extends DrawerLayout {
    private View viewWithoutIntercepting;
    private Drawer drawer;

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerViewWithoutIntercepting(View view) {
        viewWithoutIntercepting = view;
    }

    public void setDrawer(Drawer drawer) {
        this.drawer = drawer;
    }

    public void setLogoImageView(ImageView logo) {
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openKiwaWebsite();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewWithoutIntercepting != null) {
            Rect content = new Rect();
            Rect panel = new Rect();
            viewWithoutIntercepting.getHitRect(content);
            getChildAt(1).getHitRect(panel);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (content.contains(x, y) && !(isDrawerOpen(getChildAt(1)) && panel.contains(x, y)))
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
