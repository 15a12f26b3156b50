/*
 * Tests the memory card game, started from the games menu's memory button and made visible so its
 * cards are laid out. pairs() groups the board's cards by CardNumber and open() treats any face
 * but "?" as turned up, so tests can tap known pairs or misses with Games.tap and idle the main
 * looper to let flips, the combo banner and the countdown run. The timer label is read back as
 * seconds, and private sound and music fields are reached by reflection.
 */
package com.welbebex.android.qbook.games;

import static com.welbebex.android.qbook.games.Games.dialog;
import static com.welbebex.android.qbook.games.Games.idle;
import static com.welbebex.android.qbook.games.Games.tap;
import static com.welbebex.android.qbook.games.Games.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.SPK0001.MemoryGameActivity;
import com.welbebex.android.qbook.games.custom.layout.CardView;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MemoryGameTest {
    /** The memory button of the games menu, and the game it starts. */
    static ActivityController<MemoryGameActivity> memory() {
        MainMenuActivity menu = Games.menu().get();
        tap(menu.findViewById(R.id.memory_button), 100);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MemoryGameActivity.class.getName(), intent.getComponent().getClassName());
        // visible() attaches the window so the cards are measured; the square and column checks
        // below read their laid-out sizes.
        return Robolectric.buildActivity(MemoryGameActivity.class, intent).setup().visible();
    }

    /** The cards of each pair, by card number. */
    static List<CardView[]> pairs(MemoryGameActivity game) {
        ViewGroup board = game.findViewById(R.id.memoryRoot);
        // A TreeMap keeps card numbers ascending, so pairs.get(0) is always the lowest number and
        // the order is the same on each call.
        TreeMap<Integer, List<CardView>> byNumber = new TreeMap<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            CardView card = (CardView) board.getChildAt(i);
            // Cards sharing a CardNumber make one pair; a number dealt once or three times would
            // show as an array of that length.
            byNumber.computeIfAbsent(card.CardNumber, n -> new ArrayList<>()).add(card);
        }
        List<CardView[]> pairs = new ArrayList<>();
        for (List<CardView> cards : byNumber.values())
            pairs.add(cards.toArray(new CardView[0]));
        return pairs;
    }

    static boolean open(CardView card) {
        // A face-down card shows "?".
        return !card.getText().toString().equals("?");
    }

    static int seconds(MemoryGameActivity game) {
        String[] time = text(game.getWindow().getDecorView(), R.id.text_duration).split(":");
        // Reads "mm:ss" as seconds: "02:59" gives 2 * 60 + 59 = 179.
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void sixteenCardsInEightPairsMatchesCombosAndWellDone() {
        MemoryGameActivity game = memory().get();
        List<CardView[]> pairs = pairs(game);
        assertEquals(8, pairs.size());
        Set<Integer> columns = new HashSet<>();
        for (CardView[] pair : pairs) {
            assertEquals(2, pair.length);
            for (CardView card : pair) {
                assertFalse(open(card));
                assertEquals(card.getWidth(), card.getHeight());
                columns.add(card.getLeft());
            }
        }
        // Sixteen square cards with four distinct left edges lay out as four columns.
        assertEquals(4, columns.size());

        tap(pairs.get(0)[0], 0);
        tap(pairs.get(0)[1], 0);
        tap(pairs.get(1)[0], 0);
        // Two matches in a row with no wait between them; 500 ms later both pairs stay open and
        // the banner reads "2X".
        tap(pairs.get(1)[1], 500);
        assertTrue(open(pairs.get(0)[0]) && open(pairs.get(0)[1]));
        View combo = game.findViewById(R.id.comboParent);
        assertEquals(View.VISIBLE, combo.getVisibility());
        assertEquals("2X", text(combo, R.id.comboText));
        idle(2000);
        // By 2 s later the combo banner is hidden again.
        assertEquals(View.INVISIBLE, combo.getVisibility());

        tap(pairs.get(2)[0], 0);
        tap(pairs.get(3)[0], 1000);
        // Two cards of different pairs are turned back within a second, while an already matched
        // card stays open.
        assertFalse(open(pairs.get(2)[0]) || open(pairs.get(3)[0]));
        assertTrue(open(pairs.get(0)[0]));

        for (CardView[] pair : pairs.subList(2, 8)) {
            tap(pair[0], 0);
            tap(pair[1], 100);
            // The finish dialog must not be showing before the last pair; it appears once a
            // further second has run.
            assertFalse(dialog() != null && dialog().isShowing());
        }
        idle(1000);
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.welldone_root));
        tap(dialog().findViewById(R.id.button_dialog_home), 100);
        assertTrue(game.isFinishing());
    }

    @Test
    public void aCardTappedTwiceIsNoPairAndAMissBreaksTheCombo() {
        MemoryGameActivity game = memory().get();
        List<CardView[]> pairs = pairs(game);
        tap(pairs.get(0)[0], 0);
        // A second tap on the same open card leaves it open and is not taken as the pair's
        // partner; the next different card closes both.
        tap(pairs.get(0)[0], 1000);
        assertTrue(open(pairs.get(0)[0]));
        tap(pairs.get(1)[0], 1000);
        assertFalse(open(pairs.get(0)[0]) || open(pairs.get(1)[0]));

        tap(pairs.get(0)[0], 0);
        tap(pairs.get(0)[1], 0);
        tap(pairs.get(1)[0], 0);
        tap(pairs.get(2)[0], 1000);
        tap(pairs.get(3)[0], 0);
        tap(pairs.get(3)[1], 500);
        // Match, miss, then match: the last match shows no combo, so the miss reset the run that
        // "2X" needs.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.comboParent).getVisibility());
    }

    @Test
    public void aMatchSoundsItsCardUnlessEffectsAreOff() {
        MemoryGameActivity game = memory().get();
        SoundPool cards = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "mSoundPlayerMemory"), "mSoundPool");
        CardView[] pair = pairs(game).get(0);
        // The expected sound is the raw resource card<CardNumber>; getIdentifier gives 0 if no
        // such resource exists.
        int sound = game.getResources().getIdentifier("card" + pair[0].CardNumber, "raw", game.getPackageName());
        tap(pair[0], 0);
        tap(pair[1], 500);
        assertTrue(shadowOf(cards).wasResourcePlayed(sound));

        // Effects turned off in Preferences during play take effect on the next match; clearPlayed
        // drops the earlier record first.
        new Preferences(RuntimeEnvironment.getApplication()).setPlaySfx(false);
        shadowOf(cards).clearPlayed();
        pair = pairs(game).get(1);
        tap(pair[0], 0);
        tap(pair[1], 500);
        assertTrue(open(pair[0]) && open(pair[1]));
        assertFalse(shadowOf(cards).wasResourcePlayed(
                game.getResources().getIdentifier("card" + pair[0].CardNumber, "raw", game.getPackageName())));
    }

    @Test
    public void theTimeRunningOutShowsGameOverAndRestartDealsAnew() {
        ActivityController<MemoryGameActivity> controller = memory();
        MemoryGameActivity game = controller.get();
        assertTrue(seconds(game) >= 179);
        // 180 000 ms is three minutes, enough to run the countdown out; the dialog shown is not
        // the win dialog but one with a restart button.
        idle(180000);
        assertTrue(dialog().isShowing());
        assertNull(dialog().findViewById(R.id.welldone_root));
        assertNotNull(dialog().findViewById(R.id.button_dialog_restart));
        tap(dialog().findViewById(R.id.button_dialog_restart), 100);
        // Restart leaves the controller holding a new activity with a fresh deal of eight pairs.
        MemoryGameActivity restarted = controller.get();
        assertNotSame(game, restarted);
        assertEquals(8, pairs(restarted).size());
        int start = seconds(restarted);
        assertTrue(start >= 179);
        idle(3000);
        // The new countdown runs: three idle seconds take exactly three off.
        assertEquals(start - 3, seconds(restarted));
    }

    @Test
    public void backWhileTheClockRunsStopsItAndReleasesTheMusic() {
        ActivityController<MemoryGameActivity> controller = memory();
        MediaPlayer music = ReflectionHelpers.getField(controller.get(), "mBackgroundMusic");
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // After back and destroy the music player is released, and a full three minutes later no
        // game-over dialog has appeared.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        idle(180000);
        assertNull(dialog());
    }

    @Test
    public void pauseStopsTheTimerAndResumeGoesOnFromThere() {
        MemoryGameActivity game = memory().get();
        idle(10000);
        int shown = seconds(game);
        // Ten seconds leave 169 or 170, depending on the whole second shown at start.
        assertTrue(shown <= 170 && shown >= 169);
        tap(game.findViewById(R.id.settings_button), 100);
        assertTrue(dialog().isShowing());
        idle(30000);
        // The settings dialog pauses the timer: 30 s pass with the label unchanged, and after back
        // 5 s take off five.
        assertEquals(shown, seconds(game));
        tap(dialog().findViewById(R.id.button_dialog_back), 0);
        assertFalse(dialog().isShowing());
        idle(5000);
        assertEquals(shown - 5, seconds(game));
    }
}
