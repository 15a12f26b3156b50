/*
 * Holds book-wide options read by Book.openBook: here only the has-book-owner flag, fixed at
 * construction.
 */
package com.welbebex.android.qbook.content;

import java.io.Serializable;

public class BookOptions implements Serializable {
    private static final long serialVersionUID = 1001001001002L;
    private final boolean hasBookOwner;

    public BookOptions(boolean hasBookOwner) {
        this.hasBookOwner = hasBookOwner;
    }

    public boolean getHasBookOwner() {
        return hasBookOwner;
    }
}
