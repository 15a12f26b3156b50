/*
 * Fills a char grid row by row from a comma-separated string and returns true only when every
 * character fits inside the grid.
 */
package com.welbebex.android.qbook.games.commons.generator;

public class StringGridGenerator extends GridGenerator<String, Boolean> {

    @Override
    public Boolean setGrid(String input, char[][] grid) {
        Boolean gridSet = false;
        // A null input or grid returns false without touching the grid, and an empty or all-blank
        // string returns true with nothing written.
        if (input != null && grid != null) {
            int x = 0;
            int y = 0;
            String letters = input.trim();
            for (int i = 0; i < letters.length(); i++) {
                char c = letters.charAt(i);
                // A comma moves to the start of the next row, so "ab,cd" writes row 0 as "ab" and
                // row 1 as "cd". The width check uses grid[0] for every row.
                if (c == ',') {
                    y++;
                    x = 0;
                } else if (y < grid.length && x < grid[0].length) {
                    grid[y][x] = c;
                    x++;
                } else {
                    // Characters written before the overflow are handed to resetGrid along with
                    // the rest of the grid.
                    resetGrid(grid);
                    return gridSet;
                }
            }
            gridSet = true;
        }
        return gridSet;
    }
}
