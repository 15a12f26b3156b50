package com.welbebex.android.qbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.DFS0001.SplashActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as the launcher does: the splash installs and opens the book, then hands over.
 * As the host stand-in, it tells Robolectric's MediaPlayer of the app's sounds (2 s each).
 */
public class Launch {
    public static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The splash, then the intent it sends 3 s later, as the reader's controller. */
    public static ActivityController<QbookMainActivity> reader() {
        SplashActivity splash = splash();
        registerMedia(splash);
        Intent next = handOver(splash);
        return Robolectric.buildActivity(QbookMainActivity.class, next).setup();
    }

    public static void registerMedia(Context context) {
        File[] files = context.getExternalFilesDir(null).listFiles();
        for (File file : files)
            registerMedia(context, Uri.fromFile(file));
        registerMedia(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.background_music));
    }

    public static void registerMedia(Context context, Uri uri) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri), new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets time pass on the screen of an activity, drawing it frame by frame as a device does; its
     * window is shown first (layout transitions run only in a visible window).
     */
    public static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWindowVisibility() != View.VISIBLE && decor.getViewRootImpl() != null)
            decor.getViewRootImpl().dispatchAppVisibility(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            decor.draw(canvas);
        }
    }

    public static Intent handOver(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(splash).getNextStartedActivity();
    }
}
