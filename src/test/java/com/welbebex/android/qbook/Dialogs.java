/*
 * Test helpers that walk a dialog's view tree depth first. One gathers the text of every TextView;
 * the other finds a button by its exact label and clicks it.
 */
package com.welbebex.android.qbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Reads and answers a shown dialog as a user does: its texts, and a click on a button by its label.
 */
public class Dialogs {
    public static String text(Dialog dialog) {
        StringBuilder s = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), s);
        return s.toString();
    }

    private static void collect(View v, StringBuilder s) {
        // A Button is a TextView, so button labels join the text too: a title and one "OK" button
        // give "Title|OK|", in tree order.
        if (v instanceof TextView)
            s.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), s);
    }

    public static void click(Dialog dialog, String label) {
        // If no button matches, button returns null and performClick throws NullPointerException.
        button(dialog.getWindow().getDecorView(), label).performClick();
        // Idling the main looper runs the work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(View v, String label) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(label))
            return (Button) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button found = button(((ViewGroup) v).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }
}
