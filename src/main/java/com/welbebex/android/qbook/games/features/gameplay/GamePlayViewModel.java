package com.welbebex.android.qbook.games.features.gameplay;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welbebex.android.qbook.games.commons.generator.StringListGridGenerator;
import com.welbebex.android.qbook.games.data.GameDataSource;
import com.welbebex.android.qbook.games.data.WordDataSource;
import com.welbebex.android.qbook.games.model.GameRound;
import com.welbebex.android.qbook.games.model.UsedWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The word search's data: makes a round from the word data and keeps it, with the words found,
 * in the game data source.
 */
public class GamePlayViewModel extends ViewModel {
    private GameDataSource mGameDataSource;
    private WordDataSource mWordDataSource;
    private MutableLiveData<GameRound> mOnGameRoundLoaded = new MutableLiveData<>();

    public GamePlayViewModel(GameDataSource gameDataSource, WordDataSource wordDataSource) {
        mGameDataSource = gameDataSource;
        mWordDataSource = wordDataSource;
    }

    public LiveData<GameRound> getOnGameRoundLoaded() {
        return mOnGameRoundLoaded;
    }

    /**
     * Makes the round on a worker thread: up to 8 words, in random order, placed on a board of
     * rows x cols; the round is posted when it is ready.
     */
    public void generateNewGameRound(int rows, int cols) {
        new Thread(() -> {
            List<String> words = mWordDataSource.getWords();
            Collections.shuffle(words);
            char[][] grid = new char[rows][cols];
            GameRound gameRound = new GameRound();
            gameRound.rows = rows;
            gameRound.cols = cols;
            gameRound.usedWords = new ArrayList<>();
            for (String word : new StringListGridGenerator().setGrid(words, grid)) {
                gameRound.usedWords.add(new UsedWord(word));
            }
            List<String> gridRows = new ArrayList<>();
            for (char[] row : grid) {
                gridRows.add(new String(row));
            }
            gameRound.grid = String.join(",", gridRows);
            mGameDataSource.saveGameRound(gameRound);
            mOnGameRoundLoaded.postValue(gameRound);
        }).start();
    }

    /**
     * Marks the round's word read in either direction as found on that line, or returns null when
     * the letters are no word still to find.
     */
    public UsedWord answerWord(String letters, UsedWord.AnswerLine answerLine) {
        String reversed = new StringBuilder(letters).reverse().toString();
        for (UsedWord usedWord : mGameDataSource.getGameRound().usedWords) {
            if (!usedWord.answered && (usedWord.string.equals(letters) || usedWord.string.equals(reversed))) {
                mGameDataSource.markWordAsAnswered(usedWord, answerLine);
                return usedWord;
            }
        }
        return null;
    }

    public boolean isAllWordsAnswered() {
        for (UsedWord usedWord : mGameDataSource.getGameRound().usedWords) {
            if (!usedWord.answered) {
                return false;
            }
        }
        return true;
    }
}
