package com.welbebex.android.qbook.games.model;

/**
 * A word of a round: found or not, and where it was found.
 */
public class UsedWord {
    public String string;
    public boolean answered;
    public AnswerLine answerLine;

    public UsedWord(String string) {
        this.string = string;
    }

    /**
     * The line drawn over a found word: its first and last cell and its colour.
     */
    public static class AnswerLine {
        public int startRow;
        public int startCol;
        public int endRow;
        public int endCol;
        public int color;
    }
}
