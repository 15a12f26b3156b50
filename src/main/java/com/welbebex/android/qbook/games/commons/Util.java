package com.welbebex.android.qbook.games.commons;

import java.util.Random;

public class Util {
    private static final Random RANDOM = new Random();

    /**
     * A random int from 0 up, so that getRandomInt() % n is an index below n.
     */
    public static int getRandomInt() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /**
     * Puts a random letter A to Z in every empty ('\0') cell.
     */
    public static void fillNullCharWithRandom(char[][] grid) {
        for (char[] row : grid) {
            for (int col = 0; col < row.length; col++) {
                if (row[col] == '\0') {
                    row[col] = (char) ('A' + getRandomInt() % 26);
                }
            }
        }
    }
}
