/*
 * Runs the reader screen: a pager with one PageFragment per book page plus a final
 * EndPageFragment, over the Book the application already holds. The current language comes from
 * the preferences and picks each page's elements, the drawer thumbnails and the narration files.
 * Changing the language saves it, rebuilds the pages and refreshes the thumbnails. Autoplay chains
 * narration and page changes: selecting a page narrates it, and a finished narration turns to the
 * next page, until a page without audio, or the end page, switches autoplay off. Background music
 * loops while the screen is resumed and its setting is on, and it follows a local broadcast when
 * that setting changes.
 */
package com.welbebex.android.qbook.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.content.Book;
import com.welbebex.android.qbook.content.BookOptions;
import com.welbebex.android.qbook.content.Element;
import com.welbebex.android.qbook.fragments.EndPageFragment;
import com.welbebex.android.qbook.fragments.PageFragment;
import com.welbebex.android.qbook.views.LandscapeMenuAdapter;
import com.welbebex.android.qbook.views.QBookViewPager;
import com.welbebex.android.qbook.views.QMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The reader: pages through the book in the chosen language and ends on the end page. Its drawer
 * holds the menu; PLAY narrates page after page, and the background music follows its setting.
 */
public class QbookMainActivity extends BaseActivity {
    /**
     * Thumbnail rows for one filter name, which getThumbSQLCursor binds to the current language.
     * It returns the page number, then the title, ordered by page number, in the column order
     * BaseActivity expects.
     */
    private static final String THUMBS_SQL_STR = "SELECT p.page_number, pt.title FROM pages p, page_thumbs pt, page_thumbs_filters ptf, filters f "
            + "WHERE f.name = ? AND pt.id = ptf.page_thumb_id AND f.id = ptf.filter_id AND p.id = pt.page_id ORDER BY p.page_number";

    public QBookViewPager viewPager;
    BookOptions bookOptions;
    private Book book;
    private String currentLanguage;
    private Drawer drawer;
    /**
     * A new player is made for every narration, and the old one is released before the next starts
     * and in onDestroy.
     */
    private QMediaPlayer narrationPlayer;
    /**
     * True from PLAY until STOP or until a page has no narration. Both the page-change listener
     * and the completion listener check it.
     */
    private boolean isAutoPlay = false;
    private MediaPlayer backgroundMusic;
    /**
     * Receives the local broadcast sent when the background music setting changes. A missing extra
     * counts as on.
     */
    private final BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBackgroundMusic(intent.getBooleanExtra("QBookNotification.param.IsAllowBackgroundMusicOn", true));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The book must have been opened and stored on the application before this screen starts.
        // Without it the screen closes before building any views.
        book = ((QBookApplication) getApplication()).book;
        if (book == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // Lets other code reach the open reader. onDestroy clears it only if it still points here.
        QBookApplication.setMainActivity(this);
        mainRoot = findViewById(R.id.mainRoot);
        bookOptions = book.getBookOptions();
        // The last chosen language, falling back to the configured default on first start.
        currentLanguage = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("Main.CurrentLanguage", QBookApplication.getConfigManager().defaultLanguageName());
        viewPager = (QBookViewPager) findViewById(R.id.viewPager);
        // With this behaviour only the visible page fragment is kept in the resumed state.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to size-1 are pages and position size is the end page. With 12 pages
                // the count is 13, and position 12 gives the end page.
                if (position < book.getPages().size())
                    return PageFragment.newInstance(position);
                return EndPageFragment.newInstance(book.getScaleFactor());
            }

            @Override
            public int getCount() {
                return book.getPages().size() + 1;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // pages are made again after a language change
                return POSITION_NONE;
            }
        });
        // Turning a page narrates it only while autoplay is on. This is how autoplay goes on after
        // a completion turns the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (isAutoPlay)
                    playNarration();
            }
        });
        drawer = new Drawer(this, book.getBookPath());
        // create returns null when the resource can't be prepared, so every later use checks for
        // null.
        backgroundMusic = MediaPlayer.create(this, R.raw.background_music);
        if (backgroundMusic != null)
            backgroundMusic.setLooping(true);
        // This receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver,
                new IntentFilter("QBookNotification.action.AllowBackgroundMusicChanged"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music resumes here from the saved setting, which defaults to on, and onPause stops it,
        // so it plays only while the screen is in front.
        updateBackgroundMusic(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Sound.BackgroundMusic", true));
    }

    @Override
    protected void onPause() {
        updateBackgroundMusic(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A null drawer marks the early finish for a missing book, when none of these was created
        // or registered.
        if (drawer != null) {
            drawer.destroyBroadcastReceiver();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(musicReceiver);
            if (narrationPlayer != null)
                narrationPlayer.release();
            if (backgroundMusic != null)
                backgroundMusic.release();
            // Another reader may have registered itself since, so the reference is cleared only
            // while it is still this one.
            if (QBookApplication.getMainActivity() == this)
                QBookApplication.setMainActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when no drawer menu or sub menu is open. Otherwise the press
        // ends here.
        if (!drawer.isMenuOrSubMenuOpen())
            super.onBackPressed();
    }

    /**
     * It starts or pauses only on a real change, so repeated calls with the same value do nothing.
     * Pausing keeps the position, so the music goes on where it stopped.
     */
    private void updateBackgroundMusic(boolean on) {
        if (backgroundMusic == null)
            return;
        if (on && !backgroundMusic.isPlaying())
            backgroundMusic.start();
        else if (!on && backgroundMusic.isPlaying())
            backgroundMusic.pause();
    }

    public Drawer getDrawer() {
        return drawer;
    }

    public boolean getIsAutoPlay() {
        return isAutoPlay;
    }

    /**
     * Narrates the current page at once. Later pages follow through the completion and page-change
     * listeners.
     */
    public void playButtonPressed() {
        isAutoPlay = true;
        playNarration();
    }

    /**
     * With the flag cleared, neither listener continues the chain even if a narration ends later.
     */
    public void stopButtonPressed() {
        isAutoPlay = false;
        if (narrationPlayer != null && narrationPlayer.isPlaying())
            narrationPlayer.stop();
    }

    /**
     * Narrates the page shown, then turns to the next one; on the end page autoplay turns off.
     */
    private void playNarration() {
        // Only one narration player exists at a time, and the previous one is released before the
        // new page is looked up.
        if (narrationPlayer != null) {
            narrationPlayer.release();
            narrationPlayer = null;
        }
        int position = viewPager.getCurrentItem();
        Element narration = null;
        // The end page has no elements to search, so narration stays null there. When a page has
        // several audio elements, the last one wins.
        if (position < book.getPages().size()) {
            for (Element element : book.getPages().get(position).getElements(currentLanguage))
                if ("audio".equals(element.getType()))
                    narration = element;
        }
        // A page without narration ends autoplay and sends AUTO_PLAY_TURNED_OFF locally to any
        // listener, such as the menu adapter that defines it.
        if (narration == null) {
            isAutoPlay = false;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(LandscapeMenuAdapter.AUTO_PLAY_TURNED_OFF));
            return;
        }
        // The reader's own recording is tried first. Pager position 0 maps to recording page 1.
        File file = getRecordingFile(position + 1);
        // The bundled narration is used when the my-narration setting is off, as it is by default,
        // or when no recording exists. Its file sits in the folder that holds the book database.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(DrawerLayoutBuilder.USE_MY_NARRATION, false) || !file.exists())
            file = new File(new File(book.getBookPath()).getParentFile(), narration.getAsset().getFilename());
        narrationPlayer = new QMediaPlayer(this, narration);
        try {
            narrationPlayer.setDataSource(this, Uri.fromFile(file));
            narrationPlayer.setLooping(narration.isAudioLoop());
            narrationPlayer.prepare();
            narrationPlayer.startNext();
        } catch (IOException | RuntimeException e) {
            Log.e("QbookMainActivity", "Failed to play " + file, e);
        }
        // On completion during autoplay it turns the page, and the page-change listener then
        // narrates the new one. A looping narration never completes, so autoplay stays on that
        // page.
        narrationPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isAutoPlay)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    /**
     * The reader's own recording of a page in the current language.
     */
    private File getRecordingFile(int pageNumber) {
        // Named by language and one-based page under the app's external files folder; for example,
        // page 3 in English is recording/recording_English_3.mp4.
        return new File(getExternalFilesDir(null), "recording/recording_" + currentLanguage + "_" + pageNumber + ".mp4");
    }

    public void startRecording() {
        Intent intent = new Intent(this, RecordActivity.class);
        // The page number is one-based, the same numbering the recording file names use.
        intent.putExtra("QBookNotification.param.PageNumber", getPageNumber());
        intent.putExtra("QBookNotification.param.IsCaptureRecord", false);
        intent.putExtra("QBookNotification.param.CaptureElement", 0);
        startActivity(intent);
    }

    /**
     * Offers the current page's recording to other apps.
     */
    public void openCurrentShareDialog() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/mp4");
        // getUriForFile throws if the authority or the file's folder isn't configured for the
        // app's FileProvider.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.welbebex.android.qbook.DFS0001.provider", getRecordingFile(getPageNumber())));
        // Lets the chosen app read the content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share_recording)));
    }

    @Override
    public void drawerDidClose(String action) {
        // Only the paint action opens another screen, and any other reason for closing does
        // nothing here.
        if (Drawer.LAUNCH_PAINT_MODE.equals(action)) {
            Intent intent = new Intent(this, PaintActivity.class);
            intent.putExtra("bookPath", book.getBookPath());
            intent.putExtra("scaleFactor", book.getScaleFactor());
            startActivity(intent);
        }
    }

    public Book getBook() {
        return book;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public BookOptions getBookOptions() {
        return bookOptions;
    }

    /**
     * One-based number of the page shown.
     */
    public int getPageNumber() {
        // Pager positions are zero-based, so the end page gets number size+1.
        return viewPager.getCurrentItem() + 1;
    }

    @Override
    public Cursor getThumbSQLCursor(SQLiteDatabase db) {
        // The query's filter name is the language, so the thumbnails follow the current language.
        return db.rawQuery(THUMBS_SQL_STR, new String[]{currentLanguage});
    }

    /**
     * The book's languages, in their order.
     */
    public ArrayList<Drawer.Language> getLanguages() {
        return drawer.loadSupportedLanguages();
    }

    /**
     * Saves the language before switching so a restart keeps it. notifyDataSetChanged then
     * rebuilds every page through POSITION_NONE, and the drawer thumbnails are reloaded for the
     * current position.
     */
    public void changeLanguage(String languageName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("Main.CurrentLanguage", languageName);
        editor.apply();
        currentLanguage = languageName;
        viewPager.getAdapter().notifyDataSetChanged();
        drawer.updateThumbsAdapter(viewPager.getCurrentItem());
    }
}
