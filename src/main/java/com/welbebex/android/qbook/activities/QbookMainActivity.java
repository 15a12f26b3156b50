package com.welbebex.android.qbook.activities;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.content.Book;
import com.welbebex.android.qbook.content.BookOptions;
import com.welbebex.android.qbook.fragments.EndPageFragment;
import com.welbebex.android.qbook.fragments.PageFragment;
import com.welbebex.android.qbook.views.QBookViewPager;

import java.util.ArrayList;

/**
 * The reader: pages through the book in the chosen language and ends on the end page.
 */
public class QbookMainActivity extends BaseActivity {
    private static final String THUMBS_SQL_STR = "SELECT p.page_number, pt.title FROM pages p, page_thumbs pt, page_thumbs_filters ptf, filters f "
            + "WHERE f.name = ? AND pt.id = ptf.page_thumb_id AND f.id = ptf.filter_id AND p.id = pt.page_id ORDER BY p.page_number";
    private static final String LANGUAGES_SQL_STR = "SELECT name FROM FILTERS WHERE language_filter = 1 ORDER BY sort_order";

    public QBookViewPager viewPager;
    BookOptions bookOptions;
    private Book book;
    private String currentLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        book = ((QBookApplication) getApplication()).book;
        if (book == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        bookOptions = book.getBookOptions();
        currentLanguage = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("Main.CurrentLanguage", QBookApplication.getConfigManager().defaultLanguageName());
        viewPager = (QBookViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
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
        return viewPager.getCurrentItem() + 1;
    }

    @Override
    public Cursor getThumbSQLCursor(SQLiteDatabase db) {
        return db.rawQuery(THUMBS_SQL_STR, new String[]{currentLanguage});
    }

    /**
     * Names of the book's languages, in their order.
     */
    public ArrayList<String> getLanguages() {
        ArrayList<String> languages = new ArrayList<String>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(book.getBookPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(LANGUAGES_SQL_STR, null);
        while (cursor.moveToNext()) {
            languages.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return languages;
    }

    public void changeLanguage(String languageName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("Main.CurrentLanguage", languageName);
        editor.apply();
        currentLanguage = languageName;
        viewPager.getAdapter().notifyDataSetChanged();
    }
}
