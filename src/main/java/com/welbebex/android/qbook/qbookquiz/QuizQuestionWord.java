package com.welbebex.android.qbook.qbookquiz;

/**
 * A word to put in order in a word order question.
 */
public class QuizQuestionWord {
    private String word;

    public String getWord() {
        return word;
    }
}
