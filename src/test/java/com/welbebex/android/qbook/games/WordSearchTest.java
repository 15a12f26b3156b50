/*
 * Tests the word search game started from the games menu's crossword button. game() waits until
 * the round is built and its content shown; the grid, the word list and the drawn streak lines are
 * then read, partly by reflection, and Games.find locates each word so drag() can draw a finger
 * across it. The tests check greying, sounds, the count-up timer pausing under settings, the win
 * dialog and that a recreated screen keeps its round.
 */
package com.welbebex.android.qbook.games;

import static com.welbebex.android.qbook.games.Games.dialog;
import static com.welbebex.android.qbook.games.Games.find;
import static com.welbebex.android.qbook.games.Games.icon;
import static com.welbebex.android.qbook.games.Games.idle;
import static com.welbebex.android.qbook.games.Games.tap;
import static com.welbebex.android.qbook.games.Games.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.SPK0001.WordFinderGameActivity;
import com.welbebex.android.qbook.games.custom.LetterBoard;
import com.welbebex.android.qbook.games.custom.StreakView;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {
    /** The word search button of the games menu, and the game it starts, once its round is made. */
    static ActivityController<WordFinderGameActivity> game() throws InterruptedException {
        MainMenuActivity menu = Games.menu().get();
        tap(menu.findViewById(R.id.crossword_button), 100);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<WordFinderGameActivity> controller = Robolectric.buildActivity(WordFinderGameActivity.class, intent).setup().visible();
        WordFinderGameActivity game = controller.get();
        // Thread.sleep lets real time pass, which idling the looper's clock does not; the loop
        // ends when loading is hidden, at most 300 tries of 10 ms, and the assertion below fails
        // if that was not enough.
        for (int i = 0; i < 300 && game.findViewById(R.id.loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle(0);
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.content_layout).getVisibility());
        return controller;
    }

    static List<TextView> words(WordFinderGameActivity game) {
        ViewGroup list = game.findViewById(R.id.grid_layout);
        List<TextView> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            words.add((TextView) list.getChildAt(i));
        return words;
    }

    static char[][] grid(WordFinderGameActivity game) {
        return ReflectionHelpers.getField(game.findViewById(R.id.letter_board), "mGrid");
    }

    /** The streak lines the board's StreakView draws. */
    static List<StreakView.StreakLine> lines(WordFinderGameActivity game) {
        // Takes the board's first child as its StreakView.
        return ReflectionHelpers.getField(((ViewGroup) game.findViewById(R.id.letter_board)).getChildAt(0), "mLines");
    }

    /** A finger drawn from the centre of one cell to the centre of another. */
    static void drag(WordFinderGameActivity game, int row0, int col0, int row1, int col1) {
        LetterBoard board = game.findViewById(R.id.letter_board);
        // Cell size is board size over 8, matching the 8 by 8 grid the first test checks; on a 320
        // px board each cell is 40 px and cell (2, 3) is touched at x = 3.5 * 40 = 140, y = 2.5 *
        // 40 = 100.
        float w = board.getWidth() / 8f, h = board.getHeight() / 8f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // DOWN at the first cell's centre, MOVE and UP both at the last cell's centre.
            float x = ((i == 0 ? col0 : col1) + 0.5f) * w, y = ((i == 0 ? row0 : row1) + 0.5f) * h;
            board.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], x, y, 0));
        }
        idle(100);
    }

    static SoundPool sfx(WordFinderGameActivity game) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(game, "mSoundPlayerSfx"), "mSoundPool");
    }

    @Test
    public void opensAnEightByEightBoardWithItsWordsInStraightLines() throws Exception {
        WordFinderGameActivity game = game().get();
        char[][] grid = grid(game);
        assertEquals(8, grid.length);
        assertEquals(8, grid[0].length);
        List<TextView> words = words(game);
        assertTrue(words.size() >= 1 && words.size() <= 8);
        for (TextView word : words)
            assertNotNull(word.getText().toString(), find(grid, word.getText().toString()));
    }

    @Test
    public void aWordDraggedEitherWayIsKeptAndGreyedOtherLettersAreNot() throws Exception {
        WordFinderGameActivity game = game().get();
        TextView word = words(game).get(0);
        int[] at = find(grid(game), word.getText().toString());
        // Dragged from the word's last letter to its first: the reverse direction still counts.
        drag(game, at[2], at[3], at[0], at[1]);
        assertEquals(1, lines(game).size());
        // A found word's label turns to the gray color resource.
        assertEquals(game.getColor(R.color.gray), word.getCurrentTextColor());
        assertTrue(shadowOf(sfx(game)).wasResourcePlayed(R.raw.sfx_valid));

        drag(game, at[2], at[3], at[0], at[1]); // found already
        int[] other = at[0] == 0 ? new int[] {7, 0, 7, 1} : new int[] {0, 0, 0, 1}; // two letters are no word
        drag(game, other[0], other[1], other[2], other[3]);
        // Neither the repeat drag of a found word nor the short run adds a line, and the invalid
        // sound was played for at least one of them.
        assertEquals(1, lines(game).size());
        assertTrue(shadowOf(sfx(game)).wasResourcePlayed(R.raw.sfx_invalid));
    }

    @Test
    public void pauseStopsTheTimerAndTogglesSoundAndAllWordsFoundFinish() throws Exception {
        WordFinderGameActivity game = game().get();
        View screen = game.getWindow().getDecorView();
        idle(5000);
        // This timer counts up from 00:00.
        assertEquals("00:05", text(screen, R.id.text_duration));
        game.findViewById(R.id.settings_button).performClick();
        idle(10000);
        // Clicking settings pauses it: ten idle seconds leave 00:05.
        assertEquals("00:05", text(screen, R.id.text_duration));
        tap(dialog().findViewById(R.id.sfx_button), 0);
        assertEquals(R.drawable.audio_off, icon(dialog(), R.id.sfx_button));
        // The effects toggle is saved to Preferences at once.
        assertFalse(new Preferences(RuntimeEnvironment.getApplication()).playSfx());
        tap(dialog().findViewById(R.id.button_dialog_back), 2000);
        // Back resumes the timer, so 2 s later it reads 00:07.
        assertEquals("00:07", text(screen, R.id.text_duration));

        for (TextView word : words(game)) {
            assertFalse(dialog().isShowing());
            int[] at = find(grid(game), word.getText().toString());
            // Each listed word is drawn start to end; the win dialog must not show before the last
            // one and shows after it.
            drag(game, at[0], at[1], at[2], at[3]);
        }
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.welldone_root));
    }

    @Test
    public void aRecreatedScreenShowsTheSameRoundWithItsFoundWordAndLine() throws Exception {
        ActivityController<WordFinderGameActivity> controller = game();
        String word = words(controller.get()).get(0).getText().toString();
        char[][] grid = grid(controller.get());
        int[] at = find(grid, word);
        drag(controller.get(), at[0], at[1], at[2], at[3]);
        // recreate() builds a new activity from saved state: the grid is equal cell for cell, the
        // word is still grey and the one line ends at the drag's end cell.
        WordFinderGameActivity again = controller.recreate().get();
        assertTrue(Arrays.deepEquals(grid, grid(again)));
        assertEquals(again.getColor(R.color.gray), words(again).get(0).getCurrentTextColor());
        assertEquals(1, lines(again).size());
        assertEquals(at[2], lines(again).get(0).getEndIndex().row);
        assertEquals(at[3], lines(again).get(0).getEndIndex().col);
    }
}
