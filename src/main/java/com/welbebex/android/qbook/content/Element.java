/*
 * Builds one page element from a row of Page's element query. Columns are read by name, so their
 * order in the query doesn't matter. The element's own id and rectangle come from its aliased
 * columns, while the asset columns of the same row become its Asset.
 */
package com.welbebex.android.qbook.content;

import android.database.Cursor;

/**
 * A page element (image, text, audio, video) showing one asset at its place.
 */
public class Element extends AbstractVisibleQBookObject {
    private static final long serialVersionUID = 1001001001008L;
    private final Page page;
    private final String type;
    private final boolean audioLoop;
    private final Asset asset;

    Element(Cursor cursor, Page page) {
        // With no identifier and a scale factor of 1.0, the coordinates stay in design units.
        super(cursor.getInt(cursor.getColumnIndex("element_id")), null, 1.0,
                cursor.getDouble(cursor.getColumnIndex("x")), cursor.getDouble(cursor.getColumnIndex("y")),
                cursor.getDouble(cursor.getColumnIndex("element_width")), cursor.getDouble(cursor.getColumnIndex("element_height")));
        this.page = page;
        this.type = cursor.getString(cursor.getColumnIndex("element_type"));
        // Any nonzero audio_loop counts as looping.
        this.audioLoop = cursor.getInt(cursor.getColumnIndex("audio_loop")) != 0;
        this.asset = Asset.GetAssetFromCursor(cursor, this);
    }

    public Page getPage() {
        return page;
    }

    public String getType() {
        return type;
    }

    public boolean isAudioLoop() {
        return audioLoop;
    }

    public Asset getAsset() {
        return asset;
    }
}
