/*
 * Keeps the games' shared data: theme lists parsed from an asset on request, and the current word
 * search round, which GamePlayViewModel saves after making it and reads back to check answers.
 */
package com.welbebex.android.qbook.games.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbebex.android.qbook.JsonUtils;
import com.welbebex.android.qbook.games.model.GameRound;
import com.welbebex.android.qbook.games.model.GameTheme;
import com.welbebex.android.qbook.games.model.UsedWord;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * The games' data: the game themes, from the asset games/themes.json, and the word search round
 * being played with the words found in it.
 */
public class GameDataSource {
    private Context mContext;
    private GameRound mGameRound;

    @Inject
    public GameDataSource(Context context) {
        mContext = context;
    }

    public List<GameTheme> getGameThemes() {
        try {
            String json = JsonUtils.getJsonFromAssets(mContext, "games/themes.json");
            // The anonymous TypeToken subclass keeps the generic List<GameTheme> type so Gson
            // builds GameTheme objects; the file is read and parsed again on every call.
            return new Gson().fromJson(json, new TypeToken<List<GameTheme>>(){}.getType());
        } catch (IOException e) {
            // An unreadable asset ends as an unchecked IllegalStateException, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    public void saveGameRound(GameRound gameRound) {
        mGameRound = gameRound;
    }

    public GameRound getGameRound() {
        // Null until saveGameRound has run.
        return mGameRound;
    }

    public void markWordAsAnswered(UsedWord usedWord, UsedWord.AnswerLine answerLine) {
        // Changes the UsedWord in place, so the round object already posted to the screen sees the
        // word as found too.
        usedWord.answered = true;
        usedWord.answerLine = answerLine;
    }
}
