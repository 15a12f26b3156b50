package com.welbebex.android.qbook.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;

import com.welbebex.android.qbook.QBookApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A font of the book: its file is a bundled asset, named in the book's assets table.
 */
public class Font implements Serializable {
    private static final long serialVersionUID = 1001001001003L;
    private static final String FONTS_SQL_STR = "SELECT id, identifier, filename FROM assets WHERE type = ?";
    /** The book's fonts by id, loaded when the book opens. */
    public static final Map<Integer, Font> loadedFonts = new HashMap<Integer, Font>();
    /** Fonts met in text attributes but not among the book's, by identifier. */
    public static final Map<String, Font> unloadedFonts = new HashMap<String, Font>();

    private final int id;
    private final String identifier;
    private final String fileName;
    private transient Typeface typeface;

    public Font(int id, String identifier, String fileName) {
        this.id = id;
        this.identifier = identifier;
        this.fileName = fileName;
    }

    public static void loadFonts(Book book) {
        SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(book.bookPath, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = bookDb.rawQuery(FONTS_SQL_STR, new String[]{"font"});
        try {
            while (cursor.moveToNext()) {
                Font font = new Font(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                font.getTypeface();
                loadedFonts.put(font.id, font);
            }
        } finally {
            cursor.close();
        }
        bookDb.close();
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The typeface from the font's file; the default one when the file is unknown or unreadable.
     */
    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            if (fileName != null) {
                try {
                    typeface = Typeface.createFromAsset(QBookApplication.context.getAssets(), fileName);
                } catch (RuntimeException e) {
                    Log.e("Font", "Failed to load font " + fileName, e);
                }
            }
        }
        return typeface;
    }
}
