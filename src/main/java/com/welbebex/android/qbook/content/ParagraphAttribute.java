/*
 * Immutable record of one paragraph's layout values, all set once by the constructor. The getters
 * hand back the indents, space before and justification. PageFragment reads these from the first
 * paragraph of a text asset and multiplies them by the book's scale factor. Being Serializable, it
 * can be written out with Java serialization.
 */
package com.welbebex.android.qbook.content;

import java.io.Serializable;

/**
 * Indents, spacing and alignment of a paragraph of an asset's text.
 */
public class ParagraphAttribute implements Serializable {
    /**
     * Fixed version number for Java serialization; changing it makes instances serialized earlier
     * fail to read back.
     */
    private static final long serialVersionUID = 1001001001006L;
    private final int id;
    private final int startOffset;
    private final int endOffset;
    private final int leftIndent;
    private final int rightIndent;
    private final int spaceBefore;
    private final int spaceAfter;
    private final int lineSpacing;
    private final int justify;
    public double scaleFactor = 1.0;

    public ParagraphAttribute(int id, int startOffset, int endOffset, int leftIndent, int rightIndent,
                              int spaceBefore, int spaceAfter, int lineSpacing, int justify) {
        this.id = id;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.leftIndent = leftIndent;
        this.rightIndent = rightIndent;
        this.spaceBefore = spaceBefore;
        this.spaceAfter = spaceAfter;
        this.lineSpacing = lineSpacing;
        this.justify = justify;
    }

    public int getLeftIndent() {
        return leftIndent;
    }

    public int getRightIndent() {
        return rightIndent;
    }

    public int getSpaceBefore() {
        return spaceBefore;
    }

    /**
     * 0 left, 1 centre, 2 right.
     */
    public int getJustify() {
        return justify;
    }
}
