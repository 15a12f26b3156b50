/*
 * Hides words from a list in a char grid and returns the ones that were placed, in list order.
 * setGrid clears the grid through resetGrid and passes each word to tryPlaceWord until eight have
 * been placed. tryPlaceWord starts from a random direction and a random cell. It scans every cell
 * in that direction, then moves on through nextDirection, and writes the word at the first spot
 * that isValidPlacement accepts. Words that fit nowhere are skipped. Util.fillNullCharWithRandom
 * then fills the cells that are still empty.
 */
package com.welbebex.android.qbook.games.commons.generator;

import com.welbebex.android.qbook.games.commons.Direction;
import com.welbebex.android.qbook.games.commons.Util;

import java.util.ArrayList;
import java.util.List;

public class StringListGridGenerator extends GridGenerator<List<String>, List<String>> {

    private static final int MIN_GRID_ITERATION_ATTEMPT = 1;

    @Override
    public List<String> setGrid(List<String> words, char[][] grid) {
        List<String> placedWords = new ArrayList<>();
        placedWords.clear();
        resetGrid(grid);
        int success = 0;
        for (String word : words) {
            if (!tryPlaceWord(word, grid)) {
                continue;
            }

            success++;
            placedWords.add(word);
            // After the eighth placed word the loop stops, so later words are neither tried nor
            // returned.
            if (success == 8) {
                break;
            }
        }
        Util.fillNullCharWithRandom(grid);
        return placedWords;
    }

    private Direction getRandomDirection() {
        Direction result;
        do {
            // Takes a random index modulo the number of Direction values and draws again whenever
            // it lands on NONE.
            result = Direction.values()[Util.getRandomInt() % Direction.values().length];
        } while (result == Direction.NONE);
        return result;
    }

    private boolean tryPlaceWord(String word, char[][] grid) {
        boolean result = false;
        Direction dir = getRandomDirection();
        // Kept so the outer loop ends once nextDirection gives back the starting direction.
        Direction beginDir = dir;
        do {
            // The scan starts at a random cell and wraps with modulo, so each cell is tried once
            // per direction while placements still vary between calls.
            int beginY = Util.getRandomInt() % grid.length;
            int y = beginY;
            do {
                int beginX = Util.getRandomInt() % grid[0].length;
                int x = beginX;
                do {
                    if (isValidPlacement(y, x, dir, grid, word)) {
                        placeWordAt(y, x, dir, grid, word);
                        result = true;
                        return result;
                    }
                    x = (x + 1) % grid[0].length;
                } while (x != beginX);
                y = (y + 1) % grid.length;
            } while (y != beginY);
            dir = dir.nextDirection();
        } while (dir != beginDir);
        return result;
    }

    private boolean isValidPlacement(int y, int x, Direction dir, char[][] grid, String word) {
        // Each bound compares the start plus or minus the full word length with the grid edge
        // before any cell is read. For example, with width 10 and a word of length 5, EAST needs x
        // of 4 or less.
        if (dir == Direction.EAST && x + word.length() >= grid[0].length) {
            return false;
        }
        if (dir == Direction.WEST && x - word.length() < 0) {
            return false;
        }
        if (dir == Direction.NORTH && y - word.length() < 0) {
            return false;
        }
        if (dir == Direction.SOUTH && y + word.length() >= grid.length) {
            return false;
        }
        if (dir == Direction.SOUTH_EAST && (x + word.length() >= grid[0].length || y + word.length() >= grid.length)) {
            return false;
        }

        if (dir == Direction.NORTH_WEST && (x - word.length() < 0 || y - word.length() < 0)) {
            return false;
        }
        if (dir == Direction.SOUTH_WEST && (x - word.length() < 0 || y + word.length() >= grid.length)) {
            return false;
        }

        if (dir == Direction.NORTH_EAST && (x + word.length() >= grid[0].length || y - word.length() < 0)) {
            return false;
        }

        // x and y are local copies, so stepping them here does not move the start that placeWordAt
        // later receives. A cell accepts a letter if it is empty ('\0') or already holds that
        // letter, which lets words cross where they share a character.
        for (int i = 0; i < word.length(); i++) {
            if (grid[y][x] != '\0' && grid[y][x] != word.charAt(i)) {
                return false;
            }
            x += dir.xOff;
            y += dir.yOff;
        }
        return true;
    }

    /**
     * Writes the word from (y, x) using the direction's offsets. This is only safe after
     * isValidPlacement has returned true for the same arguments, because no bounds are checked
     * here.
     */
    private void placeWordAt(int y, int x, Direction dir, char[][] grid, String word) {
        for (int i = 0; i < word.length(); i++) {
            grid[y][x] = word.charAt(i);
            x += dir.xOff;
            y += dir.yOff;
        }
    }
}
