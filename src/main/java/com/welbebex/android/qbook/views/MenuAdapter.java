package com.welbebex.android.qbook.views;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Base of the drawer menus: a list whose rows the subclasses build themselves.
 */
public abstract class MenuAdapter extends ArrayAdapter<String> {
    public MenuAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }
}
