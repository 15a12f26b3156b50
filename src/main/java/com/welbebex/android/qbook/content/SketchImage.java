/*
 * Lists sketch images from one of two sources and decodes them on demand. One source is the
 * bundled assets folder, where each image is found by its asset path; the other is a book's SQLite
 * database, where each is found by its asset id. The list methods build light objects that hold
 * only a size and how to reach the bytes, and getBitmap later opens the asset or reopens the
 * database to decode a fresh bitmap. An instance from the assets has a context and asset name but
 * no book path, and one from the database has the reverse.
 */
package com.welbebex.android.qbook.content;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A sketch to paint over, from the book database or from the bundled assets.
 */
public class SketchImage {
    /**
     * Columns come back as id, width and height, which the list loop reads by index 0, 1 and 2;
     * the join keeps only assets that have a sketches row.
     */
    private static final String SKETCHES_SQL_STR = "SELECT a.id, a.width, a.height FROM sketches s, assets a WHERE a.id = s.asset_id ORDER BY s.sort_order";
    private static final String CONTENT_SQL_STR = "SELECT content FROM assets WHERE id = ?";
    private static final String ASSETS_FOLDER = "sketches";
    private final double width;
    private final double height;
    private final String bookPath;
    private final int assetId;
    private final Context context;
    private final String assetName;

    private SketchImage(double width, double height, String bookPath, int assetId, Context context, String assetName) {
        this.width = width;
        this.height = height;
        this.bookPath = bookPath;
        this.assetId = assetId;
        this.context = context;
        this.assetName = assetName;
    }

    /**
     * The images of the assets' sketches folder, each of the given size.
     */
    public static List<SketchImage> getSketchImages(Context context, double scaleFactor, double sketchWidth, double sketchHeight) {
        List<SketchImage> sketchImages = new ArrayList<SketchImage>();
        try {
            // Each file name becomes a path under the folder, e.g. "a.png" becomes
            // "sketches/a.png". If listing throws, the loop never runs and the caller gets an
            // empty list.
            for (String name : context.getAssets().list(ASSETS_FOLDER)) {
                sketchImages.add(new SketchImage(sketchWidth, sketchHeight, null, 0, context, ASSETS_FOLDER + "/" + name));
            }
        } catch (IOException e) {
            Log.e("SketchImage", "Failed to list the sketches", e);
        }
        return sketchImages;
    }

    /**
     * The book's sketches, in their order.
     */
    public static List<SketchImage> getSketchImages(String bookPath, double scaleFactor) {
        List<SketchImage> sketchImages = new ArrayList<SketchImage>();
        SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(bookPath, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = bookDb.rawQuery(SKETCHES_SQL_STR, null);
        try {
            while (cursor.moveToNext()) {
                sketchImages.add(new SketchImage(cursor.getDouble(1), cursor.getDouble(2), bookPath, cursor.getInt(0), null, null));
            }
        } finally {
            cursor.close();
        }
        bookDb.close();
        return sketchImages;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * A new bitmap on each call, so the caller may recycle it; null when it cannot be read.
     */
    public Bitmap getBitmap() {
        // A non-null asset name marks a bundled sketch; database sketches go on to the query
        // below.
        if (assetName != null) {
            try {
                InputStream in = context.getAssets().open(assetName);
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                Log.e("SketchImage", "Failed to read " + assetName, e);
                return null;
            }
        }
        byte[] content = null;
        SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(bookPath, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = bookDb.rawQuery(CONTENT_SQL_STR, new String[]{String.valueOf(assetId)});
        try {
            if (cursor.moveToNext())
                content = cursor.getBlob(0);
        } finally {
            cursor.close();
        }
        bookDb.close();
        // When no row matches, content stays null and the method returns null without decoding.
        return content == null ? null : BitmapFactory.decodeByteArray(content, 0, content.length);
    }
}
