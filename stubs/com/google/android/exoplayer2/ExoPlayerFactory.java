/*
 * Plain stand-in for ExoPlayer's ExoPlayerFactory, written from its callers: makes a SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
