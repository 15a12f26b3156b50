package com.welbebex.android.qbook.qbookquiz;

/**
 * A word of a matching question and the answer that belongs to it.
 */
public class QuizQuestionPair {
    private String word;
    private String answer;

    public String getWord() {
        return word;
    }

    public String getAnswer() {
        return answer;
    }
}
