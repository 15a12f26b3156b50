/*
 * Turns the word asset into a mutable list of uppercase words, read anew on every call.
 */
package com.welbebex.android.qbook.games.data;

import android.content.Context;

import com.welbebex.android.qbook.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The word data of the word game: the asset games/words.txt, one word a line.
 */
public class WordDataSource {
    private Context mContext;

    @Inject
    public WordDataSource(Context context) {
        mContext = context;
    }

    public List<String> getWords() {
        try {
            List<String> words = new ArrayList<>();
            for (String line : JsonUtils.getJsonFromAssets(mContext, "games/words.txt").split("\n")) {
                if (!line.trim().isEmpty()) {
                    // Trimming also drops a trailing carriage return, so " cat\r" becomes "CAT";
                    // blank lines are skipped.
                    words.add(line.trim().toUpperCase());
                }
            }
            return words;
        } catch (IOException e) {
            // A read failure becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
