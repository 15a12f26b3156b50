package com.welbebex.android.qbook.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens that host the Drawer.
 */
public abstract class BaseActivity extends FragmentActivity {
    View mainRoot;
    private boolean movedForSubMenu = false;

    /**
     * Rows for the drawer's thumbnails: column 0 the one-based page number, column 1 the title.
     */
    public abstract Cursor getThumbSQLCursor(SQLiteDatabase db);

    /**
     * The drawer has closed; action is what it was closed for, such as Drawer.LAUNCH_PAINT_MODE.
     */
    public abstract void drawerDidClose(String action);

    /**
     * While a sub menu is open the page moves aside by the sub menu's width, and back when it
     * closes.
     */
    public void moveViewOnSubMenuOpen() {
        if (!movedForSubMenu)
            mainRoot.setTranslationX(mainRoot.getTranslationX() + subMenuWidth());
        movedForSubMenu = true;
    }

    public void moveViewOnSubMenuClose() {
        if (movedForSubMenu)
            mainRoot.setTranslationX(mainRoot.getTranslationX() - subMenuWidth());
        movedForSubMenu = false;
    }

    private float subMenuWidth() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, getResources().getDisplayMetrics());
    }
}
