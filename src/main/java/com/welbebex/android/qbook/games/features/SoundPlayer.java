package com.welbebex.android.qbook.games.features;

import javax.inject.Inject;

/**
 * The games' general sound player; the screens that hold it play nothing through it yet.
 */
public class SoundPlayer {
    @Inject
    public SoundPlayer() {
    }
}
