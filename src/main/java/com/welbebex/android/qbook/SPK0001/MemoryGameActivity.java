package com.welbebex.android.qbook.SPK0001;

import com.welbebex.android.qbook.games.features.gamememory.MemoryActivity;

/**
 * The memory game of this product, started by name from the games menu.
 */
public class MemoryGameActivity extends MemoryActivity {
}
