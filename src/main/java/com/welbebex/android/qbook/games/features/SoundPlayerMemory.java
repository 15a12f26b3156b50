/*
 * Loads one sound per card into a SoundPool when built and plays them by card, returning -1
 * instead of playing when the sfx setting is off.
 */
package com.welbebex.android.qbook.games.features;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.welbebex.android.qbook.games.features.settings.Preferences;

import javax.inject.Inject;

/**
 * Plays the sound of each memory card (raw card0 to card31), silenced when the sfx preference is off.
 */
public class SoundPlayerMemory {
    private SoundPool mSoundPool;
    private SparseIntArray mSoundPoolMap;
    private Preferences mPreferences;

    @Inject
    public SoundPlayerMemory(Context context, Preferences preferences) {
        mPreferences = preferences;
        // At most two card sounds play at the same time.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new SparseIntArray();
        for (SoundCard card : SoundCard.values()) {
            // Card7 looks up the raw resource card7, so the enum names must match the file names
            // apart from case.
            int resId = context.getResources().getIdentifier(card.name().toLowerCase(), "raw", context.getPackageName());
            // Keyed by ordinal, the same key play uses; SoundPool finishes the loads in the
            // background.
            mSoundPoolMap.put(card.ordinal(), mSoundPool.load(context, resId, 1));
        }
    }

    public int play(SoundCard card) {
        if (mPreferences.playSfx()) {
            // Full volume on both channels, no loop, normal rate; the result is the stream id.
            return mSoundPool.play(mSoundPoolMap.get(card.ordinal()), 1, 1, 0, 0, 1f);
        }
        // -1 tells the caller nothing was played because sfx is off.
        return -1;
    }

    public enum SoundCard {
        Card0, Card1, Card2, Card3, Card4, Card5, Card6, Card7,
        Card8, Card9, Card10, Card11, Card12, Card13, Card14, Card15,
        Card16, Card17, Card18, Card19, Card20, Card21, Card22, Card23,
        Card24, Card25, Card26, Card27, Card28, Card29, Card30, Card31
    }
}
