package com.welbebex.android.qbook.games.commons.generator;

/**
 * Fills a letter grid (rows of columns) from an input and tells the outcome.
 */
public abstract class GridGenerator<I, O> {
    public abstract O setGrid(I input, char[][] grid);

    /**
     * Empties every cell ('\0').
     */
    protected void resetGrid(char[][] grid) {
        for (char[] row : grid) {
            java.util.Arrays.fill(row, '\0');
        }
    }
}
