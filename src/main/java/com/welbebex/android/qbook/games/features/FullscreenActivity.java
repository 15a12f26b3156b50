package com.welbebex.android.qbook.games.features;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.welbebex.android.qbook.games.features.settings.Preferences;

import javax.inject.Inject;

/**
 * Base of the game screens: full screen, with the sound settings at hand.
 */
public class FullscreenActivity extends AppCompatActivity {
    @Inject
    Preferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Subclasses read the settings before they are injected, so the first call makes them.
     */
    public Preferences getPreferences() {
        if (mPreferences == null) {
            mPreferences = new Preferences(this);
        }
        return mPreferences;
    }
}
