/*
 * Plays short sound effects through a SoundPool, gated by the sfx setting in Preferences. The
 * constructor loads every SoundSfx clip once and maps each enum ordinal to the sample id that
 * SoundPool returns. play looks that id up and starts it once at full volume, returning the stream
 * id that stop accepts. When the preference is off, play makes no sound and returns -1.
 */
package com.welbebex.android.qbook.games.features;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import javax.inject.Inject;

public class SoundPlayerSfx {
    private SoundPool mSoundPool;
    private SparseIntArray mSoundPoolMap;
    private Preferences mPreferences;

    @Inject
    public SoundPlayerSfx(Context context,
                          Preferences preferences) {
        mPreferences = preferences;
        init(context);
    }

    public int play(SoundSfx soundEnum) {
        if (mPreferences.playSfx()) {
            // Arguments are left and right volume 1, priority 0, loop 0 (play once) and rate 1f
            // (normal speed). SoundPool.play returns 0 when it fails, for example if the
            // asynchronous load has not finished yet.
            return mSoundPool.play(mSoundPoolMap.get(soundEnum.ordinal()), 1, 1, 0, 0, 1f);
        }
        // -1 separates "effects disabled" from SoundPool's 0 failure result.
        return -1;
    }

    public void stop(int streamId) {
        mSoundPool.stop(streamId);
    }

    private void init(Context context) {
        // At most two streams sound at once; beyond that SoundPool stops or drops a stream by
        // priority, and every play here uses priority 0.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        mSoundPoolMap = new SparseIntArray();
        // Keys are ordinals read at runtime, so reordering the enum is harmless. Any constant
        // without a line here gets the default 0 from SparseIntArray.get.
        mSoundPoolMap.put(SoundSfx.Valid.ordinal(), mSoundPool.load(context, R.raw.sfx_valid, 1));
        mSoundPoolMap.put(SoundSfx.Invalid.ordinal(), mSoundPool.load(context, R.raw.sfx_invalid, 1));
        mSoundPoolMap.put(SoundSfx.Back.ordinal(), mSoundPool.load(context, R.raw.sfx_back, 1));
        mSoundPoolMap.put(SoundSfx.Combo.ordinal(), mSoundPool.load(context, R.raw.sfx_combo, 1));
        mSoundPoolMap.put(SoundSfx.Confirm.ordinal(), mSoundPool.load(context, R.raw.sfx_confirm, 1));
        mSoundPoolMap.put(SoundSfx.Locked.ordinal(), mSoundPool.load(context, R.raw.sfx_locked, 1));
        mSoundPoolMap.put(SoundSfx.Lose.ordinal(), mSoundPool.load(context, R.raw.sfx_lose, 1));
        mSoundPoolMap.put(SoundSfx.Pause.ordinal(), mSoundPool.load(context, R.raw.sfx_pause, 1));
        mSoundPoolMap.put(SoundSfx.Selection.ordinal(), mSoundPool.load(context, R.raw.sfx_selection, 1));
        mSoundPoolMap.put(SoundSfx.Start.ordinal(), mSoundPool.load(context, R.raw.sfx_start, 1));
        mSoundPoolMap.put(SoundSfx.Toggle.ordinal(), mSoundPool.load(context, R.raw.sfx_toggle, 1));
        mSoundPoolMap.put(SoundSfx.Welldone1.ordinal(), mSoundPool.load(context, R.raw.welldone1, 1));
        mSoundPoolMap.put(SoundSfx.Welldone2.ordinal(), mSoundPool.load(context, R.raw.welldone2, 1));
        mSoundPoolMap.put(SoundSfx.Welldone3.ordinal(), mSoundPool.load(context, R.raw.welldone3, 1));
        mSoundPoolMap.put(SoundSfx.Welldone4.ordinal(), mSoundPool.load(context, R.raw.welldone4, 1));
    }

    /**
     * Each constant needs its own load line in init to have a sound.
     */
    public enum SoundSfx {
        Valid,
        Invalid,
        Back,
        Combo,
        Confirm,
        Locked,
        Lose,
        Pause,
        Selection,
        Start,
        Toggle,
        Welldone1,
        Welldone2,
        Welldone3,
        Welldone4
    }
}
