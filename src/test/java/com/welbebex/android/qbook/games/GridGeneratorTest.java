/*
 * Checks the two grid fillers. The list generator is run fifty times on a fresh 8 by 8 grid with
 * twelve candidates, and each run must place one to eight words, each found in a straight line by
 * Games.find, with every cell an uppercase letter; the string generator must fill rows from a
 * comma-separated string and reject a row count or length that does not match.
 */
package com.welbebex.android.qbook.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welbebex.android.qbook.games.commons.generator.StringGridGenerator;
import com.welbebex.android.qbook.games.commons.generator.StringListGridGenerator;

import org.junit.Test;

import java.util.List;

public class GridGeneratorTest {
    @Test
    public void placesUpToEightWordsInStraightLinesAndFillsTheRest() {
        List<String> words = List.of("FOX", "TREE", "LEAF", "MOSS", "OWL", "BIRD", "ELEPHANTS", "NEST", "GREEN", "FISH", "FROG", "STAR");
        for (int round = 0; round < 50; round++) {
            char[][] grid = new char[8][8];
            List<String> placed = new StringListGridGenerator().setGrid(words, grid);
            assertTrue(placed.size() <= 8 && !placed.isEmpty());
            assertFalse(placed.contains("ELEPHANTS")); // longer than the board
            for (String word : placed)
                assertNotNull(word, Games.find(grid, word));
            for (char[] row : grid)
                for (char c : row)
                    assertTrue(c >= 'A' && c <= 'Z');
        }
    }

    @Test
    public void aStringGridThatDoesNotFitIsRejectedAndLeavesTheGridEmpty() {
        char[][] grid = new char[2][2];
        assertTrue(new StringGridGenerator().setGrid("AB,CD", grid));
        assertEquals("CD", new String(grid[1]));
        assertFalse(new StringGridGenerator().setGrid("AB,CDE", grid));
        // "AB,CDE" fails on a row too long and "AB,CD,EF" on a row too many; the loop then finds
        // the rows filled at the start back to NUL characters, so a rejection clears the grid.
        assertFalse(new StringGridGenerator().setGrid("AB,CD,EF", grid));
        for (char[] row : grid)
            assertEquals("\0\0", new String(row));
    }
}
