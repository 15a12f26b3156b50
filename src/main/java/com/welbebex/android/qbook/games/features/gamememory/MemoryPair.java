package com.welbebex.android.qbook.games.features.gamememory;

/**
 * One pair of the memory board: the card id both of its cards show.
 */
public class MemoryPair {
    public int pairId;

    public MemoryPair(int pairId) {
        this.pairId = pairId;
    }
}
