/*
 * Drives the drag-and-drop game under Robolectric the way a user reaches it: a menu is built from
 * the game's JSON, a level entry is clicked, and the game starts from the intent that click
 * produced. The tests then send touches and drag events to the items and the drop area, advance
 * the main looper's clock for the countdown and timed work, and check positions, the clock label
 * and the dialogs. The sound lengths registered before each test let every player prepare and
 * finish, and PLACES feeds both place() and the expected snapped positions.
 */
package com.welbebex.android.qbook.dragdropgame;

import static com.welbebex.android.qbook.Dialogs.click;
import static com.welbebex.android.qbook.Dialogs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.jinatonic.confetti.ConfettiView;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.DragAndDropGameActivity;
import com.welbebex.android.qbook.activities.DragAndDropGameMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The fixed 320 by 470 dp screen keeps the picture width, and so the scale factor derived from it,
 * the same on every run; one test overrides the qualifiers with the sides swapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtNameResources.class, qualifiers = "w320dp-h470dp")
public class DragAndDropGameTest {
    /** Drop positions of the bundled game's items (fox, tree, moon) on its two levels, in design units. */
    static final int[][][] PLACES = {{{300, 700}, {800, 300}, {1300, 150}}, {{1200, 800}, {300, 400}, {800, 120}}};

    /**
     * The host's media: the game's sounds, known by their place in the package, last 0.2 s and its
     * music 10 minutes. Animations are off, as a device can set them, or the confetti never stop.
     */
    @Before
    public void host() throws IOException {
        // The key ignores the descriptor and keeps only the start offset, so any descriptor opened
        // on the same packaged asset yields the same key as the one registered below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        for (String name : new String[] {"music", "correct", "incorrect", "fox", "tree", "moon"})
            try (AssetFileDescriptor sound = RuntimeEnvironment.getApplication().getAssets().openFd("dragdrop/" + name + ".wav")) {
                // The key is built from descriptor, offset and length through the transform above;
                // try-with-resources closes the descriptor once the key string exists.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getFileDescriptor(), sound.getStartOffset(), sound.getLength()),
                        new ShadowMediaPlayer.MediaInfo(name.equals("music") ? 600_000 : 200, 0));
            }
        // A scale of zero makes every ValueAnimator end at once, and the static setting is
        // process-wide, not per activity.
        ValueAnimator.setDurationScale(0);
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task due in that span;
     * idle(0) runs only what is already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The menu as the GAME panel opens it. */
    static DragAndDropGameMenuActivity menu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DragAndDropGameMenuActivity.class)
                .putExtra("jsonFile", "dragdrop/game.json");
        return Robolectric.buildActivity(DragAndDropGameMenuActivity.class, intent).setup().get();
    }

    /**
     * Level is the child index of the menu entry: 0 is "Easy" and 1 is "Against the clock"; an
     * index without an entry gives null and a NullPointerException on the click.
     */
    static ActivityController<DragAndDropGameActivity> start(int level) {
        DragAndDropGameMenuActivity menu = menu();
        ((LinearLayout) menu.findViewById(R.id.menuItems)).getChildAt(level).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<DragAndDropGameActivity> game = Robolectric.buildActivity(DragAndDropGameActivity.class, intent).setup();
        // Runs the work posted during setup before a test reads the layout.
        idle(0);
        return game;
    }

    static DragAndDropGameActivity play(int level) {
        return start(level).get();
    }

    /** The placed items in the JSON's order, as first placed (each in front of the one before). */
    static List<ImageView> items(DragAndDropGameActivity game) {
        // Every ImageView child except the picture counts as an item; inserting at index 0
        // reverses child order, so children A, B, C yield C, B, A.
        ViewGroup container = game.findViewById(R.id.droppableContainer);
        List<ImageView> items = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++)
            if (container.getChildAt(i) instanceof ImageView && container.getChildAt(i).getId() != R.id.mainbody)
                items.add(0, (ImageView) container.getChildAt(i));
        return items;
    }

    /** Touches the item, lets it go at (x, y) of the game area and says whether it was taken. */
    static boolean drag(DragAndDropGameActivity game, ImageView item, float x, float y) {
        // The touch goes to the item itself, while the drag events below go to the drop area, so
        // the area's handler decides where the item lands.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View area = game.findViewById(R.id.droppableContainer);
        // Android only delivers later drag events to a view that handled ACTION_DRAG_STARTED, so
        // this event must come first.
        area.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
        boolean taken = area.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(x).setY(y).build());
        // DRAG_ENDED echoes the drop's own result, matching what the system sends after a real
        // drop.
        area.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setResult(taken).build());
        idle(0);
        return taken;
    }

    /** Drags item i of the level onto its place, a little off. */
    static boolean place(DragAndDropGameActivity game, List<ImageView> items, int level, int i) {
        View picture = game.findViewById(R.id.mainbody);
        // PLACES are in a 1536-wide design space: f scales both axes by the picture's width, and y
        // is shifted by the picture's top. For a 320 px picture f is about 0.208, and the fox's
        // level 0 place (300, 700) becomes x = 62.5 + 5 and y = 145.8 + top + 5; the 5 px offset
        // checks that a near drop still counts.
        float f = picture.getWidth() / 1536f;
        return drag(game, items.get(i), PLACES[level][i][0] * f + 5, PLACES[level][i][1] * f + picture.getTop() + 5);
    }

    @Test
    public void menuListsTheLevelsAndALevelPlacesItsItemsUnderThePicture() {
        DragAndDropGameMenuActivity menu = menu();
        assertNotNull(((ImageView) menu.findViewById(R.id.mainbody)).getDrawable());
        LinearLayout entries = menu.findViewById(R.id.menuItems);
        assertEquals(2, entries.getChildCount());
        assertEquals("Easy", ((TextView) entries.getChildAt(0)).getText().toString());
        assertEquals("Against the clock", ((TextView) entries.getChildAt(1)).getText().toString());

        DragAndDropGameActivity game = play(0);
        View picture = game.findViewById(R.id.mainbody);
        assertNotNull(((ImageView) picture).getDrawable());
        // On the untimed level the clock label stays hidden.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.txtTitle).getVisibility());
        List<ImageView> items = items(game);
        assertEquals(4, items.size()); // fox, tree, moon and the decoy
        // Items start in a tray: each item's top is below the picture's bottom edge.
        for (ImageView item : items)
            assertTrue(item.getTop() > picture.getBottom());
    }

    @Test
    public void dropNearItsPlaceSnapsElsewhereGoesBackAndAllPlacedIsWellDone() {
        DragAndDropGameActivity game = play(0);
        View picture = game.findViewById(R.id.mainbody);
        float f = picture.getWidth() / 1536f;
        List<ImageView> items = items(game);
        ImageView fox = items.get(0);
        // The starting top margin, to prove a rejected item is put back where it began.
        int top = ((RelativeLayout.LayoutParams) fox.getLayoutParams()).topMargin;
        // where the moon goes, and above its place by the bar over the picture
        assertFalse(drag(game, fox, 1300 * f, 150 * f + picture.getTop()));
        assertFalse(drag(game, fox, 300 * f, 700 * f));
        // A rejected drop neither hides the item nor leaves it moved.
        assertEquals(View.VISIBLE, fox.getVisibility());
        assertEquals(top, ((RelativeLayout.LayoutParams) fox.getLayoutParams()).topMargin);
        assertTrue(drag(game, items.get(3), 40, 40)); // the decoy is taken anywhere

        // The decoy, though taken, does not count: the loop expects no dialog until the third real
        // item is placed.
        for (int i = 0; i < 3; i++) {
            assertTrue(place(game, items, 0, i));
            RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) items.get(i).getLayoutParams();
            // Snapping centres the item on its place with the 5 px offset dropped: leftMargin =
            // (int)(x * f) - width / 2, so with f = 0.208, x = 300 and a 40 px wide item it is 62
            // - 20 = 42.
            assertEquals((int) (PLACES[0][i][0] * f) - at.width / 2, at.leftMargin);
            assertEquals((int) (PLACES[0][i][1] * f) + picture.getTop() - at.height / 2, at.topMargin);
            assertEquals(i < 2, ShadowDialog.getLatestDialog() == null);
        }
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(text(done).startsWith("Well done!"));
        boolean confetti = false;
        ViewGroup area = game.findViewById(R.id.droppableContainer);
        for (int i = 0; i < area.getChildCount(); i++)
            confetti |= area.getChildAt(i) instanceof ConfettiView;
        assertTrue(confetti);
        click(done, "Exit Game");
        assertTrue(game.isFinishing());
        assertFalse(done.isShowing());
    }

    @Test
    public void clockCountsDownPausesWhileExitAsksAndTimesUpWithTheScore() {
        DragAndDropGameActivity game = play(1);
        TextView clock = game.findViewById(R.id.txtTitle);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertEquals("01:00", clock.getText().toString());
        idle(10);
        assertEquals("00:50", clock.getText().toString());
        assertTrue(place(game, items(game), 1, 0));

        game.findViewById(R.id.btnExit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(text(ask).startsWith("Are you sure you want to quit?"));
        // While the quit question shows, 30 s pass with the label still at 00:50, so the clock is
        // paused, not just hidden.
        idle(30);
        assertEquals("00:50", clock.getText().toString());
        click(ask, "No");
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());
        // After No, 20 s take 00:50 to 00:30 and 30 more reach 00:00; the 30 paused seconds are
        // not counted.
        idle(20);
        assertEquals("00:30", clock.getText().toString());
        idle(30);
        assertEquals("00:00", clock.getText().toString());
        Dialog over = ShadowDialog.getLatestDialog();
        // The score is the one item placed earlier out of the three real ones; the decoy is not in
        // the total.
        assertTrue(text(over).contains("Time's up! Please try again. Your score is 1/3."));
        click(over, "Exit Game");
        assertTrue(game.isFinishing());
    }

    @Test
    public void winningAgainstTheClockStopsIt() {
        DragAndDropGameActivity game = play(1);
        List<ImageView> items = items(game);
        for (int i = 0; i < 3; i++)
            assertTrue(place(game, items, 1, i));
        Dialog done = ShadowDialog.getLatestDialog();
        // 61 s is one second past the limit; the latest dialog is still the win dialog, so no
        // time's-up dialog was shown.
        idle(61);
        assertEquals(done, ShadowDialog.getLatestDialog());
        assertTrue(text(done).startsWith("Well done!"));
    }

    @Test
    @Config(qualifiers = "w470dp-h320dp")
    public void aShortScreenStillPlacesEveryItem() {
        assertEquals(4, items(play(0)).size());
    }

    @Test
    public void leavingStopsTheClockAndReleasesTheSounds() {
        ActivityController<DragAndDropGameActivity> controller = start(1);
        DragAndDropGameActivity game = controller.get();
        MediaPlayer music = ReflectionHelpers.getField(game, "mBackgroundPlayer");
        // Touching an item plays a sound; idle(0) lets posted work run before the player is read.
        items(game).get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(0);
        MediaPlayer sound = ReflectionHelpers.getField(game, "mLatestMediaPlayer");
        // One second is well past the 200 ms registered for each sound, so the player has
        // completed and been released (END).
        idle(1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        game.onBackPressed();
        // Back is followed by the lifecycle the system would run; after destroy the music player
        // is released too.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        // Idling past the whole minute with no dialog shows the countdown was stopped.
        idle(61);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitWithoutAClockAsksAndYesCloses() {
        DragAndDropGameActivity game = play(0);
        game.findViewById(R.id.btnExit).performClick();
        click(ShadowDialog.getLatestDialog(), "Yes");
        assertTrue(game.isFinishing());
    }
}
