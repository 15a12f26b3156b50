package com.welbebex.android.qbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welbebex.android.qbook.DFS0001.SplashActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as the launcher does: the splash installs and opens the book, then hands over.
 */
public class Launch {
    public static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The splash, then the intent it sends 3 s later, as the reader's controller. */
    public static ActivityController<QbookMainActivity> reader() {
        Intent next = handOver(splash());
        return Robolectric.buildActivity(QbookMainActivity.class, next).setup();
    }

    public static Intent handOver(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(splash).getNextStartedActivity();
    }
}
