/*
 * Plain stand-in for ExoPlayer's SimpleExoPlayer, written from its callers. Nothing is decoded or
 * rendered: it keeps its media source, window, position and play-when-ready. stop() and release()
 * let go of the media but keep the position.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

public class SimpleExoPlayer {
    private ProgressiveMediaSource mediaSource;
    private int windowIndex;
    private long positionMs;
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    public void prepare(ProgressiveMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    /** The prepared media, null before prepare and after stop. */
    public ProgressiveMediaSource getMediaSource() {
        return mediaSource;
    }

    public void stop() {
        mediaSource = null;
    }

    public void release() {
        mediaSource = null;
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getContentPosition() {
        return positionMs;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }
}
