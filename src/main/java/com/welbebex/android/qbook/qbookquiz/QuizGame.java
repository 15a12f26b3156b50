package com.welbebex.android.qbook.qbookquiz;

import java.util.List;

/**
 * One round of a quiz category at one level: its questions, in order, and the answers counted so
 * far; the sum of both counts is the index of the question on screen.
 */
public class QuizGame {
    private final int category;
    private final int level;
    private final int maxLevel;
    private final int scoreThreshold;
    private final List<QuizQuestion> questions;
    private int totalCorrect = 0;
    private int totalWrong = 0;

    public QuizGame(int category, int level, int maxLevel, int scoreThreshold, List<QuizQuestion> questions) {
        this.category = category;
        this.level = level;
        this.maxLevel = maxLevel;
        this.scoreThreshold = scoreThreshold;
        this.questions = questions;
    }

    public int getCategory() {
        return category;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /** Right answers needed to pass the level. */
    public int getScoreThreshold() {
        return scoreThreshold;
    }

    public List<QuizQuestion> getQuestions() {
        return questions;
    }

    public int getTotalQuestionsSet() {
        return questions.size();
    }

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public int getTotalWrong() {
        return totalWrong;
    }

    public void setTotalWrong(int totalWrong) {
        this.totalWrong = totalWrong;
    }

    public int getTotalAnswered() {
        return totalCorrect + totalWrong;
    }
}
