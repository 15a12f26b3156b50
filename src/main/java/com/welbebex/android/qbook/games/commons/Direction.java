package com.welbebex.android.qbook.games.commons;

/**
 * The eight ways a word can run on the board, by the column (xOff) and row (yOff) step of each
 * letter, and NONE.
 */
public enum Direction {
    NONE(0, 0),
    EAST(1, 0),
    WEST(-1, 0),
    NORTH(0, -1),
    SOUTH(0, 1),
    SOUTH_EAST(1, 1),
    NORTH_WEST(-1, -1),
    SOUTH_WEST(-1, 1),
    NORTH_EAST(1, -1);

    public final int xOff;
    public final int yOff;

    Direction(int xOff, int yOff) {
        this.xOff = xOff;
        this.yOff = yOff;
    }

    /**
     * The next of the eight directions, after the last the first again; NONE is never returned.
     */
    public Direction nextDirection() {
        Direction next = values()[(ordinal() + 1) % values().length];
        return next == NONE ? next.nextDirection() : next;
    }
}
