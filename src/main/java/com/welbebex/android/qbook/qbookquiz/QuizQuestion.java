package com.welbebex.android.qbook.qbookquiz;

import java.util.List;

/**
 * A quiz question, read by Gson from the quiz data (field names are its keys). Its type is 0 for
 * multiple choice (choices), 1 for word order (words, and the answer as the words in order,
 * separated by spaces) and 2 for matching (pairs). The right message may hold a title and a
 * subtitle separated by "-".
 */
public class QuizQuestion {
    private int type;
    private int category;
    private int level;
    private String question;
    private String messageCorrect;
    private String messageIncorrect;
    private List<QuizQuestionChoice> choices;
    private List<QuizQuestionPair> pairs;
    private List<QuizQuestionWord> words;
    private String answer;

    public int getType() {
        return type;
    }

    /** 1-based, as the category names are listed. */
    public int getCategory() {
        return category;
    }

    public int getLevel() {
        return level;
    }

    public String getQuestion() {
        return question;
    }

    public String getMessageCorrect() {
        return messageCorrect;
    }

    public String getMessageIncorrect() {
        return messageIncorrect;
    }

    public List<QuizQuestionChoice> getChoices() {
        return choices;
    }

    public List<QuizQuestionPair> getPairs() {
        return pairs;
    }

    public List<QuizQuestionWord> getWords() {
        return words;
    }

    public String getAnswer() {
        return answer;
    }
}
