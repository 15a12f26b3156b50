/*
 * Each start or resume opens a new MediaRecorder that writes the next numbered part file, and
 * pause or stop closes it. start first stops and deletes the earlier parts. mergeAudioFiles copies
 * parts 0 up to the count into one file named by language and page, deleting each part once it is
 * copied. When a part reaches the length limit the recorder stops itself and the listener posts
 * FinishRecordingEvent.
 */
package com.welbebex.android.qbook.views;

import android.content.Context;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.events.FinishRecordingEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the reader's narration of a page through MediaRecorder, one part per start or resume,
 * and merges the parts into recording/recording_<language>_<page>.mp4. The parts are AAC in ADTS
 * frames, so the merge joins them end to end.
 */
public class AudioRecorderView extends View {
    private static final String TAG = "AudioRecorderView";
    /** A recording that reaches this length ends on its own. */
    private static final int MAX_DURATION_MS = 5 * 60 * 1000;
    private final int pageNumber;
    private final File recordingDir;
    private MediaRecorder recorder;
    /**
     * Counts the parts started without error and names the next part file. After start, pause and
     * resume it is 2, with part_0.aac and part_1.aac on disk.
     */
    private int parts = 0;

    public AudioRecorderView(Context context, int pageNumber, Boolean isCaptureRecord, int captureElementId) {
        super(context);
        this.pageNumber = pageNumber;
        recordingDir = new File(context.getExternalFilesDir(null), "recording");
    }

    /** The part recorded after the given number of starts and resumes. */
    File getPartFile(int part) {
        return new File(recordingDir, "part_" + part + ".aac");
    }

    /**
     * Starts a new recording; the parts of an earlier one are dropped.
     */
    public void start() {
        // Any open part is closed first, so its file is finished before the delete loop runs.
        stop();
        for (int i = 0; i < parts; i++)
            getPartFile(i).delete();
        parts = 0;
        startPart();
    }

    public void pause() {
        stop();
    }

    public void resume() {
        startPart();
    }

    private void startPart() {
        recordingDir.mkdirs();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(getPartFile(parts).getAbsolutePath());
        // The limit applies to this part alone, and each resume starts a new count.
        recorder.setMaxDuration(MAX_DURATION_MS);
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                    QBookApplication.getEventBus().post(new FinishRecordingEvent());
            }
        });
        try {
            recorder.prepare();
            recorder.start();
            // The count goes up only after start succeeds, so a failed part leaves no gap in the
            // numbering that the merge walks.
            parts++;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Failed to start recording", e);
            // On failure the recorder is released and cleared, so stop and later calls see no open
            // part.
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "Failed to stop recording", e);
            }
            // release runs even when stop throws, as it can when stopped right after start with no
            // data, so the microphone is still freed.
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Joins the parts in order into the page's recording in the current language.
     */
    public void mergeAudioFiles() {
        String language = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext())
                .getString("Main.CurrentLanguage", QBookApplication.getConfigManager().defaultLanguageName());
        File merged = new File(recordingDir, "recording_" + language + "_" + pageNumber + ".mp4");
        try {
            OutputStream out = new FileOutputStream(merged);
            try {
                byte[] buffer = new byte[4096];
                for (int i = 0; i < parts; i++) {
                    File part = getPartFile(i);
                    if (!part.exists())
                        continue;
                    InputStream in = new FileInputStream(part);
                    try {
                        int read;
                        while ((read = in.read(buffer)) != -1)
                            out.write(buffer, 0, read);
                    } finally {
                        in.close();
                    }
                    // Each part is deleted after its bytes are copied. An IOException ends the
                    // loop, leaving the remaining parts and a partial merged file.
                    part.delete();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to merge the recording", e);
        }
    }
}
