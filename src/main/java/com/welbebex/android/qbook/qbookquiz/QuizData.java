package com.welbebex.android.qbook.qbookquiz;

import java.util.List;

/**
 * The quiz data file (assets quiz/questions.json), read by Gson: the category names, the right
 * answers a level needs, and every question with its category and level.
 */
public class QuizData {
    public List<String> categories;
    public int scoreThreshold;
    public List<QuizQuestion> questions;
}
