package com.welbebex.android.qbook;

import android.app.Activity;
import android.app.Application;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.squareup.otto.Bus;
import com.google.gson.Gson;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.content.Book;
import com.welbebex.android.qbook.games.di.AppComponent;
import com.welbebex.android.qbook.games.di.DaggerAppComponent;
import com.welbebex.android.qbook.games.di.modules.AppModule;
import com.welbebex.android.qbook.qbookquiz.QuizData;
import com.welbebex.android.qbook.qbookquiz.QuizGame;
import com.welbebex.android.qbook.qbookquiz.QuizQuestion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: the static context, the book's settings, the open book and what the screens
 * hand to each other.
 */
public class QBookApplication extends Application {
    public static QBookApplication context;
    private static ConfigManager configManager;
    private static Activity currentActivity;
    private static final Bus eventBus = new Bus();
    private static QbookMainActivity mainActivity;

    public StorageManager storageManager;
    public Book book;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        configManager = new ConfigManager(this);
        loadQuiz();
    }

    /**
     * File name of the book database, at the top of the assets and of the external files folder.
     */
    public String getDatabaseName() {
        return getString(R.string.database_name);
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void addAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public static Bus getEventBus() {
        return eventBus;
    }

    /**
     * The reader while it is open, else null.
     */
    public static QbookMainActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(QbookMainActivity activity) {
        mainActivity = activity;
    }

    /** The player of the page's inline video; the full-screen video hands its position back to it. */
    public SimpleExoPlayer CurrentVideoPlayer;

    /* Games: the injection graph of the game screens, made on first use. */
    private AppComponent appComponent;

    public AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = DaggerAppComponent.builder().context(this).appModule(new AppModule()).build();
        }
        return appComponent;
    }

    /* Quiz: the categories and questions of assets quiz/questions.json, the game being played, and
       each category's level, kept in the preferences across starts. */
    public List<String> quizCategories = new ArrayList<String>();
    public QuizGame currentQuizGame;
    private QuizData quizData;

    private void loadQuiz() {
        try {
            quizData = new Gson().fromJson(JsonUtils.getJsonFromAssets(this, "quiz/questions.json"), QuizData.class);
            quizCategories = quizData.categories;
        } catch (IOException e) {
            Log.e("Quiz", "No quiz questions", e);
        }
    }

    /**
     * Starts a new game of the category (1-based) at its kept level: that level's questions, in
     * the order of the file.
     */
    public void setNewQuiz(int category) {
        int maxLevel = 1;
        for (QuizQuestion question : quizData.questions)
            if (question.getCategory() == category)
                maxLevel = Math.max(maxLevel, question.getLevel());
        int level = Math.min(PreferenceManager.getDefaultSharedPreferences(this).getInt("Quiz.Level." + category, 1), maxLevel);
        List<QuizQuestion> questions = new ArrayList<QuizQuestion>();
        for (QuizQuestion question : quizData.questions)
            if (question.getCategory() == category && question.getLevel() == level)
                questions.add(question);
        currentQuizGame = new QuizGame(category, level, maxLevel, quizData.scoreThreshold, questions);
    }

    public void setQuizCategoryLevel(int category, int level) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("Quiz.Level." + category, level).apply();
    }
}
