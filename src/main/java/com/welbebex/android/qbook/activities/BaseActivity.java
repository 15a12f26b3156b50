package com.welbebex.android.qbook.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens that host the Drawer.
 */
public abstract class BaseActivity extends FragmentActivity {
    View mainRoot;

    /**
     * Rows for the drawer's thumbnails: column 0 the one-based page number, column 1 the title.
     */
    public abstract Cursor getThumbSQLCursor(SQLiteDatabase db);

    public void drawerDidClose(String action) {
    }

    public void moveViewOnSubMenuOpen() {
    }

    public void moveViewOnSubMenuClose() {
    }
}
