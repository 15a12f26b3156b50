/*
 * Measures itself as a square and tiles its children row by row in equal square cells, with the
 * column count growing with the number of children.
 */
package com.welbebex.android.qbook.games.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A square that lays its children out in a square grid, as many columns as rows (16 children
 * make 4 x 4), each child a square cell.
 */
public class SquareGridLayout extends ViewGroup {
    public SquareGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getColumns() {
        // The ceiling of the square root, at least 1 so an empty layout never divides by zero: 10
        // children give 4 columns, filling rows of 4, 4 and 2.
        return Math.max(1, (int) Math.ceil(Math.sqrt(getChildCount())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified side defers to the other side; otherwise the smaller side wins, so 600 by
        // 900 gives 600.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
                : MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? height : Math.min(width, height);
        int cell = MeasureSpec.makeMeasureSpec(size / getColumns(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cell, cell);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumns();
        // Cells use whole-pixel division, so any remainder is left empty at the right and bottom.
        int cell = (r - l) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % columns) * cell;
            int top = (i / columns) * cell;
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
