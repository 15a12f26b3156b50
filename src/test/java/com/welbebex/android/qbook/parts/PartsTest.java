/*
 * Robolectric tests that check smaller UI parts one by one: the download screen's loading text,
 * the record controller and menu fragments, the list and video list adapters, and three custom
 * views (letter-spaced text, text measured without padding, and a scroll view that can be locked).
 * measured and shown are the shared helpers: one measures a view without an activity layout pass,
 * the other hosts a fragment in a bare FragmentActivity. The scroll test sends its gesture through
 * drag, which spreads a vertical move over five steps. No test depends on another or on shared
 * state.
 */
package com.welbebex.android.qbook.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.QBookDownloadActivity;
import com.welbebex.android.qbook.adapters.ListAdapter;
import com.welbebex.android.qbook.adapters.VideoListViewAdapter;
import com.welbebex.android.qbook.fragments.FragmentMenu;
import com.welbebex.android.qbook.fragments.RecordControllerFragment;
import com.welbebex.android.qbook.views.LetterSpacingTextView;
import com.welbebex.android.qbook.views.LockableScrollView;
import com.welbebex.android.qbook.views.TextViewWithoutPaddings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    static View measured(View v) {
        // AT_MOST 1000 in both directions lets the view choose its own size up to 1000 pixels; it
        // also builds a TextView's text layout, which getLayout reads later. The same view is
        // returned so calls can be chained.
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        return v;
    }

    static View shown(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once instead of on a later pass, and idling the main
        // looper runs any work it posted, so getView returns the fully created view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    @Test
    public void downloadRecordControllerAndMenuShowTheirLayouts() {
        Activity download = Robolectric.buildActivity(QBookDownloadActivity.class).setup().get();
        ViewGroup content = download.findViewById(android.R.id.content);
        // The loading text is the second child of the first view under the content frame.
        assertEquals("Loading…", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString());

        View recorder = shown(new RecordControllerFragment());
        assertTrue(recorder instanceof FrameLayout && recorder.isAttachedToWindow());

        ListView list = shown(new FragmentMenu()).findViewById(R.id.list_view);
        // A ListView only creates its rows when laid out, so it is measured and laid out at 1000
        // by 1000 before its rows are counted.
        measured(list).layout(0, 0, 1000, 1000);
        assertEquals(3, list.getChildCount());
        assertEquals("Pepperoni", ((TextView) list.getChildAt(1)).getText().toString());
        // performItemClick returns true only when an item click listener was called, so this
        // proves the menu handles the tap.
        assertTrue(list.performItemClick(list.getChildAt(1), 1, 1));
    }

    @Test
    public void listAdapterMarksTheCurrentRowAndBoldsStarredItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument marks row 1 as the current row; the leading ** of the first item marks
        // it as starred.
        ListAdapter adapter = new ListAdapter(activity, R.layout.list_item, List.of("**Contents", "Page 1"), 1);
        ListView parent = new ListView(activity);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        TextView text = first.findViewById(R.id.txtItem);
        // The ** prefix is removed from the shown text, and the starred row is bold on a
        // transparent background, while the current row has a gray one.
        assertEquals("Contents", text.getText().toString());
        assertTrue(text.getTypeface().isBold());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());
        TextView plain = second.findViewById(R.id.txtItem);
        assertEquals("Page 1", plain.getText().toString());
        assertFalse(plain.getTypeface() != null && plain.getTypeface().isBold());
        assertEquals(Color.GRAY, ((ColorDrawable) second.getBackground()).getColor());
        // Reusing the bold row's view for a plain row must clear both the bold typeface and fake
        // bold text, or recycled rows would stay bold.
        TextView recycled = adapter.getView(1, first, parent).findViewById(R.id.txtItem);
        assertFalse(recycled.getTypeface().isBold() || recycled.getPaint().isFakeBoldText());
    }

    @Test
    public void videoListShowsItsLabelsWithAnIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListViewAdapter adapter = new VideoListViewAdapter(activity, new String[] {"Intro", "iPhone tips"});
        ListView parent = new ListView(activity);
        for (int i = 0; i < 2; i++) {
            View row = adapter.getView(i, null, parent);
            assertEquals(i == 0 ? "Intro" : "iPhone tips", ((TextView) row.findViewById(R.id.label)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        }
    }

    @Test
    public void letterSpacingSpacesTheLettersYetReturnsTheTextAsSet() {
        LetterSpacingTextView view = new LetterSpacingTextView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setText("Fox");
        // getText keeps the text as set, while the laid-out text has a non-breaking space between
        // each pair of letters.
        assertEquals("Fox", view.getText().toString());
        measured(view).layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        CharSequence shown = view.getLayout().getText();
        assertEquals("F\u00A0o\u00A0x", shown.toString());
        ScaleXSpan[] spans = ((Spanned) shown).getSpans(0, shown.length(), ScaleXSpan.class);
        // Fox has two gaps, so there are two ScaleXSpan spans; the first starts at an odd index
        // (1), on a gap and not a letter, and scales it to 0.1 of its width by default.
        assertEquals(2, spans.length);
        assertEquals(1, ((Spanned) shown).getSpanStart(spans[0]) % 2);
        assertEquals(0.1f, spans[0].getScaleX(), 1e-6);
        // The constructor that takes attributes gets its text from android:text; after
        // setSpacing(2) there is still one gap character between each pair of letters.
        LetterSpacingTextView inflated = new LetterSpacingTextView(view.getContext(), Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Owl").build());
        inflated.setSpacing(2);
        assertEquals("Owl", inflated.getText().toString());
        assertEquals("O\u00A0w\u00A0l", ((TextView) measured(inflated)).getLayout().getText().toString());
    }

    @Test
    public void textViewWithoutPaddingsMeasuresToItsTextsBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextViewWithoutPaddings view = new TextViewWithoutPaddings(activity);
        // The view is given a parent, as it would have in a real layout, before it is measured.
        new FrameLayout(activity).addView(view);
        view.setPadding(40, 40, 40, 40);
        view.setTextSize(30);
        view.setText("Fox");
        measured(view);
        Paint paint = new Paint();
        paint.setTextSize(view.getTextSize());
        Rect bounds = new Rect();
        paint.getTextBounds("Fox", 0, 3, bounds);
        assertTrue(bounds.height() > 0);
        // The 40 pixels of padding are ignored: the measured size is the text bounds plus 1 in
        // each direction.
        assertEquals(bounds.width() + 1, view.getMeasuredWidth());
        assertEquals(bounds.height() + 1, view.getMeasuredHeight());
        view.setText("Fly");
        measured(view);
        paint.getTextBounds("Fly", 0, 3, bounds);
        // Fly has a descender, so its bounds reach below the baseline (bottom > 0), and the
        // measured height still follows the bounds.
        assertTrue(bounds.bottom > 0);
        assertEquals(bounds.height() + 1, view.getMeasuredHeight());
        view.setText("");
        // Empty text has zero bounds, so the width is just the extra 1.
        assertEquals(1, measured(view).getMeasuredWidth());
    }

    /**
     * Sends down at (50, 400), five moves 10 ms apart that each cover a fifth of dy, then up at t
     * + 60; for dy -300 the moves reach y 340, 280, 220, 160 and 100, a finger moving up that
     * scrolls the content down.
     */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, 400 + dy * i / 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 400 + dy, 0));
    }

    @Test
    public void lockableScrollViewIgnoresTouchesWhileLocked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockableScrollView scroll = new LockableScrollView(activity);
        View tall = new View(activity);
        // A 3000 pixel child in a 500 by 500 scroll view leaves room to scroll, so only the lock
        // can hold scrollY at 0.
        tall.setMinimumHeight(3000);
        scroll.addView(tall);
        activity.setContentView(scroll, new ViewGroup.LayoutParams(500, 500));
        shadowOf(Looper.getMainLooper()).idle();
        scroll.setScrollingEnabled(false);
        drag(scroll, -300);
        assertEquals(0, scroll.getScrollY());
        scroll.setScrollingEnabled(true);
        drag(scroll, -300);
        assertTrue(scroll.getScrollY() > 0);
    }
}
