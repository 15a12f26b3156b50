/*
 * Represents one page by its database id and lists its elements on request. Each getElements call
 * opens the book database read-only, joins the elements to their assets and keeps those with no
 * filter or whose filter name equals the given language, in element id order.
 */
package com.welbebex.android.qbook.content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the book; its elements are those of every language and those of the one asked for.
 */
public class Page implements Serializable {
    private static final long serialVersionUID = 1001001001007L;
    /**
     * The LEFT JOIN keeps unfiltered elements, which have no filters row, while an element
     * filtered for another language fails f.name = ? and is dropped. Asset columns keep their
     * names and element columns are aliased, since both tables have id, type, width and height.
     */
    private static final String ELEMENTS_SQL_STR = "SELECT a.id, a.identifier, a.type, a.width, a.height, a.duration, a.scale, a.filename, a.additional_info, "
            + "e.id AS element_id, e.type AS element_type, e.x, e.y, e.width AS element_width, e.height AS element_height, e.audio_loop "
            + "FROM elements e JOIN assets a ON a.id = e.asset_id LEFT JOIN filters f ON f.id = e.filter_id "
            + "WHERE e.page_id = ? AND (e.filter_id IS NULL OR f.name = ?) ORDER BY e.id";
    private final int id;
    private final Book book;

    public Page(int id, Book book) {
        this.id = id;
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public List<Element> getElements(String language) {
        List<Element> elements = new ArrayList<Element>();
        SQLiteDatabase bookDb = SQLiteDatabase.openDatabase(book.bookPath, null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Both parameters are bound as strings, so the page id is converted first.
        Cursor cursor = bookDb.rawQuery(ELEMENTS_SQL_STR, new String[]{String.valueOf(id), language});
        try {
            while (cursor.moveToNext()) {
                elements.add(new Element(cursor, this));
            }
        } finally {
            cursor.close();
        }
        bookDb.close();
        return elements;
    }
}
