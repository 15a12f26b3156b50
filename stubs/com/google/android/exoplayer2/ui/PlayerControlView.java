/*
 * Plain stand-in for ExoPlayer's PlayerControlView, written from its callers: it shows the controller
 * layout exo_player_control_view, which the app provides (there it holds exo_fullscreen_button).
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.R;

public class PlayerControlView extends FrameLayout {
    public PlayerControlView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.exo_player_control_view, this);
    }
}
