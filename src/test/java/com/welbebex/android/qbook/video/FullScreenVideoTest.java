/*
 * Robolectric tests of FullScreenVideoActivity, started with an intent that carries a video file
 * name, a resume window and a resume position while the application's CurrentVideoPlayer stands at
 * that same inline position. They check that the activity's own player loads the named asset,
 * starts at the passed position and plays. They check that it survives a pause and a rotation, and
 * that leaving by the full-screen button or by back finishes it, drops its media and writes the
 * reached window and position back to app.CurrentVideoPlayer. fromInlinePlayer must run before the
 * activity is built, since it sets the application player the activity hands back to.
 */
package com.welbebex.android.qbook.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.activities.FullScreenVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {

    /** The page's inline player at 4 s, and the intent its full-screen button sends. */
    static Intent fromInlinePlayer(QBookApplication app, String videoFile) {
        // Gives each test a fresh application player at a known spot, so the test can tell what
        // the activity wrote back from what was already there.
        app.CurrentVideoPlayer = ExoPlayerFactory.newSimpleInstance(app);
        app.CurrentVideoPlayer.seekTo(0, 4000);
        // Window 0 and 4000 ms match the seek above, so the start position asserted later can only
        // have come from these extras.
        return new Intent(app, FullScreenVideoActivity.class).putExtra("VideoFile", videoFile)
                .putExtra("mResumeWindow", 0).putExtra("mResumePosition", 4000L);
    }

    @Test
    public void playsFromTheInlinePositionAndHandsTheReachedOneBack() throws Exception {
        QBookApplication app = (QBookApplication) RuntimeEnvironment.getApplication();
        // setup() runs create, start, postCreate, resume and visible, so the player is already
        // prepared and set to play when the asserts run.
        ActivityController<FullScreenVideoActivity> controller =
                Robolectric.buildActivity(FullScreenVideoActivity.class, fromInlinePlayer(app, "Fox.mp4")).setup();
        PlayerView view = controller.get().findViewById(R.id.exoplayer);
        SimpleExoPlayer player = view.getPlayer();
        assertEquals("asset:///fox.mp4", player.getMediaSource().getUri().toString());
        // The stub player never reads the media, so opening the asset here is what shows the Uri
        // names a real file.
        try (InputStream in = app.getAssets().open("fox.mp4")) {
            assertTrue(in.read() >= 0);
        }
        assertEquals(4000, player.getContentPosition());
        assertTrue(player.getPlayWhenReady());

        // The stub player only moves on seekTo, so seeking stands in for playback having reached
        // 9.5 s.
        player.seekTo(0, 9500); // the video plays on to 9.5 s
        view.findViewById(R.id.exo_fullscreen_button).performClick();
        assertTrue(controller.get().isFinishing());
        // A null source means the activity stopped or released its player on the way out.
        assertNull(player.getMediaSource());
        // The hand-back is checked only after destroy, so the activity may write it in any of
        // these callbacks.
        controller.pause().stop().destroy();
        assertEquals(0, app.CurrentVideoPlayer.getCurrentWindowIndex());
        assertEquals(9500, app.CurrentVideoPlayer.getContentPosition());
    }

    @Test
    public void backHandsThePositionBackAndANegativeOneAsZero() {
        QBookApplication app = (QBookApplication) RuntimeEnvironment.getApplication();
        ActivityController<FullScreenVideoActivity> controller =
                Robolectric.buildActivity(FullScreenVideoActivity.class, fromInlinePlayer(app, "fox.mp4")).setup();
        ((PlayerView) controller.get().findViewById(R.id.exoplayer)).getPlayer().seekTo(0, -30);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals(0, app.CurrentVideoPlayer.getContentPosition());
    }

    @Test
    public void playsOnAfterABreakResumesWhereItStoodWhenRotatedAndLetsThePlayerGo() {
        QBookApplication app = (QBookApplication) RuntimeEnvironment.getApplication();
        ActivityController<FullScreenVideoActivity> controller =
                Robolectric.buildActivity(FullScreenVideoActivity.class, fromInlinePlayer(app, "fox.mp4")).setup();
        SimpleExoPlayer player = ((PlayerView) controller.get().findViewById(R.id.exoplayer)).getPlayer();
        player.seekTo(0, 6000);
        // A pause and resume must keep the media prepared, the 6000 ms position and
        // play-when-ready.
        controller.pause().resume();
        assertNotNull(player.getMediaSource());
        assertEquals(6000, player.getContentPosition());
        assertTrue(player.getPlayWhenReady());

        player.seekTo(0, 9500);
        // recreate destroys this activity and builds a new one from its saved state. The old
        // player loses its media, and the new one starts at 9500 ms rather than the intent's 4000,
        // so saved state wins over the extras.
        controller.recreate();
        assertNull(player.getMediaSource());
        SimpleExoPlayer again = ((PlayerView) controller.get().findViewById(R.id.exoplayer)).getPlayer();
        assertNotNull(again.getMediaSource());
        assertEquals(9500, again.getContentPosition());
    }

    @Test
    public void withoutAVideoNameItSaysSoAndCloses() {
        QBookApplication app = (QBookApplication) RuntimeEnvironment.getApplication();
        // A null name is tested with create() only: the activity toasts and finishes at once, and
        // the application player stays at 4000 ms.
        Intent intent = fromInlinePlayer(app, null);
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).create().get();
        assertEquals("Can't play the video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(4000, app.CurrentVideoPlayer.getContentPosition());
    }
}
