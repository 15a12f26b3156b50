/*
 * Robolectric tests, run with native graphics so real pixels can be read back, that drive the
 * paint screen the reader opens from its drawer. Each test builds its own reader with
 * Launch.reader and opens the paint screen through openPaint. stroke then draws by touch on the
 * paint surface, and pixel reads the paint bitmap back, so every colour check looks at the line
 * stroke just drew. Between these steps the tests press tagged toolbar views, the colour list, the
 * delete dialog's buttons and the static drawer's thumbnail list, checking drawing, erasing, undo,
 * delete, sketch switching, reopening and sharing.
 */
package com.welbebex.android.qbook.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.Launch;
import com.welbebex.android.qbook.ReaderTest;
import com.welbebex.android.qbook.activities.DrawerTest;
import com.welbebex.android.qbook.activities.PaintActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.views.PaintingPageThumbsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {

    /** PAINT in the reader's drawer, then the paint screen it starts, laid out. */
    static ActivityController<PaintActivity> openPaint(QbookMainActivity reader) {
        // Tapping PAINT only records an intent on the reader; taking it with
        // getNextStartedActivity and building the activity from it gives the paint screen the same
        // extras the app would pass, and setup runs it up to resumed.
        DrawerTest.openDrawer(reader);
        DrawerTest.tap(reader, "PAINT");
        Intent intent = shadowOf(reader).getNextStartedActivity();
        ActivityController<PaintActivity> paint = Robolectric.buildActivity(PaintActivity.class, intent).setup();
        // Launch.frames is given 500 so the screen is laid out, as the comment above says, before
        // any test touches or measures it.
        Launch.frames(paint.get(), 500);
        return paint;
    }

    /**
     * Returns the first view, in the order ReaderTest.views gathers them from the decor view,
     * whose tag equals the given one, or null; calling equals on the argument keeps views without
     * a tag from throwing.
     */
    static View tagged(PaintActivity paint, String tag) {
        for (View v : ReaderTest.views(paint.getWindow().getDecorView(), new ArrayList<View>()))
            if (tag.equals(v.getTag()))
                return v;
        return null;
    }

    /**
     * Draws one horizontal line at height y by sending down at x 20, a move at x 100 and up at x
     * 180, all with the same time stamp.
     */
    static void stroke(PaintActivity paint, float y) {
        View view = (View) paint.paintSurfaceView;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 180, y, 0));
    }

    /**
     * Reads x 100, the middle point of every stroke, so the value is the colour of the latest
     * stroke at that height or whatever lies beneath it.
     */
    static int pixel(PaintActivity paint, int y) {
        return paint.paintSurfaceView.getPaintBitmap().getPixel(100, y);
    }

    @Test
    public void paintsErasesUndoesDeletesSwitchesSketchesAndComesBack() {
        QbookMainActivity reader = Launch.reader().get();
        ActivityController<PaintActivity> controller = openPaint(reader);
        PaintActivity paint = controller.get();
        // The book offers two sketches, which is why thumbnail positions 0 and 1 below are both
        // valid.
        assertEquals(2, paint.sketchImages.size());

        paint.findViewById(R.id.ImageView_Hamburger).performClick();
        Launch.frames(paint, 500);
        // PAINT:OFF opens the panel whose colour list is checked next.
        tagged(paint, "PAINT:OFF").performClick();
        Launch.frames(paint, 500);
        ViewGroup panel = paint.findViewById(R.id.left_drawer_2);
        ListView colors = panel.findViewById(R.id.listColorSelector);
        assertTrue(colors.getGlobalVisibleRect(new Rect()));
        // Row 7 of the colour list picks the colour that the later checks expect as Color.RED.
        colors.performItemClick(colors.getChildAt(7), 7, 7);
        Launch.frames(paint, 100);
        ((SeekBar) panel.findViewById(R.id.seekBarDistance)).setProgress(100);
        stroke(paint, 50);
        assertEquals(Color.RED, pixel(paint, 50));
        assertEquals(Color.RED, pixel(paint, 50 + 15));

        // The eraser clears the stroke's pixels to transparent, and UNDO:OFF restores them;
        // imagePaingBtn then switches back to the brush for later strokes.
        panel.findViewById(R.id.imageEraserNew).performClick();
        stroke(paint, 50);
        assertEquals(Color.TRANSPARENT, pixel(paint, 50));
        tagged(paint, "UNDO:OFF").performClick();
        assertEquals(Color.RED, pixel(paint, 50));
        panel.findViewById(R.id.imagePaingBtn).performClick();
        Launch.frames(paint, 100);

        tagged(paint, "DELETE:OFF").performClick();
        // The negative button cancels the delete, so the red line must still be there.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launch.idle(100);
        assertEquals(Color.RED, pixel(paint, 50));

        // Switching to sketch 1 saves sketch 0 as painting_0.png in the external files directory
        // and shows the blank sketch 1; switching back reloads the red line.
        PaintActivity.drawer.getThumbNailListView().performItemClick(null, 1, 1);
        assertTrue(new File(reader.getExternalFilesDir(null), "painting_0.png").isFile());
        assertEquals(Color.TRANSPARENT, pixel(paint, 50));
        PaintActivity.drawer.getThumbNailListView().performItemClick(null, 0, 0);
        assertEquals(Color.RED, pixel(paint, 50));

        tagged(paint, "DELETE:OFF").performClick();
        // Confirming the delete clears sketch 0; the new stroke at y 50 is then saved by switching
        // to sketch 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle(100);
        assertEquals(Color.TRANSPARENT, pixel(paint, 50));
        stroke(paint, 50);
        PaintActivity.drawer.getThumbNailListView().performItemClick(null, 1, 1);

        tagged(paint, "BACK:ON").performClick();
        Launch.frames(paint, 1000);
        assertTrue(paint.isFinishing());
        // The old controller is taken through pause, stop and destroy before reopening, as leaving
        // the screen would.
        controller.pause().stop().destroy();
        PaintActivity again = openPaint(reader).get();
        // The reopened screen starts on sketch 1, the one shown last, where nothing lies at y 50;
        // after a stroke at y 120 there, returning to sketch 0 shows the stroke saved after the
        // delete.
        assertEquals(Color.TRANSPARENT, pixel(again, 50));
        stroke(again, 120);
        assertEquals(Color.RED, pixel(again, 120 + 15));
        PaintActivity.drawer.getThumbNailListView().performItemClick(null, 0, 0);
        assertEquals(Color.RED, pixel(again, 50));
    }

    @Test
    public void aSketchPositionPastTheBookStartsAtTheFirstAndTheShareGoesThroughTheFileProvider() throws Exception {
        QbookMainActivity reader = Launch.reader().get();
        // A stored sketch position of 5 lies past the book's two sketches; the screen must still
        // open with a sketch bitmap.
        PreferenceManager.getDefaultSharedPreferences(reader).edit().putInt("PaintActivity.SKETCH_POS", 5).commit();
        PaintActivity paint = openPaint(reader).get();
        assertNotNull(paint.paintSurfaceView.getSketchBitmap());

        paint.sharePaint();
        Intent send = shadowOf(paint).getNextStartedActivity();
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share goes out as a content URI from the app's file provider, with the book title as
        // the file name and its space escaped as %20, and the intent grants read access to it.
        assertEquals("content://com.welbebex.android.qbook.DFS0001.provider/paintings/The%20Little%20Fox.jpg", uri.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = paint.getContentResolver().openInputStream(uri)) {
            // Reading through the content resolver must give a JPEG, whose data starts with the
            // bytes 0xFF 0xD8.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void paintingThumbsShowTheNewCursorAndAThumbAlreadyAtSize() {
        PaintActivity paint = openPaint(Launch.reader().get()).get();
        String[] columns = {"_id", "width", "height", "content"};
        MatrixCursor closed = new MatrixCursor(columns);
        // Building an adapter on an empty cursor that is closed right afterwards must not fail.
        new PaintingPageThumbsAdapter(paint, closed);
        closed.close();
        // The thumbnail is made at exactly the adapter's layout size in pixels and stored as PNG
        // bytes in the content column, as a saved painting row.
        Bitmap thumb = Bitmap.createBitmap(PaintingPageThumbsAdapter.convertDpToPixel(PaintingPageThumbsAdapter.Layout_inner_width, paint),
                PaintingPageThumbsAdapter.convertDpToPixel(PaintingPageThumbsAdapter.Layout_height, paint), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, png);
        MatrixCursor rows = new MatrixCursor(columns);
        rows.addRow(new Object[] {1, thumb.getWidth(), thumb.getHeight(), png.toByteArray()});

        PaintingPageThumbsAdapter adapter = new PaintingPageThumbsAdapter(paint, rows);
        assertEquals(1, adapter.getCount());
        ImageView image = adapter.getView(0, null, null).findViewById(0);
        // The image view has id 0; a thumbnail already at the target size must be shown with a
        // bitmap that has not been recycled.
        assertFalse(((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
    }
}
