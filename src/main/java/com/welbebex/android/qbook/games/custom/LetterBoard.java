/*
 * Shows a letter grid as a square view and turns drags into straight-line selections. Its
 * StreakView child draws every line, and dispatchDraw paints the letters after the children so
 * they stay on top. A touch down starts a line at the touched cell, and moves extend it only along
 * a row, column or diagonal. On release the listener decides whether the line stays. While the
 * grid is empty, touches are ignored and no letters are drawn.
 */
package com.welbebex.android.qbook.games.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The word search board: draws its letters over a StreakView. A drag from one cell along a row,
 * a column or a diagonal draws a selection; at its end the listener gets the selected letters and
 * keeps the line or lets it go.
 */
public class LetterBoard extends FrameLayout {
    /**
     * Alpha 0x80 makes the selection half transparent, so lines that cross it stay visible.
     */
    private static final int SELECTION_COLOR = 0x80FFB300;

    /**
     * Empty until setGrid is called, which keeps drawing and touch handling off.
     */
    private char[][] mGrid = new char[0][0];
    private StreakView mStreakView;
    private Paint mLetterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private StreakView.StreakLine mSelection;
    private OnLetterSelectedListener mListener;

    public LetterBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStreakView = new StreakView(context);
        addView(mStreakView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLetterPaint.setColor(Color.BLACK);
        mLetterPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Takes the grid by reference; it needs at least one row, since the column count is read from
     * grid[0].
     */
    public void setGrid(char[][] grid) {
        mGrid = grid;
        mStreakView.setGridSize(grid.length, grid[0].length);
        invalidate();
    }

    public void addStreakLine(StreakView.StreakLine line) {
        mStreakView.addStreakLine(line);
    }

    public void removeAllStreakLine() {
        mStreakView.removeAllStreakLine();
    }

    public void setOnLetterSelectedListener(OnLetterSelectedListener listener) {
        mListener = listener;
    }

    /**
     * As wide as it is high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mGrid.length == 0) {
            return;
        }
        float cellWidth = (float) getWidth() / mGrid[0].length;
        float cellHeight = (float) getHeight() / mGrid.length;
        mLetterPaint.setTextSize(Math.min(cellWidth, cellHeight) * 0.6f);
        // Centres text vertically: ascent is negative and descent positive, so half their negated
        // sum moves the baseline from the cell centre to the middle of the glyphs.
        float baseline = -(mLetterPaint.ascent() + mLetterPaint.descent()) / 2;
        for (int row = 0; row < mGrid.length; row++) {
            for (int col = 0; col < mGrid[row].length; col++) {
                canvas.drawText(String.valueOf(mGrid[row][col]), (col + 0.5f) * cellWidth,
                        (row + 0.5f) * cellHeight + baseline, mLetterPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGrid.length == 0) {
            return false;
        }
        // Touch points map to cells by proportion and are clamped to the board, so a drag outside
        // it still hits an edge cell: with a height of 800 and 10 rows, y 255 gives row 3.
        int row = Math.max(0, Math.min(mGrid.length - 1, (int) (event.getY() * mGrid.length / getHeight())));
        int col = Math.max(0, Math.min(mGrid[0].length - 1, (int) (event.getX() * mGrid[0].length / getWidth())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSelection = new StreakView.StreakLine();
                mSelection.getStartIndex().set(row, col);
                mSelection.getEndIndex().set(row, col);
                mSelection.setColor(SELECTION_COLOR);
                mStreakView.addStreakLine(mSelection);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mSelection != null) {
                    // Only cells in a straight line from the first one extend the selection.
                    int rows = row - mSelection.getStartIndex().row;
                    int cols = col - mSelection.getStartIndex().col;
                    // A cell off these lines is ignored, so the end stays at the last cell that
                    // was on one; the start cell itself always qualifies.
                    if (rows == 0 || cols == 0 || Math.abs(rows) == Math.abs(cols)) {
                        mSelection.getEndIndex().set(row, col);
                        mStreakView.invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                StreakView.StreakLine line = mSelection;
                mSelection = null;
                // A cancelled gesture is always dropped; otherwise the line stays only when there
                // is a listener and it returns true.
                if (line != null && (event.getActionMasked() == MotionEvent.ACTION_CANCEL || mListener == null
                        || !mListener.onLetterSelected(line, getLetters(line)))) {
                    mStreakView.removeStreakLine(line);
                }
                return true;
        }
        return false;
    }

    private String getLetters(StreakView.StreakLine line) {
        StreakView.GridIndex start = line.getStartIndex();
        StreakView.GridIndex end = line.getEndIndex();
        int rowStep = Integer.signum(end.row - start.row);
        int colStep = Integer.signum(end.col - start.col);
        // Steps are -1, 0 or 1 on each axis and the length counts both end cells: from (2,1) to
        // (5,4) both steps are 1 and four letters are read.
        int length = Math.max(Math.abs(end.row - start.row), Math.abs(end.col - start.col)) + 1;
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < length; i++) {
            letters.append(mGrid[start.row + i * rowStep][start.col + i * colStep]);
        }
        return letters.toString();
    }

    public interface OnLetterSelectedListener {
        /**
         * Returns true to keep the selected line on the board.
         */
        boolean onLetterSelected(StreakView.StreakLine line, String letters);
    }
}
