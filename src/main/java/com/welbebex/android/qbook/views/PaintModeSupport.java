package com.welbebex.android.qbook.views;

import android.graphics.Bitmap;

import com.welbebex.android.qbook.content.SketchImage;

/**
 * A surface to paint on over a sketch: the paint layer is kept apart from the sketch.
 */
public interface PaintModeSupport {
    void undo();

    void setBrushWidth(int width);

    /** -1 is the eraser. */
    void setBrushColor(int color);

    int getBrushColor();

    void deletePainting();

    Bitmap getSketchBitmap();

    /** The paint layer alone, without the sketch. */
    Bitmap getPaintBitmap();

    void recycle();

    void setSketchImage(SketchImage sketchImage);

    /** Draws a saved paint layer into the paint layer. */
    void paintBitmap(Bitmap bitmap);
}
