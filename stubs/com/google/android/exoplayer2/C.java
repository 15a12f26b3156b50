/*
 * Plain stand-in for ExoPlayer's C (constants), written from its callers: only what the app reads.
 */
package com.google.android.exoplayer2;

public final class C {
    /** No window or index is set. */
    public static final int INDEX_UNSET = -1;
}
