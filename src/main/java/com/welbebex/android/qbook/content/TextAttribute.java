/*
 * Immutable styling of the character range from startOffset to endOffset of an asset's text, with
 * its font, size and optional foreground colour string. PageFragment clamps the offsets to the
 * text length, scales the size by the book's scale factor and parses the colour only when it is
 * non-null.
 */
package com.welbebex.android.qbook.content;

import java.io.Serializable;

/**
 * Font, size and colour of a run of an asset's text.
 */
public class TextAttribute implements Serializable {
    /**
     * Fixed serialization version, so instances stored earlier keep matching.
     */
    private static final long serialVersionUID = 1001001001005L;
    private final int id;
    private final Asset asset;
    private final int startOffset;
    private final int endOffset;
    private final Font font;
    private final double fontSize;
    private final String colorForeground;
    private final int status;
    public double scaleFactor = 1.0;

    public TextAttribute(int id, Asset asset, int startOffset, int endOffset, Font font, double fontSize, String colorForeground, int status) {
        this.id = id;
        this.asset = asset;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.font = font;
        this.fontSize = fontSize;
        this.colorForeground = colorForeground;
        this.status = status;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public Font getFont() {
        return font;
    }

    public double getFontSize() {
        return fontSize;
    }

    public String getColorForeground() {
        return colorForeground;
    }
}
