package com.welbebex.android.qbook.games.model;

import java.util.List;

/**
 * A word search round: the board's rows, joined by commas (as StringGridGenerator reads them), and
 * its words.
 */
public class GameRound {
    public int rows;
    public int cols;
    public String grid;
    public List<UsedWord> usedWords;
}
