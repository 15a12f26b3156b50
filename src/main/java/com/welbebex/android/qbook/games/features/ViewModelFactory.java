package com.welbebex.android.qbook.games.features;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welbebex.android.qbook.games.data.GameDataSource;
import com.welbebex.android.qbook.games.data.WordDataSource;

/**
 * Makes the games' view models with the data sources they read.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {
    private GameDataSource mGameDataSource;
    private WordDataSource mWordDataSource;

    public ViewModelFactory(GameDataSource gameDataSource, WordDataSource wordDataSource) {
        mGameDataSource = gameDataSource;
        mWordDataSource = wordDataSource;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
    }
}
