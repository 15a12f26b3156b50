/*
 * Robolectric test of PdfViewerDialogFragment shown from a bare FragmentActivity. newInstance gets
 * an asset name and a title; the dialog must show the title, load the PDF, use DialogAnimation for
 * its window and be removed when Done is clicked.
 */
package com.welbebex.android.qbook.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.views.PdfViewerDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    @Test
    public void showsTheTitleAndThePdfAndDoneClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PdfViewerDialogFragment dialog = PdfViewerDialogFragment.newInstance("teachernotes.pdf", "Teacher notes");
        dialog.show(activity.getSupportFragmentManager(), "pdf");
        // show() commits its fragment transaction asynchronously; idling the main looper runs it,
        // so the dialog and its view exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        View view = dialog.getView();
        assertEquals("Teacher notes", ((TextView) view.findViewById(R.id.titleTextView)).getText().toString());
        // The PDFView stub is a TextView that shows the asset name only if the asset opened, so
        // this text proves load() ran.
        assertEquals("teachernotes.pdf", ((TextView) view.findViewById(R.id.pdfView)).getText().toString());
        assertEquals(R.style.DialogAnimation, dialog.getDialog().getWindow().getAttributes().windowAnimations);

        view.findViewById(R.id.doneTextView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Done must remove the fragment from the manager, not just hide its dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pdf"));
        assertFalse(dialog.isAdded());
    }
}
