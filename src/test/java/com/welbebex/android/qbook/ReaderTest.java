/*
 * Tests of the reader reached through the splash: paging through the default language to the end
 * page, a page's video going full screen, the store button on the end page across recreation, the
 * end page's language list, and a language change that is kept. The static helpers are shared with
 * other tests. shownPage takes the resumed fragment as the page on screen, views flattens a view
 * tree, shownText joins the page's story text, and thumbTitles reads the thumbnail rows straight
 * from the book database through the reader's own query.
 */
package com.welbebex.android.qbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.FullScreenVideoActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.adapters.EndPageLanguageAdapter;
import com.welbebex.android.qbook.fragments.EndPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Returns the first resumed fragment in the manager's list, or null when none is resumed.
     */
    public static Fragment shownPage(QbookMainActivity reader) {
        for (Fragment f : reader.getSupportFragmentManager().getFragments())
            if (f.isResumed())
                return f;
        return null;
    }

    /**
     * Walks the tree pre-order, adding v and then each child in index order. It fills and returns
     * the list it was given, so calls can be chained.
     */
    public static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Buttons and edit fields are TextViews too, so they are skipped to keep only the story text.
     * Each text is followed by '|', so a page with one text view gives "text|".
     */
    public static String shownText(QbookMainActivity reader) {
        StringBuilder s = new StringBuilder();
        for (View v : views(shownPage(reader).getView(), new ArrayList<View>()))
            if (v instanceof TextView && !(v instanceof android.widget.Button) && !(v instanceof android.widget.EditText))
                s.append(((TextView) v).getText()).append('|');
        return s.toString();
    }

    /**
     * Opens the book database read-only and runs the reader's thumbnail query. Each row becomes
     * its first column as an int, a space, then its second column, as in "1 **The Forest". The
     * cursor and the database are closed before returning.
     */
    public static List<String> thumbTitles(QbookMainActivity reader) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(reader.getBook().getBookPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = reader.getThumbSQLCursor(db);
        List<String> titles = new ArrayList<String>();
        while (c.moveToNext())
            titles.add(c.getInt(0) + " " + c.getString(1));
        c.close();
        db.close();
        return titles;
    }

    @Test
    public void readsThePagesInTheDefaultLanguageToTheEndPage() {
        QbookMainActivity reader = Launch.reader().get();
        // Page numbers start at 1, while pager items start at 0: item 1 is page 2.
        assertEquals(1, reader.getPageNumber());
        assertEquals("The little fox wakes up in the green forest.|", shownText(reader));
        // Passes only if some ImageView on the page holds a BitmapDrawable, which means a decoded
        // picture.
        boolean picture = false;
        for (View v : views(shownPage(reader).getView(), new ArrayList<View>()))
            picture |= v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable;
        assertTrue(picture);
        reader.viewPager.setCurrentItem(1);
        assertEquals("The fox runs to the blue river.|", shownText(reader));
        reader.viewPager.setCurrentItem(2);
        assertEquals(3, reader.getPageNumber());
        // Item 3 follows the three story pages and is the end page, with the store button.
        reader.viewPager.setCurrentItem(3);
        assertTrue(shownPage(reader) instanceof EndPageFragment);
        assertNotNull(shownPage(reader).getView().findViewById(R.id.btnPlayStore));
        // The first title keeps its "**" prefix exactly as the query returns it.
        assertEquals(List.of("1 **The Forest", "2 The River", "3 The Night"), thumbTitles(reader));
    }

    @Test
    public void theVideoOfAPageGoesFullScreenFromWhereItStands() {
        QbookMainActivity reader = Launch.reader().get();
        reader.viewPager.setCurrentItem(2);
        QBookApplication app = (QBookApplication) reader.getApplication();
        // Seeks the current player to 4000 ms in window 0. The full-screen intent must then carry
        // that position along with the video file name.
        app.CurrentVideoPlayer.seekTo(0, 4000);
        shownPage(reader).getView().findViewById(R.id.exo_fullscreen_button).performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(FullScreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Fox.mp4", intent.getStringExtra("VideoFile"));
        assertEquals(4000L, intent.getLongExtra("mResumePosition", 0));
    }

    @Test
    public void theEndPageStoreButtonKeepsItsSizeWhenRecreatedAndOpensTheStore() {
        ActivityController<QbookMainActivity> controller = Launch.reader();
        controller.get().viewPager.setCurrentItem(3);
        // Recreation rebuilds the end page. The store button's width must still be 539 times the
        // book's scale factor, cut down to int.
        controller.recreate();
        QbookMainActivity reader = controller.get();
        View store = shownPage(reader).getView().findViewById(R.id.btnPlayStore);
        assertEquals((int) (539 * reader.getBook().getScaleFactor()), store.getLayoutParams().width);
        store.performClick();
        // The store link names a different package id from this app's DFS0001.
        assertEquals("market://details?id=com.welbebex.android.qbook.DFS0002", shadowOf(reader).getNextStartedActivity().getDataString());
    }

    @Test
    public void theEndPageLanguageListShowsEachLanguage() {
        QbookMainActivity reader = Launch.reader().get();
        // Position 1 of the language list shows French in its own name.
        EndPageLanguageAdapter adapter = new EndPageLanguageAdapter(reader, reader.getLanguages());
        assertEquals("Français", ((TextView) adapter.getView(1, null, null)).getText().toString());
    }

    @Test
    public void changeLanguageReloadsThePagesAndThumbsAndIsKept() {
        ActivityController<QbookMainActivity> controller = Launch.reader();
        QbookMainActivity reader = controller.get();
        // There are two languages. Changing to "fr" reloads both the visible page text and the
        // thumbnail titles.
        assertEquals(2, reader.getLanguages().size());
        reader.changeLanguage("fr");
        assertEquals("Le petit renard se réveille dans la forêt verte.|", shownText(reader));
        assertEquals(List.of("1 **La Forêt", "2 La Rivière", "3 La Nuit"), thumbTitles(reader));
        // The first reader is destroyed and a new one is built without an intent. It still shows
        // the French text, so the choice is stored outside the activity.
        controller.pause().stop().destroy();
        QbookMainActivity restarted = Robolectric.buildActivity(QbookMainActivity.class).setup().get();
        assertEquals("Le petit renard se réveille dans la forêt verte.|", shownText(restarted));
    }
}
