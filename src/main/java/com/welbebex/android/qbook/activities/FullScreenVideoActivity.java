/*
 * Plays one video asset full screen with ExoPlayer, starting at the window and position passed in
 * the intent or restored from saved state. The position is captured on pause, stop and state
 * saving. onStop also hands it to the application's CurrentVideoPlayer so that player continues
 * from the same point. onResume seeks back and plays again, and the player is released in
 * onDestroy. The full-screen button stops playback and finishes the activity, which in turn runs
 * the onStop hand-back.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;

import java.util.Locale;

public class FullScreenVideoActivity extends Activity {

    private PlayerView mExoPlayerView;
    private String mFileName;
    /**
     * Window index and position in milliseconds to seek to; C.INDEX_UNSET as the window means no
     * seek.
     */
    private int mResumeWindow;
    private long mResumePosition;
    private final String STATE_RESUME_WINDOW = "resumeWindow";
    private final String STATE_RESUME_POSITION = "resumePosition";
    private final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    private boolean mExoPlayerFullscreen = false;
    private FrameLayout mFullScreenButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreenvideo);

        QBookApplication.setCurrentActivity(this);

        // The launching intent still carries VideoFile after a recreation; its resume position is
        // only taken on a fresh start, so a recreation resumes at the saved one.
        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState.
            mResumeWindow = savedInstanceState.getInt("mResumeWindow");
            mResumePosition = savedInstanceState.getLong("mResumePosition");
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
            mFileName = savedInstanceState.getString("VideoFile");

        }
        if (getIntent().getStringExtra("VideoFile") != null) {
            mFileName = getIntent().getStringExtra("VideoFile");
            if (savedInstanceState == null) {
                mResumeWindow = getIntent().getIntExtra("mResumeWindow", 0);
                mResumePosition = getIntent().getLongExtra("mResumePosition", 0);
            }

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "QBook"));

            String filePath = "asset:///" + mFileName.toLowerCase(Locale.ROOT);
            Uri videoUri = Uri.parse(filePath);
            final ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri);

            mExoPlayerView = (PlayerView) findViewById(R.id.exoplayer);
            final SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this);
            // The player is prepared and attached first, so initExoPlayer can seek and start it at
            // the resume point.
            player.prepare(mediaSource);

            mExoPlayerView.setPlayer(player);

            initExoPlayer(false);
        }

        // Do we have something to play ?
        if (mFileName == null) {
            Toast.makeText(this, "Can't play the video", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        PlayerControlView controlView = (PlayerControlView) mExoPlayerView.findViewById(com.google.android.exoplayer2.R.id.exo_controller);
        mFullScreenButton = (FrameLayout) controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExoPlayerView.getPlayer().stop();
                finish();
            }
        });
    }

    private void initExoPlayer(boolean playWhenReady) {
        // The intent defaults are window 0 and position 0, so a fresh start without extras seeks
        // to the start of the first window.
        if (mResumeWindow != C.INDEX_UNSET) {
            mExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
        }
        mExoPlayerView.getPlayer().setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
        // Negative positions are clamped to 0 before being stored and handed on.
        mResumePosition = Math.max(0, mExoPlayerView.getPlayer().getContentPosition());
        // Hand the reached position back to the inline video player
        if (((QBookApplication) getApplication()).CurrentVideoPlayer != null) {
            ((QBookApplication) getApplication()).CurrentVideoPlayer.seekTo(mResumeWindow, mResumePosition);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        initExoPlayer(false);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();

            mResumePosition = Math.max(0, mExoPlayerView.getPlayer().getContentPosition());
            // Pausing keeps the loaded media, so onResume seeks and plays it again; the player is
            // released at destroy.
            mExoPlayerView.getPlayer().setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is released only here, after the pause and stop handlers have read its
        // position.
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null)
            mExoPlayerView.getPlayer().release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Position is read from the live player, so the saved state matches current playback
        // rather than the last pause.
        mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();

        mResumePosition = Math.max(0, mExoPlayerView.getPlayer().getContentPosition());

        outState.putInt("mResumeWindow", mResumeWindow);
        outState.putLong("mResumePosition", mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        outState.putString("VideoFile", mFileName);
        super.onSaveInstanceState(outState);
    }

}
