/*
 * Represents one media asset of a book page, whose content and text styling live in the book's
 * SQLite file at the path reached through its element, page and book. GetAssetFromCursor builds an
 * asset from a query row with no content, so getContent later reads the blob and caches it;
 * getText, getBitmap and the createScaledBitmap helpers work on those bytes. Text assets also load
 * their font runs and paragraph settings from attribute tables, each read opening the database
 * read-only, querying by the asset's id and closing it again. Type prefixes decide which methods
 * return data.
 */
package com.welbebex.android.qbook.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Asset extends AbstractVisibleQBookObject {
    /**
     * DISTINCT over rows for the same id, sorted by scale; getContent keeps only the first, the
     * lowest-scale content.
     */
    private static final String CONTENT_SQL_STR = "SELECT DISTINCT content FROM assets WHERE id=? order by scale";
    /**
     * Filters by asset and status; getTextAttributes reads its columns by position, so the table's
     * column order matters.
     */
    private static final String TEXT_ATTRIBUTES_SQL_STR = "SELECT  * from text_attributes WHERE asset_id=? and status=?";
    private static final String TEXT_HIGHLIGHTED_COLOR_SQL_STR = "SELECT  color_foreground from text_attributes WHERE asset_id=?";
    private static final String PARAGRAPH_ATTRIBUTES_SQL_STR = "SELECT  * from paragraph_attributes WHERE asset_id=?";
    private static final String FONT_FILENAME_SQL_STR = "SELECT  filename from assets WHERE identifier=?";
    private static final long serialVersionUID = 1001001001004L;
    private final String type;
    private final double duration;
    private final double scale;
    private final String filename;

    /**
     * Set by getTextHighLightedColor and returned by it again for non-text assets.
     */
    public String colorHighlighted;
    /**
     * Added to scaleFactor in getBitmap, but only when scaleFactor itself is not 1.0.
     */
    private double extraScale = 0.0;
    /**
     * Scales both sides by the same factor with filtering: a 200x100 bitmap at 0.5 comes out
     * 100x50. The source is recycled whenever a new bitmap is made, so callers must not touch src
     * afterwards.
     */
    public static Bitmap createScaledBitmap(Bitmap src, double scale) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        if (src != dst) {
            src.recycle();
        }
        return dst;
    }
    /**
     * Stretches to the exact target size, each axis with its own factor: 200x100 to 300x50 gives
     * 1.5 across and 0.5 down. Recycles src like the other overload.
     */
    public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) dstWidth) / width;
        float scaleHeight = ((float) dstHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        if (src != dst) {
            src.recycle();
        }
        return dst;
    }
    private final Element element;
    /**
     * Null until loaded; getContent fills it on first use and later calls return the cached bytes.
     */
    private byte[] content;

    public String getType() {
        return type;
    }

    public double getDuration() {
        return duration;
    }

    public double getScale() {
        return scale;
    }

    public String getFilename() {
        return filename;
    }
    private String additionalInfo;

    public double getExtraScale() {
        return extraScale;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setExtraScale(double extraScale) {
        this.extraScale = extraScale;
    }

    public Asset(int id, String identifier, Element element, String type, double scaleFactor, double width,
                 double height, double duration, double scale, String filename, byte[] content, String additionalInfo) {
        super(id, identifier, scaleFactor, 0.0, 0.0, width, height);

        this.element = element;
        this.type = type;
        this.duration = duration;
        this.scale = scale;
        this.filename = filename;
        this.content = content;
        this.additionalInfo = additionalInfo;
    }

    public byte[] getContent() {
        // If the query finds no row, content stays null, the method returns null and the next call
        // queries again.
        if (content == null) {
            SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(element.getPage().getBook().bookPath, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = bookDb.rawQuery(CONTENT_SQL_STR, new String[]{String.valueOf(id)});
            try {
                if (cursor.moveToNext()) {
                    content = cursor.getBlob(0);
                }
            } finally {
                cursor.close();
            }
            bookDb.close();
        }
        return content;
    }

    public String getText() {
        // Non-text assets return "Error: " followed by their type rather than their bytes.
        if (!type.startsWith("text")) {
            return "Error: " + type;
        }
        byte[] content = getContent();
        if (this.id == 5670) {
            Log.d("Got Assit", "Asset ID: " + this.id + "  identifier: " + this.identifier + "  filename: " + this.filename);
        }
        // Bytes are decoded with the device's default charset, not a fixed encoding.
        return new String(content, Charset.defaultCharset());
    }

    public Bitmap getBitmap() {
        if (!type.startsWith("image")) {
            return null;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = false;
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half of ARGB_8888.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inDither = true;

        // getContent() is evaluated before content.length, so the field is loaded by the time its
        // length is read.
        Bitmap bitmap = BitmapFactory.decodeByteArray(getContent(), 0, content.length, bitmapOptions);
        // Only a scale factor other than 1.0 triggers scaling; for example 0.5 plus an extra scale
        // of 0.1 draws at 0.6 of the decoded size.
        if (scaleFactor != 1.0) {
            Bitmap outputBitmap = createScaledBitmap(bitmap, scaleFactor + extraScale);
            if (outputBitmap != bitmap)
                bitmap.recycle();
            return outputBitmap;
        }
        return bitmap;
    }

    public Bitmap getBitmap(int width, int height) {
        if (!type.startsWith("image")) {
            return null;
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels; this sampled bitmap is
        // what the method returns.
        bitmapOptions.inSampleSize = 2;

        Bitmap bitmap = BitmapFactory.decodeByteArray(getContent(), 0, content.length, bitmapOptions);
        Bitmap outputBitmap;
        if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
        } else {
            outputBitmap = bitmap;
        }

        return bitmap;
    }

    public String getContentUrlString() {
        // Path of the book file joined with the id: bookPath "P" and id 42 give "P/42".
        return element.getPage().getBook().bookPath + "/" + id;
    }

    public List<TextAttribute> getTextAttributes(int status) {
        // Built fresh on every call and left empty for non-text assets.
        List<TextAttribute> textAttributes = new ArrayList<TextAttribute>();
        if (type.startsWith("text")) {
            SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(element.getPage().getBook().bookPath, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = bookDb.rawQuery(TEXT_ATTRIBUTES_SQL_STR, new String[]{String.valueOf(id), String.valueOf(status)});
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int assetId = cursor.getInt(1);
                    int startOffset = cursor.getInt(2);
                    int endOffset = cursor.getInt(3);
                    int fontId = cursor.getInt(4);
                    String fontIdentifier = cursor.getString(5);
                    double fontSize = cursor.getDouble(6);
                    double kerning = cursor.getDouble(7);
                    String colorForeground = cursor.getString(8);
                    // Font lookup goes from fonts loaded by id, to fonts cached by identifier, to
                    // a new Font whose file name is read from the assets table.
                    Font f = Font.loadedFonts.get(fontId);

                    if (f == null) {
                        f = Font.unloadedFonts.get(fontIdentifier);
                        if (f == null) {
                            Cursor fontCursor = bookDb.rawQuery(FONT_FILENAME_SQL_STR,
                                    new String[]{fontIdentifier});
                            String fontfile = null;
                            try {
                                if (fontCursor.moveToNext()) {
                                    fontfile = fontCursor.getString(0);
                                }
                            } finally {
                                fontCursor.close();
                            }
                            // Created with id 0, and with fontfile null when no asset row has the
                            // identifier; putting it in unloadedFonts lets later runs with the
                            // same identifier skip this query.
                            f = new Font(0, fontIdentifier, fontfile);
                            Font.unloadedFonts.put(fontIdentifier, f);
                        }
                    }

                    // Status is read by column name while the other fields use fixed positions.
                    int Status = cursor.getInt(cursor.getColumnIndex("status"));

                    TextAttribute t = new TextAttribute(id, this, startOffset, endOffset, f, fontSize, colorForeground, Status);
                    textAttributes.add(t);
                    // Each attribute copies this asset's scale factor.
                    t.scaleFactor = scaleFactor;


                }
            } finally {
                cursor.close();
            }
            bookDb.close();
        }
        return textAttributes;
    }

    public String getTextHighLightedColor() {
        if (type.startsWith("text")) {
            SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(element.getPage().getBook().bookPath, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = bookDb.rawQuery(TEXT_HIGHLIGHTED_COLOR_SQL_STR,
                    new String[]{String.valueOf(id)});
            try {
                // Every matching row overwrites the field, so the last row's color wins; with no
                // rows the previous value is returned.
                while (cursor.moveToNext()) {
                    colorHighlighted = cursor.getString(0);

                }
            } finally {
                cursor.close();
            }
            bookDb.close();
        }
        return colorHighlighted;
    }

    /**
     * Cache for getParagraphAttributes; stays null for non-text assets.
     */
    List<ParagraphAttribute> paragraphAttributes = null;

    public List<ParagraphAttribute> getParagraphAttributes() {
        if (type.startsWith("text") && paragraphAttributes == null) {
            SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(element.getPage().getBook().bookPath, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            Cursor cursor = bookDb.rawQuery(PARAGRAPH_ATTRIBUTES_SQL_STR,
                    new String[]{String.valueOf(id)});
            try {
                // Created before the loop, so a text asset with no paragraph rows caches an empty
                // list and is not queried again.
                paragraphAttributes = new ArrayList<ParagraphAttribute>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    int startOffset = cursor.getInt(1);
                    int endOffset = cursor.getInt(2);
                    int leftIndent = cursor.getInt(3);
                    int rightIndent = cursor.getInt(4);
                    int spaceBefore = cursor.getInt(5);
                    int spaceAfter = cursor.getInt(6);
                    int lineSpacing = cursor.getInt(7);
                    // Justification comes from column 12; columns 8 to 11 are not read.
                    int justify = cursor.getInt(12);

                    ParagraphAttribute p = new ParagraphAttribute(id, startOffset, endOffset,
                            leftIndent, rightIndent, spaceBefore, spaceAfter, lineSpacing, justify);
                    paragraphAttributes.add(p);
                    p.scaleFactor = scaleFactor;

                }
            } finally {
                cursor.close();
            }
            bookDb.close();
        }
        return paragraphAttributes;
    }

    /**
     * Reads each value by column name, so the cursor must include all these columns; the asset
     * starts with scale factor 1.0 and null content, so its bytes are read from the book only when
     * first requested.
     */
    public static Asset GetAssetFromCursor(Cursor cur, Element element) {
        int id = cur.getInt(cur.getColumnIndex("id"));
        String identifier = cur.getString(cur.getColumnIndex("identifier"));
        String type = cur.getString(cur.getColumnIndex("type"));
        int width_idx = cur.getColumnIndex("width");
        double width = cur.getDouble(width_idx > 0 ? width_idx : cur.getColumnIndex("width"));
        int height_idx = cur.getColumnIndex("height");
        double height = cur.getDouble(height_idx > 0 ? height_idx : cur.getColumnIndex("height"));
        double duration = cur.getDouble(cur.getColumnIndex("duration"));
        double scale = cur.getDouble(cur.getColumnIndex("scale"));
        String filename = cur.getString(cur.getColumnIndex("filename"));
        String additionalInfo = cur.getString(cur.getColumnIndex("additional_info"));

        if (id == 5670 || id == 3705) {
            Log.d("Got Assit", "Asset ID: " + id + "  identifier: " + identifier + "  filename: " + filename);
        }
        return new Asset(id, identifier, element, type, 1.0, width, height, duration, scale, filename, null, additionalInfo);

    }
}
