package com.welbebex.android.qbook.games.data;

import javax.inject.Inject;

/**
 * The word data of the word game.
 */
public class WordDataSource {
    @Inject
    public WordDataSource() {
    }
}
