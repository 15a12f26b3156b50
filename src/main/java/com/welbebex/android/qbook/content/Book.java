/*
 * Loads a book from its SQLite database. openBook reads the design size, the version and the owner
 * flag from book_options, then makes one Page per row of pages, in page order. Pages keep only
 * their id and this book, and they reopen the database by bookPath whenever their elements are
 * needed, so that file must stay in place. An SQLite failure or an empty book_options table gives
 * null instead of a book.
 */
package com.welbebex.android.qbook.content;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The book: its database file, its design size scaled to the screen, its options and pages.
 */
public class Book implements Serializable {
    private static final long serialVersionUID = 1001001001000L;
    private static final String BOOK_SQL_STR = "SELECT width, height, version_name, has_book_owner FROM book_options";
    private static final String PAGES_SQL_STR = "SELECT id FROM pages ORDER BY page_number";
    /**
     * Package-visible so Page and Font can reopen the database from it.
     */
    String bookPath;
    private String versionName;
    private double scaleFactor;
    private BookOptions bookOptions;
    private List<Page> pages;

    /**
     * Opens the book database at dbPath; null when it is missing or not a book.
     */
    public static Book openBook(String dbPath, int widthPx, int heightPx, Context context) {
        Book book = new Book();
        try {
            SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(dbPath, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            try {
                Cursor cursor = bookDb.rawQuery(BOOK_SQL_STR, null);
                try {
                    // Only the first book_options row is used. With no row the method returns
                    // null, and the finally blocks still close the cursor and the database.
                    if (!cursor.moveToNext())
                        return null;
                    // Fits the whole design inside the screen: for a 1024×768 design on a
                    // 2048×1400 screen the ratios are 2.0 and about 1.82, so the scale factor is
                    // about 1.82 and the pages keep their shape.
                    book.scaleFactor = Math.min(widthPx / cursor.getDouble(0), heightPx / cursor.getDouble(1));
                    book.versionName = cursor.getString(2);
                    book.bookOptions = new BookOptions(cursor.getInt(3) != 0);
                } finally {
                    cursor.close();
                }
                book.pages = new ArrayList<Page>();
                cursor = bookDb.rawQuery(PAGES_SQL_STR, null);
                try {
                    while (cursor.moveToNext()) {
                        book.pages.add(new Page(cursor.getInt(0), book));
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                bookDb.close();
            }
        } catch (SQLiteException e) {
            Log.e("Book", "Failed to open the book at " + dbPath, e);
            return null;
        }
        // The path is set only after loading succeeds, because every failure has already returned
        // null.
        book.bookPath = dbPath;
        return book;
    }

    public String getBookPath() {
        return bookPath;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Screen pixels per design unit.
     */
    public double getScaleFactor() {
        return scaleFactor;
    }

    public BookOptions getBookOptions() {
        return bookOptions;
    }

    public List<Page> getPages() {
        return pages;
    }
}
