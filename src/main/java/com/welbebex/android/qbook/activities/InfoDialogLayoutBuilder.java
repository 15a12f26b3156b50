/*
 * Shows the drawer info panel's dialogs: a swipeable tutorial of ImageAdapter's slides, and a
 * plain credits message. Both close on OK, whose null listener only dismisses.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.viewpager.widget.ViewPager;

import com.welbebex.android.qbook.adapters.ImageAdapter;

/**
 * Dialogs of the drawer's info panel.
 */
public class InfoDialogLayoutBuilder {

    /**
     * Pages through the tutorial's slides.
     */
    public static void showTutorial(Activity activity) {
        // The pager is built in code and becomes the dialog's whole content view.
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ImageAdapter(activity));
        new AlertDialog.Builder(activity).setView(pager).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showCreditsDialog(Activity activity, String text) {
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
