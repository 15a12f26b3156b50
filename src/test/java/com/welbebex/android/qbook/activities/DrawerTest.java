/*
 * Tests of the reader's side drawer: opening and closing it, thumbnail jumps, autoplay narration,
 * background music, and the language, info, download and game panels. The helpers drive it as a
 * user would. openDrawer clicks the hamburger and draws 500 ms of frames so the slide ends, tap
 * clicks a named button from the first drawer's menu adapter, and panel returns the view shown in
 * the second drawer. Time moves only when Launch.frames or Launch.idle advance the main looper,
 * and every sound Launch registered lasts 2000 ms.
 */
package com.welbebex.android.qbook.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.Launch;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.ReaderTest;
import com.welbebex.android.qbook.content.BookOptions;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;
import com.welbebex.android.qbook.interfaces.IMenuAdapter;
import com.welbebex.android.qbook.views.LandscapeMenuAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    public static void openDrawer(QbookMainActivity reader) {
        reader.findViewById(R.id.ImageView_Hamburger).performClick();
        Launch.frames(reader, 500);
    }

    /**
     * The menu ListView is the first child of the first drawer layout. Its adapter maps menu names
     * such as PLAY, BG or INFO to their buttons.
     */
    public static ImageView menuButton(QbookMainActivity reader, String name) {
        ListView menu = (ListView) ((ViewGroup) reader.findViewById(R.id.Drawer_LinearLayout_First)).getChildAt(0);
        return ((IMenuAdapter) menu.getAdapter()).getButtons().get(name);
    }

    public static void tap(QbookMainActivity reader, String name) {
        menuButton(reader, name).performClick();
        Launch.frames(reader, 500);
    }

    /**
     * Compares the resource id a background was created from, so tests can tell which icon a
     * button shows.
     */
    public static int backgroundOf(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    public static View panel(QbookMainActivity reader) {
        return ((ViewGroup) reader.findViewById(R.id.left_drawer_2)).getChildAt(0);
    }

    /**
     * Reads the private backgroundMusic field by reflection.
     */
    public static MediaPlayer music(QbookMainActivity reader) throws Exception {
        Field field = QbookMainActivity.class.getDeclaredField("backgroundMusic");
        field.setAccessible(true);
        return (MediaPlayer) field.get(reader);
    }

    @Test
    public void hamburgerOpensAndClosesAndThumbnailsJumpToAPage() {
        QbookMainActivity reader = Launch.reader().get();
        openDrawer(reader);
        assertTrue(reader.getDrawer().isDrawerOpen());
        ListView thumbs = reader.getDrawer().getThumbNailListView();
        // A visible rectangle shows the list is actually on screen, not only attached.
        assertTrue(thumbs.getGlobalVisibleRect(new Rect()));
        assertEquals(3, thumbs.getAdapter().getCount());
        // The title Button in a thumbnail row has an id equal to the row's position, here 2. Only
        // the row of the current page 1 shows its selection marker.
        View row = thumbs.getAdapter().getView(2, null, thumbs);
        assertEquals("The Night", ((Button) row.findViewById(2)).getText().toString());
        assertEquals(View.VISIBLE, thumbs.getAdapter().getView(0, null, thumbs).findViewById(R.id.SelectedImage).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.SelectedImage).getVisibility());
        // Clicking the third title jumps to page 3 and closes the drawer. 1000 ms of frames lets
        // the close finish.
        row.findViewById(2).performClick();
        Launch.frames(reader, 1000);
        assertEquals(3, reader.getPageNumber());
        assertFalse(reader.getDrawer().isDrawerOpen());
        openDrawer(reader);
        // The logo starts a view intent for the publisher's web address.
        reader.findViewById(R.id.Drawer_Logo).performClick();
        assertEquals("http://www.publisher.example", shadowOf(reader).getNextStartedActivity().getDataString());
        // A second click on the hamburger closes the open drawer.
        reader.findViewById(R.id.ImageView_Hamburger).performClick();
        Launch.frames(reader, 1000);
        assertFalse(reader.getDrawer().isDrawerOpen());
    }

    @Test
    public void playNarratesPageAfterPageUntilTheEnd() {
        QbookMainActivity reader = Launch.reader().get();
        openDrawer(reader);
        tap(reader, "PLAY");
        assertTrue(reader.getIsAutoPlay());
        assertFalse(reader.getDrawer().isDrawerOpen());
        assertEquals(1, reader.getPageNumber());
        // Each narration lasts 2000 ms. After 2000 ms page 2 is shown, and 4000 ms more plays
        // pages 2 and 3 through to the end page, 4. There autoplay turns itself off and the PLAY
        // icon goes back to play.
        Launch.frames(reader, 2000);
        assertEquals(2, reader.getPageNumber());
        Launch.frames(reader, 4000);
        assertEquals(4, reader.getPageNumber());
        assertFalse(reader.getIsAutoPlay());
        assertEquals(R.drawable.play, backgroundOf(menuButton(reader, "PLAY")));

        reader.viewPager.setCurrentItem(0);
        Uri page1 = Uri.fromFile(new File(reader.getExternalFilesDir(null), "narration_en_1.wav"));
        // Page 1's narration is lengthened to 10000 ms so autoplay can be stopped mid-sound by the
        // second PLAY tap. After the full 10000 ms the reader is still on page 1, so a stopped
        // narration turns no page.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reader, page1), new ShadowMediaPlayer.MediaInfo(10000, 0));
        openDrawer(reader);
        tap(reader, "PLAY");
        openDrawer(reader);
        tap(reader, "PLAY");
        assertFalse(reader.getIsAutoPlay());
        Launch.frames(reader, 10000);
        assertEquals(1, reader.getPageNumber());
    }

    @Test
    public void backgroundMusicFollowsBgAndSurvivesARestart() throws Exception {
        ActivityController<QbookMainActivity> controller = Launch.reader();
        QbookMainActivity reader = controller.get();
        // With nothing stored yet, the music plays when the reader starts.
        assertTrue(music(reader).isPlaying());
        openDrawer(reader);
        assertEquals(R.drawable.bg_on, backgroundOf(menuButton(reader, "BG")));
        // BG switches the icon to bg_off, stores false under Sound.BackgroundMusic and stops the
        // player.
        tap(reader, "BG");
        assertEquals(R.drawable.bg_off, backgroundOf(menuButton(reader, "BG")));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(reader).getBoolean("Sound.BackgroundMusic", true));
        assertFalse(music(reader).isPlaying());
        controller.pause().stop().destroy();
        // A fresh reader reads the stored false, so it starts silent with the off icon. Tapping BG
        // then stores true and starts the music.
        QbookMainActivity restarted = Robolectric.buildActivity(QbookMainActivity.class).setup().get();
        openDrawer(restarted);
        assertEquals(R.drawable.bg_off, backgroundOf(menuButton(restarted, "BG")));
        assertFalse(music(restarted).isPlaying());
        tap(restarted, "BG");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(restarted).getBoolean("Sound.BackgroundMusic", false));
        assertTrue(music(restarted).isPlaying());
    }

    @Test
    public void aClosedReadersMenuNoLongerHearsAutoplayTurningOff() {
        ActivityController<QbookMainActivity> controller = Launch.reader();
        QbookMainActivity reader = controller.get();
        openDrawer(reader);
        tap(reader, "PLAY");
        controller.pause().stop().destroy();
        // The reader is destroyed after autoplay was turned on. A later AUTO_PLAY_TURNED_OFF
        // broadcast must not reach its menu, so the PLAY tag keeps the "PLAY:ON" set by the tap.
        // LocalBroadcastManager delivers through the main looper, so the 100 ms of idling gives
        // any remaining receiver its chance to run.
        LocalBroadcastManager.getInstance(reader).sendBroadcast(new Intent(LandscapeMenuAdapter.AUTO_PLAY_TURNED_OFF));
        Launch.idle(100);
        assertEquals("PLAY:ON", menuButton(reader, "PLAY").getTag());
    }

    @Test
    public void languagePanelListsTheLanguagesAndSwitches() {
        QbookMainActivity reader = Launch.reader().get();
        openDrawer(reader);
        tap(reader, "LANGUAGE");
        // The panel holds one radio button per language. The first is checked for the current
        // English and has no top margin. Clicking the second switches the page text and thumbnail
        // titles to French.
        RadioGroup group = panel(reader).findViewById(R.id.languageGroup);
        assertEquals(2, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        assertEquals(0, ((LinearLayout.LayoutParams) group.getChildAt(0).getLayoutParams()).topMargin);
        group.getChildAt(1).performClick();
        Launch.frames(reader, 1000);
        assertEquals("Le petit renard se réveille dans la forêt verte.|", ReaderTest.shownText(reader));
        View row = reader.getDrawer().getThumbNailListView().getAdapter().getView(1, null, null);
        assertEquals("La Rivière", ((Button) row.findViewById(1)).getText().toString());
    }

    @Test
    public void infoPanelTutorialLegalsOwnerResetAndSupport() {
        QbookMainActivity reader = Launch.reader().get();
        EditText owner = null;
        // Takes the last EditText on the first page as the owner field. The typed name is stored
        // under Textbox-16.
        for (View v : ReaderTest.views(ReaderTest.shownPage(reader).getView(), new ArrayList<View>()))
            if (v instanceof EditText)
                owner = (EditText) v;
        owner.setText("Anna");
        openDrawer(reader);
        tap(reader, "INFO");
        panel(reader).findViewById(R.id.imageTutorial).performClick();
        // The tutorial opens an alert dialog whose view is a ViewPager of 3 slides.
        ViewPager slides = (ViewPager) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(3, slides.getAdapter().getCount());
        panel(reader).findViewById(R.id.info_legals).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("The Little Fox"));

        assertEquals("Anna", PreferenceManager.getDefaultSharedPreferences(reader).getString("Textbox-16", null));
        // Reset asks for confirmation in a dialog. Confirming removes the stored text box value.
        panel(reader).findViewById(R.id.info_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOkToReset).performClick();
        assertNull(PreferenceManager.getDefaultSharedPreferences(reader).getString("Textbox-16", null));

        // Support starts a chooser that wraps a mail intent to the support address.
        panel(reader).findViewById(R.id.info_support).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // After bookOptions is replaced with BookOptions(false) and the info panel is rebuilt, the
        // reset entry is GONE.
        reader.bookOptions = new BookOptions(false);
        DrawerLayoutBuilder.buildInfoView(reader);
        assertEquals(View.GONE, panel(reader).findViewById(R.id.info_reset).getVisibility());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void teacherNotesAreCopiedAndOpenedThroughTheFileProvider() {
        QbookMainActivity reader = Launch.reader().get();
        openDrawer(reader);
        tap(reader, "DOWNLOADING");
        // DOWNLOADING copies the teacher notes to PDFs/teachernotes.pdf. It opens them with
        // ACTION_VIEW through the app's FileProvider URI, where the folder appears as pdfs.
        assertTrue(new File(reader.getExternalFilesDir(null), "PDFs/teachernotes.pdf").isFile());
        Intent view = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.welbebex.android.qbook.DFS0001.provider/pdfs/teachernotes.pdf", view.getData().toString());
        // With checkActivities on, Robolectric throws when no activity resolves the view intent,
        // as on a device without a PDF viewer. The second tap must therefore show a toast instead.
        shadowOf(reader.getApplication()).checkActivities(true);
        tap(reader, "DOWNLOADING");
        assertEquals("No app can open PDF files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gamePanelStartsTheGames() {
        QbookMainActivity reader = Launch.reader().get();
        openDrawer(reader);
        tap(reader, "GAME");
        panel(reader).findViewById(R.id.btnGamesMenu).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        // The drag-and-drop game is started with its JSON file passed as the jsonFile extra.
        panel(reader).findViewById(R.id.btnDragAndDrop).performClick();
        Intent dragAndDrop = shadowOf(reader).getNextStartedActivity();
        assertEquals(DragAndDropGameMenuActivity.class.getName(), dragAndDrop.getComponent().getClassName());
        assertEquals("dragdrop/game.json", dragAndDrop.getStringExtra("jsonFile"));
        ViewGroup games = panel(reader).findViewById(R.id.gameList);
        // The game list holds 4 buttons. The fourth starts the quiz and sets the application's
        // current quiz game to category 2.
        assertEquals(4, games.getChildCount());
        assertEquals("Quiz: Colours", ((Button) games.getChildAt(3)).getText().toString());
        games.getChildAt(3).performClick();
        assertEquals(QuizActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ((QBookApplication) reader.getApplication()).currentQuizGame.getCategory());
    }

    @Test
    public void aSecondPanelClosesTheFirstThenOpens() {
        QbookMainActivity reader = Launch.reader().get();
        openDrawer(reader);
        tap(reader, "LANGUAGE");
        assertEquals("LANGUAGE", reader.getDrawer().getActiveSubMenu());
        // Tapping INFO while LANGUAGE is open closes the first panel and opens the second. The
        // second drawer gets a positive width and the main content shifts 260 px to the right.
        tap(reader, "INFO");
        assertEquals("INFO", reader.getDrawer().getActiveSubMenu());
        assertTrue(panel(reader).findViewById(R.id.info_legals).getGlobalVisibleRect(new Rect()));
        assertTrue(reader.findViewById(R.id.left_drawer_2).getLayoutParams().width > 0);
        assertEquals(260, (int) reader.findViewById(R.id.mainRoot).getTranslationX());
        // The first back press closes the panel at once, with width and translation back to 0.
        // After frames, a second back press closes the drawer itself.
        reader.onBackPressed();
        assertEquals(0, reader.findViewById(R.id.left_drawer_2).getLayoutParams().width);
        assertEquals(0, (int) reader.findViewById(R.id.mainRoot).getTranslationX());
        Launch.frames(reader, 500);
        reader.onBackPressed();
        Launch.frames(reader, 1000);
        assertFalse(reader.getDrawer().isDrawerOpen());
    }
}
