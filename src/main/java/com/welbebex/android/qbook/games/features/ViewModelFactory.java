/*
 * Called by ViewModelProvider when a screen first asks for a view model; passes the component's
 * data sources on to the new GamePlayViewModel.
 */
package com.welbebex.android.qbook.games.features;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.welbebex.android.qbook.games.data.GameDataSource;
import com.welbebex.android.qbook.games.data.WordDataSource;
import com.welbebex.android.qbook.games.features.gameplay.GamePlayViewModel;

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

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is also true for ViewModel.class itself, so asking for the base type
        // still yields a GamePlayViewModel.
        if (modelClass.isAssignableFrom(GamePlayViewModel.class)) {
            return (T) new GamePlayViewModel(mGameDataSource, mWordDataSource);
        }
        // Any other class fails here with IllegalArgumentException; a new view model needs its own
        // branch above.
        throw new IllegalArgumentException("Unknown view model " + modelClass.getName());
    }
}
