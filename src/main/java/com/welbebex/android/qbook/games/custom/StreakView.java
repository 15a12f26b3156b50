/*
 * Keeps an ordered list of lines in grid coordinates and paints each one as a thick rounded stroke
 * between cell centres. Cell size is worked out again from the view's current size on each draw.
 * Every mutator invalidates, so the change shows on the next frame. Lines are drawn in list order,
 * so later lines cover earlier ones.
 */
package com.welbebex.android.qbook.games.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws streak lines over a board of rows x columns cells: the selection being dragged and the
 * lines of the words found, each a thick stroke from the centre of its first cell to its last.
 */
public class StreakView extends View {
    private List<StreakLine> mLines = new ArrayList<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both start at 1 so onDraw never divides by zero before setGridSize is called.
     */
    private int mRows = 1;
    private int mCols = 1;

    public StreakView(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGridSize(int rows, int cols) {
        mRows = rows;
        mCols = cols;
        invalidate();
    }

    public void addStreakLine(StreakLine line) {
        mLines.add(line);
        invalidate();
    }

    public void removeStreakLine(StreakLine line) {
        // StreakLine does not override equals, so this removes the exact instance passed in.
        mLines.remove(line);
        invalidate();
    }

    public void removeAllStreakLine() {
        mLines.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / mCols;
        float cellHeight = (float) getHeight() / mRows;
        // The stroke is 80% of the smaller cell side, e.g. cells of 50 by 40 give a 32-pixel
        // stroke.
        mPaint.setStrokeWidth(Math.min(cellWidth, cellHeight) * 0.8f);
        for (StreakLine line : mLines) {
            mPaint.setColor(line.getColor());
            canvas.drawLine((line.mStart.col + 0.5f) * cellWidth, (line.mStart.row + 0.5f) * cellHeight,
                    (line.mEnd.col + 0.5f) * cellWidth, (line.mEnd.row + 0.5f) * cellHeight, mPaint);
        }
    }

    public static class StreakLine {
        private GridIndex mStart = new GridIndex();
        private GridIndex mEnd = new GridIndex();
        private int mColor;

        /**
         * Returns the live index, not a copy, so callers such as LetterBoard move the line by
         * setting it and then invalidating.
         */
        public GridIndex getStartIndex() {
            return mStart;
        }

        public GridIndex getEndIndex() {
            return mEnd;
        }

        public int getColor() {
            return mColor;
        }

        public void setColor(int color) {
            mColor = color;
        }
    }

    /**
     * A cell of the board.
     */
    public static class GridIndex {
        public int row;
        public int col;

        public void set(int row, int col) {
            this.row = row;
            this.col = col;
        }
    }
}
