package com.welbebex.android.qbook.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The host's part for the games: their music registered with the MediaPlayer stand-in, the games
 * menu started as the drawer's GAME panel starts it, and a user's taps.
 */
public class Games {
    public static ActivityController<MainMenuActivity> menu() {
        for (int music : new int[] {R.raw.music_main, R.raw.music_games}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + music),
                    new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMenuActivity.class);
        return Robolectric.buildActivity(MainMenuActivity.class, intent).setup();
    }

    /** Taps the view and lets the screen run for ms milliseconds (ButterKnife takes taps again after that). */
    public static void tap(View view, long ms) {
        view.performClick();
        idle(ms);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static int icon(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Where the word stands on the grid in a straight line (first row, col, last row, col), or null. */
    public static int[] find(char[][] grid, String word) {
        for (int r = 0; r < grid.length; r++)
            for (int c = 0; c < grid[0].length; c++)
                for (int dr = -1; dr <= 1; dr++)
                    for (int dc = -1; dc <= 1; dc++) {
                        int i = 0;
                        while ((dr != 0 || dc != 0) && i < word.length() && r + i * dr >= 0 && c + i * dc >= 0
                                && r + i * dr < grid.length && c + i * dc < grid[0].length
                                && grid[r + i * dr][c + i * dc] == word.charAt(i))
                            i++;
                        if (i == word.length())
                            return new int[] {r, c, r + (i - 1) * dr, c + (i - 1) * dc};
                    }
        return null;
    }
}
