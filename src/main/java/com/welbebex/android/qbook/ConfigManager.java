/*
 * Reads the book's settings from the app's resources through the given context: the default
 * language name, the chapter-instead-of-language flag and the Play Store item list. Each call
 * reads the resource again, since nothing is cached.
 */
package com.welbebex.android.qbook;

import android.content.Context;

import com.welbebex.android.qbook.DFS0001.R;

/**
 * The book's settings, kept in the resources (values/config.xml).
 */
public class ConfigManager {
    private final Context context;

    public ConfigManager(Context context) {
        this.context = context;
    }

    public String defaultLanguageName() {
        return context.getString(R.string.default_language_name);
    }

    public boolean useChapterInsteadOfLanguage() {
        return context.getResources().getBoolean(R.bool.use_chapter_instead_of_language);
    }

    public String[] playStoreItems() {
        return context.getResources().getStringArray(R.array.play_store_items);
    }
}
