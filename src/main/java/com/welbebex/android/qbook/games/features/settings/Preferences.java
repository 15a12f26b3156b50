/*
 * Reads and writes the two game sound switches as booleans under fixed keys in the app's default
 * shared preferences; a key never written reads as true.
 */
package com.welbebex.android.qbook.games.features.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

/**
 * The games' sound settings, kept in the default shared preferences; both are on until turned off.
 */
public class Preferences {
    /**
     * These key strings are what is stored on the device, so renaming one turns saved choices back
     * on.
     */
    private static final String PLAY_SFX = "Games.PlaySfx";
    private static final String PLAY_BACKGROUND_MUSIC = "Games.PlayBackgroundMusic";

    private SharedPreferences mSharedPreferences;

    @Inject
    public Preferences(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean playSfx() {
        return mSharedPreferences.getBoolean(PLAY_SFX, true);
    }

    public void setPlaySfx(boolean playSfx) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // playSfx call right after already sees the new value.
        mSharedPreferences.edit().putBoolean(PLAY_SFX, playSfx).apply();
    }

    public boolean playBackgroundMusic() {
        return mSharedPreferences.getBoolean(PLAY_BACKGROUND_MUSIC, true);
    }

    public void setPlayBackgroundMusic(boolean playBackgroundMusic) {
        mSharedPreferences.edit().putBoolean(PLAY_BACKGROUND_MUSIC, playBackgroundMusic).apply();
    }
}
