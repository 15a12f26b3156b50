/*
 * Holds the game themes for the games menu in LiveData. The list is read from GameDataSource in
 * the constructor, so it is already set before any observer subscribes.
 */
package com.welbebex.android.qbook.games.features.mainmenu;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.welbebex.android.qbook.games.data.GameDataSource;
import com.welbebex.android.qbook.games.model.GameTheme;

import java.util.List;

/**
 * The games menu's data: the game themes, loaded once when the menu first asks.
 */
public class MainMenuViewModel extends AndroidViewModel {
    private MutableLiveData<List<GameTheme>> mOnGameThemeLoaded = new MutableLiveData<>();

    public MainMenuViewModel(@NonNull Application application) {
        super(application);
        // setValue has to run on the main thread, where view models are normally built. Observers
        // added later get this list at once.
        mOnGameThemeLoaded.setValue(new GameDataSource(application).getGameThemes());
    }

    public LiveData<List<GameTheme>> getOnGameThemeLoaded() {
        return mOnGameThemeLoaded;
    }
}
