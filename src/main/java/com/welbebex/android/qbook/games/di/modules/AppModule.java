/*
 * Supplies the ViewModelFactory, built from the two data sources that the component makes through
 * their @Inject constructors.
 */
package com.welbebex.android.qbook.games.di.modules;

import com.welbebex.android.qbook.games.data.GameDataSource;
import com.welbebex.android.qbook.games.data.WordDataSource;
import com.welbebex.android.qbook.games.features.ViewModelFactory;

import dagger.Module;
import dagger.Provides;

/**
 * The games' bindings that no @Inject constructor gives.
 */
@Module
public class AppModule {
    /**
     * Carries no scope, so every injection gets a new factory.
     */
    @Provides
    ViewModelFactory provideViewModelFactory(GameDataSource gameDataSource, WordDataSource wordDataSource) {
        return new ViewModelFactory(gameDataSource, wordDataSource);
    }
}
