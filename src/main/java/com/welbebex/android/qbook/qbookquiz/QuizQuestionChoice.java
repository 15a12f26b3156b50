package com.welbebex.android.qbook.qbookquiz;

/**
 * One answer of a multiple choice question.
 */
public class QuizQuestionChoice {
    private String text;
    private boolean correct;

    public String getText() {
        return text;
    }

    public boolean getCorrect() {
        return correct;
    }
}
