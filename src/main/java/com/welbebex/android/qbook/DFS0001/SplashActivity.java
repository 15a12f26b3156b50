/*
 * Launcher of this book: it gives the shared splash base QbookMainActivity as the main screen
 * class it asks for.
 */
package com.welbebex.android.qbook.DFS0001;

import com.welbebex.android.qbook.activities.QBookSplashActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;

/**
 * The launcher of this book.
 */
public class SplashActivity extends QBookSplashActivity {
    @Override
    protected Class<?> getMainActivityClass() {
        return QbookMainActivity.class;
    }
}
