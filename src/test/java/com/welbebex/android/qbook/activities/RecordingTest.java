/*
 * Tests of recording one's own narration and playing it back. The first test goes from the
 * recording panel to RecordActivity for the current page. It writes the part_N.aac files the
 * recorder would produce, then drives restart, resume and finish, and expects the parts joined in
 * order into recording_en_2.mp4. The second test turns on the own-narration switch, checks which
 * file the narration player gets on each page, and resets only the current language's recordings.
 */
package com.welbebex.android.qbook.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.Launch;
import com.welbebex.android.qbook.ReaderTest;
import com.welbebex.android.qbook.views.AudioRecorderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * getDeclaredField looks only at the object's runtime class, not at its superclasses, so the
     * field must be declared there.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void openRecordingPanel(QbookMainActivity reader) {
        DrawerTest.openDrawer(reader);
        DrawerTest.tap(reader, "RECORDING");
    }

    /** What the recorder would have written into the part it records now. */
    static void record(File recordings, int part, String sound) throws Exception {
        // Parts are named part_0.aac, part_1.aac and so on. Their content is plain text, so the
        // merged file can be compared as a string.
        Files.write(new File(recordings, "part_" + part + ".aac").toPath(), sound.getBytes());
    }

    @Test
    public void recordPauseResumeRestartAndFinishMergesThePage() throws Exception {
        QbookMainActivity reader = Launch.reader().get();
        // Item 1 is page 2, which the record intent must carry.
        reader.viewPager.setCurrentItem(1);
        openRecordingPanel(reader);
        DrawerTest.panel(reader).findViewById(R.id.btnRecord).performClick();
        Launch.frames(reader, 500);
        assertFalse(reader.getDrawer().isDrawerOpen());
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("QBookNotification.param.PageNumber", 0));
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        View stop = recorder.findViewById(R.id.stopBtn);
        // After 3500 ms of frames the stop button shows, and the MediaRecorder inside
        // AudioRecorderView is in the recording state.
        Launch.frames(recorder, 3500);
        assertEquals(View.VISIBLE, stop.getVisibility());
        AudioRecorderView view = null;
        for (View v : ReaderTest.views(recorder.getWindow().getDecorView(), new ArrayList<View>()))
            if (v instanceof AudioRecorderView)
                view = (AudioRecorderView) v;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) field(view, "recorder")).getState());

        File recordings = new File(reader.getExternalFilesDir(null), "recording");
        record(recordings, 0, "X");
        stop.performClick();
        // Restart discards the parts so far, so the "X" part is deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRestart).performClick();
        assertFalse(new File(recordings, "part_0.aac").exists());
        // Writes part 0 as "A", resumes into part 1 as "B", then finishes, which merges the parts
        // in order.
        record(recordings, 0, "A");
        stop.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnResume).performClick();
        record(recordings, 1, "B");
        stop.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFinish).performClick();
        // Waits in real time as well as looper time: up to 100 rounds of 20 ms each, about 2 s,
        // until the activity is finishing.
        for (int i = 0; i < 100 && !recorder.isFinishing(); i++) {
            Thread.sleep(20);
            Launch.idle(20);
        }
        assertTrue(recorder.isFinishing());
        // The merged file holds "AB", so the restarted "X" left no trace and the parts kept their
        // order.
        assertEquals("AB", new String(Files.readAllBytes(new File(recordings, "recording_en_2.mp4").toPath())));
    }

    @Test
    public void myNarrationPlaysWhereRecordedAndResetDeletesThisLanguage() throws Exception {
        QbookMainActivity reader = Launch.reader().get();
        File recordings = new File(reader.getExternalFilesDir(null), "recording");
        recordings.mkdirs();
        // Writes an English recording for page 1 and a French one. Only the English file is
        // registered with the media shadow, so only it can be prepared, and it plays for 2000 ms.
        File mine = new File(recordings, "recording_en_1.mp4");
        Files.write(mine.toPath(), "A".getBytes());
        Files.write(new File(recordings, "recording_fr_1.mp4").toPath(), "B".getBytes());
        Launch.registerMedia(reader, Uri.fromFile(mine));

        openRecordingPanel(reader);
        View onOff = DrawerTest.panel(reader).findViewById(R.id.btnOnOff);
        onOff.performClick();
        assertEquals(R.drawable.switch_on, DrawerTest.backgroundOf(onOff));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(reader).getBoolean(DrawerLayoutBuilder.USE_MY_NARRATION, false));
        // With the switch on, page 1 plays the own recording. After 2100 ms that sound has ended
        // and page 2, which has no recording, plays the book's narration_en_2.wav.
        reader.playButtonPressed();
        assertEquals(DataSource.toDataSource(reader, Uri.fromFile(mine)), shadowOf((MediaPlayer) field(reader, "narrationPlayer")).getDataSource());
        Launch.frames(reader, 2100);
        Uri book = Uri.fromFile(new File(reader.getExternalFilesDir(null), "narration_en_2.wav"));
        assertEquals(DataSource.toDataSource(reader, book), shadowOf((MediaPlayer) field(reader, "narrationPlayer")).getDataSource());
        reader.stopButtonPressed();

        // With the switch off, page 1 plays the book's own narration again.
        onOff.performClick();
        assertEquals(R.drawable.switch_off, DrawerTest.backgroundOf(onOff));
        reader.viewPager.setCurrentItem(0);
        reader.playButtonPressed();
        Uri page1 = Uri.fromFile(new File(reader.getExternalFilesDir(null), "narration_en_1.wav"));
        assertEquals(DataSource.toDataSource(reader, page1), shadowOf((MediaPlayer) field(reader, "narrationPlayer")).getDataSource());

        // The panel's reset and the dialog's confirm button share the id btnReset. Confirming
        // deletes the English recording and keeps the French one.
        DrawerTest.panel(reader).findViewById(R.id.btnReset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReset).performClick();
        assertFalse(mine.exists());
        assertTrue(new File(recordings, "recording_fr_1.mp4").exists());
    }
}
