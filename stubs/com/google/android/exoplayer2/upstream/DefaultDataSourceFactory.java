/*
 * Plain stand-in for ExoPlayer's DefaultDataSourceFactory, written from its callers: it only keeps
 * the context and user agent it is made with.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
