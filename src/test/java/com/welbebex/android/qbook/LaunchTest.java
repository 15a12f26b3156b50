/*
 * Robolectric tests of the app's first start. The splash copies the book's assets into external
 * files, stores the installed version in the default shared preferences, opens the book on the
 * application, and after its delay starts the reader. Each test builds the splash through Launch
 * and moves the main looper forward, then checks the files, the preferences and the next started
 * activity.
 */
package com.welbebex.android.qbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.welbebex.android.qbook.DFS0001.SplashActivity;
import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.content.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The application is the app's own QBookApplication, whose book field the splash sets, or
     * leaves null when install fails.
     */
    private final QBookApplication app = (QBookApplication) RuntimeEnvironment.getApplication();
    private final File dir = app.getExternalFilesDir(null);

    @Test
    public void cleanInstallCopiesAssetsOpensBookAndStartsReader() {
        SplashActivity splash = Launch.splash();
        assertTrue(new File(dir, "DFS0001.db").isFile());
        assertTrue(new File(dir, "narration_en_1.wav").isFile());
        // The key is spelled as it stands. A first install stores 1, and the 0 passed here is only
        // the default when nothing is stored.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("LastestInstalledVersion", 0));
        assertEquals(new File(dir, "DFS0001.db").getAbsolutePath(), app.book.getBookPath());
        // Font key 2 must be loaded once the splash has run.
        assertTrue(Font.loadedFonts.containsKey(2));
        Intent next = Launch.handOver(splash);
        assertEquals(QbookMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void copiesAgainOnlyWhenTheVersionIsNewer() {
        // The first splash copies everything. A second splash at the same stored version leaves
        // the deleted file missing, so nothing is copied again. Setting the stored version back to
        // 0 makes the third splash copy it again.
        Launch.splash();
        File copied = new File(dir, "narration_en_1.wav");
        assertTrue(copied.delete());
        Launch.splash();
        assertFalse(copied.exists());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("LastestInstalledVersion", 0).commit();
        Launch.splash();
        assertTrue(copied.exists());
    }

    @Test
    public void unreadableDatabaseShowsTheErrorAndFinishes() {
        // A directory at the database path cannot be opened as a database. The splash shows an
        // error toast, finishes, leaves the book null and starts no reader.
        assertTrue(new File(dir, "DFS0001.db").mkdirs());
        SplashActivity splash = Launch.splash();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App failed to install the required content"));
        assertTrue(splash.isFinishing());
        assertNull(app.book);
        assertNull(Launch.handOver(splash));
    }
}
