package com.welbebex.android.qbook;

import android.app.Activity;
import android.app.Application;
import android.os.storage.StorageManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.squareup.otto.Bus;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.content.Book;
import com.welbebex.android.qbook.games.di.AppComponent;
import com.welbebex.android.qbook.games.di.DaggerAppComponent;
import com.welbebex.android.qbook.games.di.modules.AppModule;

import java.util.HashMap;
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
}
