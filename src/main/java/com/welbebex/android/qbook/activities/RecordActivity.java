/*
 * Runs a full-screen recording screen for the page number, capture flag and capture element id
 * passed in the launching intent. After a three-step countdown fade it sizes an AudioRecorderView,
 * adds it beside the stop button and starts recording. The stop button pauses recording and shows
 * RecordingPausedDialog, which can call back into resumeRecording or restartRecording. While the
 * activity is between onResume and onPause it listens on the application event bus. A
 * FinishRecordingEvent stops the recorder and merges the audio files on a background task under a
 * progress dialog, then opens the main activity's share dialog for capture recordings and
 * finishes.
 */
package com.welbebex.android.qbook.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.QBookNotifications;
import com.welbebex.android.qbook.events.FinishRecordingEvent;
import com.welbebex.android.qbook.views.AudioRecorderView;
import com.welbebex.android.qbook.views.RecordingPausedDialog;
import com.squareup.otto.Subscribe;

public class RecordActivity extends Activity implements QBookNotifications {

    private ProgressDialog progress;
    private static final String TAG = "RecordActivity";
    private AudioRecorderView soundAmplitudeView;
    private Button stopButton;
    private int pageNumber = 0;
    private double scaleFactor = 1.0;
    private Boolean isCaptureRecord = false;
    private int captureElementId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make the activity FullScreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AudioManager manager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        manager.setMode(AudioManager.MODE_NORMAL);

        Intent intent = this.getIntent();
        // Missing extras fall back to page 0, a normal recording and element 0, and these values
        // are handed on to the recorder view.
        pageNumber = intent.getIntExtra("QBookNotification.param.PageNumber", 0);
        isCaptureRecord = intent.getBooleanExtra("QBookNotification.param.IsCaptureRecord", false);
        captureElementId = intent.getIntExtra("QBookNotification.param.CaptureElement", 0);

        setContentView(R.layout.activity_record);

        stopButton = (Button) findViewById(R.id.stopBtn);
        stopButton.setContentDescription("Pause recording.");
        stopButton.setOnClickListener(view -> pauseRecording());
        final FrameLayout buttonContainer= (FrameLayout) stopButton.getParent();
        buttonContainer.setBackgroundColor(Color.TRANSPARENT);

        final ImageView countImage1 = (ImageView) findViewById(R.id.countdown1);
        final ImageView countImage2 = (ImageView) findViewById(R.id.countdown2);
        final ImageView countImage3 = (ImageView) findViewById(R.id.countdown3);
        final RecordActivity activity = this;
        // Each countdown image fades out over 1000 ms, and its end listener hides it, shows the
        // next image and starts that image's fade. This chaining shows 3, 2, 1 in order and delays
        // the recorder by about three seconds.
        countImage3.animate().setDuration(1000).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                countImage3.setVisibility(View.INVISIBLE);
                countImage2.setVisibility(View.VISIBLE);
                countImage2.animate().setDuration(1000).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        countImage2.setVisibility(View.INVISIBLE);
                        countImage1.setVisibility(View.VISIBLE);
                        countImage1.animate().setDuration(1000).alpha(0).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                countImage1.setVisibility(View.INVISIBLE);
                                stopButton.setVisibility(View.VISIBLE);
                                Resources resources = getResources();
                                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                                int width = displayMetrics.widthPixels;
                                int height = displayMetrics.heightPixels;
                                double minWidth = 1024.0;
                                double minHeight = 768.0;
                                if (width > height) {
                                    minWidth = 1024;
                                    minHeight = 768;
                                } else {
                                    minWidth = 768;
                                    minHeight = 1024;
                                }
                                Math.min(displayMetrics.widthPixels / minWidth, displayMetrics.widthPixels / minHeight);

                                // The recorder bar takes 70% of the container's measured width,
                                // and its height keeps a 950:185 ratio. For a 1000 px container
                                // that gives a width of 700 and a height of 700*185/950 = 136 with
                                // integer division. The 15% left margin of 150 centres the bar,
                                // and the top margin is 136*30/180 = 22.
                                int adjustedWidth = (int)((double)buttonContainer.getMeasuredWidth() * 0.7);
                                int adjustedHeight = adjustedWidth * 185 / 950;

                                int marginLeft = (int)((double)buttonContainer.getMeasuredWidth() * 0.15);
                                int marginTop = adjustedHeight * 30/180;
                                if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                                    int tmp = displayMetrics.heightPixels;
                                    int tmpX = displayMetrics.widthPixels;
                                }

                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adjustedWidth, adjustedHeight);
                                layoutParams.topMargin = marginTop;
                                layoutParams.leftMargin = marginLeft;
                                FrameLayout.LayoutParams stopButtonParams = (FrameLayout.LayoutParams)stopButton.getLayoutParams();
                                stopButtonParams.leftMargin = marginLeft;


                                // The view is built only now, so soundAmplitudeView is null until
                                // the countdown ends, and pause, resume and restart all rely on
                                // it.
                                soundAmplitudeView = new AudioRecorderView(activity, pageNumber, isCaptureRecord, captureElementId);
                                buttonContainer.addView(soundAmplitudeView, layoutParams);
                                soundAmplitudeView.setBackgroundResource(R.drawable.menu_bar);


                                // The stop button is sized and placed relative to the bar. With a
                                // 700x136 bar, the width is 700*86/800 = 75 and the height is
                                // 136*110/180 = 83. The left offset is 700*63/600 = 73, so the
                                // left margin is 150+73 = 223, and the top offset is 136*36/180 =
                                // 27, so the top margin is 22+27 = 49.
                                int stopButtonWidth = adjustedWidth * 86/800;
                                int stopButtonHeight = adjustedHeight * 110/180;
                                int stopButtonLeftMargin = adjustedWidth * 63/600;
                                int stopButtonTopMargin = adjustedHeight * 36/180;

                                stopButtonParams = (FrameLayout.LayoutParams)stopButton.getLayoutParams();
                                stopButtonParams.width = stopButtonWidth;
                                stopButtonParams.height = stopButtonHeight;
                                stopButtonParams.topMargin = marginTop + stopButtonTopMargin;
                                stopButtonParams.leftMargin = marginLeft + stopButtonLeftMargin;
                                // The bar was added after the button, so without bringToFront it
                                // would draw over the button and hide it.
                                stopButton.bringToFront();


                                // Recording starts only after both views have their sizes, at the
                                // end of the countdown chain.
                                soundAmplitudeView.start();
                            }
                        });
                    }
                });
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means finish events reach this activity
        // only while it is in the foreground.
        QBookApplication.getEventBus().register(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    protected void onPause() {
        // Any pause, such as leaving the screen, finishes this activity.
        finish();
        QBookApplication.getEventBus().unregister(this);
        super.onPause();
    }

    private void pauseRecording() {
        RecordingPausedDialog dialog = new RecordingPausedDialog(this);
        dialog.show();
        soundAmplitudeView.pause();
    }

    public void resumeRecording() {
        soundAmplitudeView.resume();
    }

    public void restartRecording() {
        soundAmplitudeView.start();
    }

    @Override
    protected void onDestroy() {
        try {
            // Dismisses a progress dialog that is still showing so it does not outlive the
            // activity's window; any failure is only printed.
            if (progress != null && progress.isShowing())
                progress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscribe
    public void startFinishRecording(FinishRecordingEvent event) {
        // An indeterminate progress dialog covers the screen while the audio is processed; it is
        // dismissed in onPostExecute, or in onDestroy if the activity goes away first.
        progress = ProgressDialog.show(this, "Recording", "Processing audio files", true);
        RecordActivity activity = this;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... arg0) {
                // Stopping and merging run on the AsyncTask's background thread, so the slow file
                // work stays off the UI thread.
                soundAmplitudeView.stop();
                soundAmplitudeView.mergeAudioFiles();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the UI thread after the merge; the share dialog opens only for capture
                // recordings and only when a main activity instance is available.
                QbookMainActivity qbookMainActivity = QBookApplication.getMainActivity();
                if (isCaptureRecord && qbookMainActivity != null)
                    qbookMainActivity.openCurrentShareDialog();

                progress.dismiss();
                activity.finish();
                // Passing 0, 0 removes the closing transition animation.
                activity.overridePendingTransition(0, 0);
            }
        };

        task.execute();
    }
}
