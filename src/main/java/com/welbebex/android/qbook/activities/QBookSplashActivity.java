/*
 * Shows a splash screen that makes sure the bundled asset files sit in the app's external files
 * directory, opens the book from the copied database file, and then posts a delayed start of the
 * main activity that a subclass names. Files are copied when the database file is missing or when
 * the version saved in default shared preferences is older than the package's versionCode, and
 * that saved version is updated after each copy. The opened book goes onto the application object,
 * and its fonts are loaded. If the file is still missing, the splash shows a toast, finishes, and
 * onCreate posts no launch.
 */
package com.welbebex.android.qbook.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welbebex.android.qbook.Constants;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.content.Book;
import com.welbebex.android.qbook.content.Font;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class QBookSplashActivity extends Activity implements Constants {
    private static final String TAG = "QBookSplashActivity";

    private final int REQUEST_READ_WRITE_PERMISSION = 400;
    protected long SPLASH_DISPLAY_LENGHT = 5500; //milliseconds
    protected long startMillis;
    private static final String QBOOK_DB_VERSION_KEY = "QBookDbVersionKey";
    private StateHolder mStateHolder;
    private Boolean isRefresh;
    private int refreshPageNumber;

    private static class StateHolder {
        boolean mIsShowingDialog;
    }

    /**
     * Empties the app's cache directory; any exception is swallowed, so a failure can leave the
     * cache partly deleted with nothing reported.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, children before the directory itself, because File.delete fails on a
     * non-empty directory; it stops and returns false at the first child that cannot be removed. A
     * plain file goes straight to delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // load DB
        QBookApplication qBookApplication = (QBookApplication) getApplication();
        // Kept on the application object so other code can reach the storage manager without
        // looking it up again.
        qBookApplication.storageManager = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
        installAndLoadDB();
        // Start Main activity after load all, unless the install failed and the splash finishes
        if (!isFinishing())
            startMainActivity();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return mStateHolder;
    }

    private int getAppVersionCode() {
        // Falls back to 1 if the package lookup fails; that is still above the default saved
        // version of 0, so a first run copies the assets.
        int versionCode = 1;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void loadBook(String path) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        Book book = Book.openBook(path, displayMetrics.widthPixels, displayMetrics.heightPixels, this);
        if (book != null) {
            Font.loadFonts(book);
            ((QBookApplication) getApplication()).book = book;
        }

    }

    private void startMainActivity() {
        // The time left is the display length minus the time since startMillis, clamped at zero;
        // it is only logged, and the posted delay below is a fixed 3000 ms.
        long elapsed = System.currentTimeMillis() - this.startMillis;
        long timeLeft = this.SPLASH_DISPLAY_LENGHT - elapsed;
        if (timeLeft <= 0)
            timeLeft = 0;

        Log.i("QBookSplashActivity", "Will start MainActivity in " + timeLeft + "ms.");

        // The decor view's handler is null until the view is attached; in that case a new Handler
        // on the calling thread's looper is used instead.
        Handler handler = getWindow().getDecorView().getHandler();
        if (handler == null)
            handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(getApplicationContext(), getMainActivityClass());
                startActivity(mainIntent);
            }
        }, 3000);

    }

    /**
     * Subclasses name the activity that the splash opens.
     */
    protected abstract Class<?> getMainActivityClass();

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop removes the splash from the back stack once the main activity covers
        // it, so Back does not return here.
        finish();
    }

    private boolean activityDidFinish = false;

    public void installAndLoadDB() {
        String dbName = QBookApplication.context.getDatabaseName();
        File destination = new File(getExternalFilesDir(null), dbName);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key reads as 0, which is below any version code returned above, so a fresh
        // install always copies.
        int lastestInstalledVersion = sharedPreferences.getInt("LastestInstalledVersion", 0);
        if (!destination.exists() || lastestInstalledVersion < getAppVersionCode())
            copyDBFromAssets();
        // finish() only schedules the close, so this returns before opening the missing path;
        // onCreate then sees the splash finishing and posts no launch.
        if (!destination.exists()) {
            activityDidFinish = true;
            Toast.makeText(this, "App failed to install the required content. Please free up some storage space and try again", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        Book book = Book.openBook( destination.getAbsolutePath(), displayWidth, displayHeight, this);
        // A null book or a book without a path shows the failure toast and finishes; a non-null
        // book is still stored below either way.
        if (book == null || book.getBookPath() == null) {
            Toast.makeText(this, "App failed to install the required content. Please free up some storage space and try again", Toast.LENGTH_LONG).show();
            finish();
        }
        if (book != null) {
            Font.loadFonts(book);
            QBookApplication application = (QBookApplication) getApplication();
            // The book is stored both as the "Book" attribute and in the application's book field.
            application.addAttribute("Book", book);
            application.book = book;
        }
    }

    /**
     * Copies every entry listed at the asset root into the external files directory under the same
     * name, replacing any file already there. A failure on one entry is logged and the loop moves
     * on; if listing fails, files stays null and nothing is copied. The installed version is saved
     * even after failed copies, so a later launch copies again only if the database file is
     * missing.
     */
    public void copyDBFromAssets() {
        AssetManager assetManager = this.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if(files != null) for(String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);
                File fileout = new File(this.getExternalFilesDir(null), filename);
                out = new FileOutputStream(fileout);
                copyFile(in, out);
            } catch(IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("LastestInstalledVersion", getAppVersionCode());
        editor.apply();
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream, and only the bytes actually read are written; for
        // example, a 2500-byte asset is written as 1024, 1024 and 452 bytes.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
