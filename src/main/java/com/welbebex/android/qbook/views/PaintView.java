/*
 * Keeps a paint-layer bitmap drawn over a scaled sketch on a white ground. Each touch-down starts
 * a stroke, stored with its own brush in two parallel lists. Each move, lift, undo or clear
 * rebuilds the whole layer from the saved bitmap plus every stroke, so strokes, eraser ones
 * included, can be taken back one at a time. Width and height are fixed at construction, and both
 * bitmaps are scaled to them.
 */
package com.welbebex.android.qbook.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.welbebex.android.qbook.content.SketchImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger painting in the brush colour and width on a layer over the sketch; strokes can be undone
 * one by one. The colour -1 is the eraser, which clears the layer where it goes.
 */
public class PaintView extends View implements PaintModeSupport {
    private final int width;
    private final int height;
    private Bitmap sketchBitmap;
    private Bitmap paintBitmap;
    private Canvas paintCanvas;
    /** The saved layer the strokes are drawn over. */
    private Bitmap savedBitmap;
    /**
     * strokes and strokePaints always grow and shrink together, so index i in one list belongs to
     * index i in the other.
     */
    private final List<Path> strokes = new ArrayList<Path>();
    private final List<Paint> strokePaints = new ArrayList<Paint>();
    private Path currentPath;
    private int brushWidth;
    private int brushColor;

    public PaintView(Context context, int width, int height, int brushSize, int brushColor) {
        super(context);
        this.width = width;
        this.height = height;
        this.brushWidth = brushSize;
        this.brushColor = brushColor;
        paintBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        paintCanvas = new Canvas(paintBitmap);
    }

    private Paint newBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(brushWidth);
        paint.setColor(brushColor);
        // CLEAR wipes pixels to transparent so the sketch beneath shows again. Because the saved
        // bitmap is laid under the strokes on each rebuild, an eraser stroke wipes the saved
        // painting too.
        if (brushColor == -1)
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                strokes.add(currentPath);
                // The brush is fixed at touch-down, so a change of width or colour applies to the
                // next stroke, not the one in progress.
                strokePaints.add(newBrush());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    // Every move replays all strokes, so each move costs more as strokes pile up
                    // before a clear.
                    redrawLayer();
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                    currentPath = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void redrawLayer() {
        // Strokes are replayed from scratch, so without this clear the undone strokes would stay
        // visible.
        paintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (savedBitmap != null)
            paintCanvas.drawBitmap(savedBitmap, 0, 0, null);
        for (int i = 0; i < strokes.size(); i++)
            paintCanvas.drawPath(strokes.get(i), strokePaints.get(i));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws white, then the sketch, then the paint layer, so erased pixels let the sketch show
        // through.
        canvas.drawColor(Color.WHITE);
        if (sketchBitmap != null)
            canvas.drawBitmap(sketchBitmap, 0, 0, null);
        canvas.drawBitmap(paintBitmap, 0, 0, null);
    }

    @Override
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            strokePaints.remove(strokePaints.size() - 1);
            redrawLayer();
            invalidate();
        }
    }

    @Override
    public void setBrushWidth(int width) {
        brushWidth = width;
    }

    @Override
    public void setBrushColor(int color) {
        brushColor = color;
    }

    @Override
    public int getBrushColor() {
        return brushColor;
    }

    @Override
    public void deletePainting() {
        strokes.clear();
        strokePaints.clear();
        // Unlike undo, this also drops the saved painting.
        savedBitmap = null;
        redrawLayer();
        invalidate();
    }

    @Override
    public Bitmap getSketchBitmap() {
        return sketchBitmap;
    }

    @Override
    public Bitmap getPaintBitmap() {
        return paintBitmap;
    }

    @Override
    public void recycle() {
        if (sketchBitmap != null)
            sketchBitmap.recycle();
        // After recycle the bitmaps can't be drawn, so this view must not be drawn or touched
        // again.
        paintBitmap.recycle();
    }

    @Override
    public void setSketchImage(SketchImage sketchImage) {
        Bitmap bitmap = sketchImage.getBitmap();
        sketchBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        invalidate();
    }

    @Override
    public void paintBitmap(Bitmap bitmap) {
        // Scaled to the view's size and kept as the base of the layer until deletePainting.
        savedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        redrawLayer();
        invalidate();
    }
}
