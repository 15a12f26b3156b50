package com.welbebex.android.qbook.SPK0001;

import com.welbebex.android.qbook.games.features.gameplay.GamePlayActivity;

/**
 * The word search of this product, started by name from the games menu.
 */
public class WordFinderGameActivity extends GamePlayActivity {
}
