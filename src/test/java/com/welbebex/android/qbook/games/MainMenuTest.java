/*
 * Tests the games main menu, each test starting it through Games.menu(). The private music player
 * and theme adapter are read by reflection, settings taps go through Games.tap so the main looper
 * runs after each click, and the sound choices are checked in Preferences and again in a second
 * menu built afterwards.
 */
package com.welbebex.android.qbook.games;

import static com.welbebex.android.qbook.games.Games.dialog;
import static com.welbebex.android.qbook.games.Games.icon;
import static com.welbebex.android.qbook.games.Games.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.games.easyadapter.MultiTypeAdapter;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private static MediaPlayer music(MainMenuActivity menu) {
        return ReflectionHelpers.getField(menu, "mBackgroundMusic");
    }

    @Test
    public void opensWithItsMusicOnAndTheThemesListed() {
        MainMenuActivity menu = Games.menu().get();
        assertTrue(music(menu).isPlaying());
        MultiTypeAdapter themes = ReflectionHelpers.getField(menu, "mAdapter");
        assertEquals(4, themes.getItemCount()); // the history entry and the three themes of games/themes.json
    }

    @Test
    public void aResumeWithoutAStopLeavesOnePlayer() {
        ActivityController<MainMenuActivity> controller = Games.menu();
        MediaPlayer first = music(controller.get());
        // A pause followed straight by resume swaps in a new player: the first ends released (END)
        // and the field then holds one that plays.
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(music(controller.get()).isPlaying());
    }

    @Test
    public void settingsToggleTheSoundsAndKeepThemHelpFlipsAndHomeLeaves() {
        MainMenuActivity menu = Games.menu().get();
        tap(menu.findViewById(R.id.settings_button), 100);
        Dialog settings = dialog();
        // Music off stops playback and flips only the music icon; effects stay on until their own
        // tap.
        tap(settings.findViewById(R.id.music_button), 100);
        assertFalse(music(menu).isPlaying());
        assertEquals(R.drawable.audio_off, icon(settings, R.id.music_button));
        assertEquals(R.drawable.audio_on, icon(settings, R.id.sfx_button));
        tap(settings.findViewById(R.id.sfx_button), 100);
        assertEquals(R.drawable.audio_off, icon(settings, R.id.sfx_button));

        View front = settings.findViewById(R.id.relative_dialog_front);
        View back = settings.findViewById(R.id.relative_dialog_back);
        // 600 ms, longer than the other taps, gives the flip to the help side time to finish.
        tap(settings.findViewById(R.id.button_dialog_help), 600);
        assertEquals(View.INVISIBLE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(settings.findViewById(R.id.button_dialog_back_back), 600);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.INVISIBLE, back.getVisibility());
        tap(settings.findViewById(R.id.button_dialog_back), 100);
        assertFalse(settings.isShowing());

        // A fresh Preferences reads the stored choices, so both toggles were saved, not only
        // shown.
        Preferences kept = new Preferences(RuntimeEnvironment.getApplication());
        assertFalse(kept.playBackgroundMusic());
        assertFalse(kept.playSfx());
        // The new menu starts silent because of the saved choice, and turning music back on in its
        // settings starts playback.
        MainMenuActivity again = Games.menu().get();
        assertFalse(music(again).isPlaying());
        tap(again.findViewById(R.id.settings_button), 100);
        assertEquals(R.drawable.audio_off, icon(dialog(), R.id.music_button));
        tap(dialog().findViewById(R.id.music_button), 100);
        assertTrue(music(again).isPlaying());

        // Home finishes the menu.
        tap(again.findViewById(R.id.home_button), 100);
        assertTrue(again.isFinishing());
    }
}
