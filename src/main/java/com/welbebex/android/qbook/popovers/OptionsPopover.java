/*
 * Inflates a layout into a PopupWindow and shows it with its top-left corner at the bottom-left of
 * a rectangle, usually a view's frame from getFrameForView.
 */
package com.welbebex.android.qbook.popovers;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;

/**
 * A popover showing a layout below the view it is opened from.
 */
public class OptionsPopover {
    private final View content;
    private final PopupWindow popupWindow;

    public OptionsPopover(Context context, int layoutResId) {
        content = LayoutInflater.from(context).inflate(layoutResId, null);
        // This constructor leaves the window zero by zero, so setContentSizeForViewInPopover has
        // to run before it is shown.
        popupWindow = new PopupWindow(content);
    }

    public void setContentSizeForViewInPopover(Point size) {
        popupWindow.setWidth(size.x);
        popupWindow.setHeight(size.y);
    }

    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // In window coordinates, a 100 by 40 view at (10, 20) gives Rect(10, 20, 110, 60).
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void showPopoverFromRectInViewGroup(ViewGroup root, Rect rect, int direction, boolean animated) {
        popupWindow.setOutsideTouchable(true);
        // With NO_GRAVITY the offsets place the top-left corner in the window's coordinates, the
        // same ones getFrameForView uses, so the popover opens just below the rect.
        popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, rect.left, rect.bottom);
    }

    public void init(String versionLabel) {
        ((TextView) content.findViewById(R.id.versionLabel)).setText(versionLabel);
    }
}
