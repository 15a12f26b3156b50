/*
 * Runs one word search screen. onCreate gets a round from GamePlayViewModel, asking for a new one
 * if none is kept; showGameRound draws the board and word list and starts a one-second timer on
 * mTimerHandler. Each line the player drags on LetterBoard goes to onLetterSelected, which asks
 * the view model for a match, greys the word, updates the combo and opens the finish dialog once
 * every word is found. The timer is removed before each new post and on pause, finish and destroy,
 * so only one tick chain runs.
 */
package com.welbebex.android.qbook.games.features.gameplay;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.games.commons.DurationFormatter;
import com.welbebex.android.qbook.games.commons.Util;
import com.welbebex.android.qbook.games.commons.generator.StringGridGenerator;
import com.welbebex.android.qbook.games.custom.LetterBoard;
import com.welbebex.android.qbook.games.custom.StreakView;
import com.welbebex.android.qbook.games.features.FullscreenActivity;
import com.welbebex.android.qbook.games.features.SoundPlayer;
import com.welbebex.android.qbook.games.features.SoundPlayerSfx;
import com.welbebex.android.qbook.games.features.ViewModelFactory;
import com.welbebex.android.qbook.games.features.settings.Preferences;
import com.welbebex.android.qbook.games.model.GameRound;
import com.welbebex.android.qbook.games.model.UsedWord;

import javax.inject.Inject;

/**
 * The word search: a ROW x COL board of letters and the words to find on it. A word found is
 * greyed in the list and its line stays on the board; the timer counts the round's time.
 */
public class GamePlayActivity extends FullscreenActivity {
    public static final String EXTRA_ROW_COUNT = "com.welbebex.android.qbook.games.features.gameplay.GamePlayActivity.ROW";
    public static final String EXTRA_COL_COUNT = "com.welbebex.android.qbook.games.features.gameplay.GamePlayActivity.COL";
    /**
     * Half-transparent ARGB colours for found lines; one is picked at random per line.
     */
    private static final int[] LINE_COLORS = {0x8043A047, 0x801E88E5, 0x80E53935, 0x808E24AA};
    /**
     * Milliseconds allowed between two found words for the combo to grow.
     */
    private static final int COMBO_THRESHOLD = 5000;

    @Inject ViewModelFactory mViewModelFactory;
    @Inject SoundPlayer mSoundPlayer;
    @Inject SoundPlayerSfx mSoundPlayerSfx;
    /**
     * Declared again here, this field hides FullscreenActivity's mPreferences; the component sets
     * both, and this class reads this one.
     */
    @Inject Preferences mPreferences;

    @BindView(R.id.text_duration) TextView mTextDuration;
    @BindView(R.id.letter_board) LetterBoard mLetterBoard;
    @BindView(R.id.grid_layout) GridLayout mGridLayout;
    @BindView(R.id.loading) View mLoading;
    @BindView(R.id.loadingText) TextView mLoadingText;
    @BindView(R.id.content_layout) View mContentLayout;
    @BindView(R.id.settings_button) ImageView mSettingsButton;
    @BindView(R.id.comboText) TextView mComboText;
    @BindView(R.id.comboParent) RelativeLayout mComboRoot;
    @BindColor(R.color.gray) int mGrayColor;

    private GamePlayViewModel mViewModel;
    /**
     * Converts between the board's StreakLine and the UsedWord.AnswerLine stored with a found
     * word.
     */
    private StreakLineMapper mStreakLineMapper = new StreakLineMapper();
    private MediaPlayer mBackgroundMusic;
    private Handler mTimerHandler = new Handler();
    /**
     * Seconds since the round was shown, advanced by mTimerRunnable.
     */
    private int mDuration = 0;
    /**
     * 0 means no word found yet on this screen; otherwise the uptime of the last find.
     */
    private long mLastAnswerTime = 0;
    private int mTotalCombo = 0;
    private Runnable mTimerRunnable = new Runnable() {
        public void run() {
            mDuration++;
            mTextDuration.setText(DurationFormatter.fromInteger(mDuration));
            // Posting itself again keeps one tick per second until removeCallbacks stops it.
            mTimerHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Posted on mComboRoot to hide the combo label 2 s after it shows.
     */
    private Runnable mHideCombo = () -> mComboRoot.setVisibility(View.INVISIBLE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound views exist.
        setContentView(R.layout.activity_game_play);
        // The music is made here but started only in onStart, and only if the setting allows.
        mBackgroundMusic = MediaPlayer.create(this, R.raw.music_games);
        mBackgroundMusic.setLooping(true);

        // Views are bound and fields injected before any is used below; injection also sets the
        // base class field, replacing one getPreferences may already have made.
        ButterKnife.bind(this);
        ((QBookApplication) getApplication()).getAppComponent().inject(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "action_man_bold.ttf");
        mTextDuration.setTypeface(typeface);
        mComboText.setTypeface(typeface);
        mSettingsButton.setOnClickListener(v -> showPauseDialog());
        // LetterBoard hands each finished line and its letters to onLetterSelected.
        mLetterBoard.setOnLetterSelectedListener(this::onLetterSelected);

        // The round lives in the view model, so a recreated screen shows the same round.
        mViewModel = new ViewModelProvider(this, mViewModelFactory).get(GamePlayViewModel.class);
        // When the view model already holds a round, as after rotation, observing delivers it and
        // showGameRound redraws it with its found words.
        mViewModel.getOnGameRoundLoaded().observe(this, this::showGameRound);
        // Only an empty LiveData starts a new round, so a recreated screen keeps its round.
        if (mViewModel.getOnGameRoundLoaded().getValue() == null) {
            newGameRound();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read at each start, so a change made in the pause dialog holds when the screen returns.
        if (mPreferences.playBackgroundMusic()) {
            mBackgroundMusic.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paused, not stopped, so onStart can resume without preparing the player again.
        mBackgroundMusic.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the timer from touching views of a destroyed screen.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mBackgroundMusic.release();
    }

    private void newGameRound() {
        // Stops the old round's timer while the new one is made.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mLoading.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.INVISIBLE);
        // Defaults to 8 x 8 when the intent carries no size; the round arrives later through the
        // LiveData observer.
        mViewModel.generateNewGameRound(getIntent().getIntExtra(EXTRA_ROW_COUNT, 8),
                getIntent().getIntExtra(EXTRA_COL_COUNT, 8));
    }

    private void showGameRound(GameRound gameRound) {
        char[][] grid = new char[gameRound.rows][gameRound.cols];
        // Fills the rows x cols array from the round's stored grid string.
        new StringGridGenerator().setGrid(gameRound.grid, grid);
        mLetterBoard.setGrid(grid);
        // Lines of a previous round are cleared before the found words' lines are drawn again.
        mLetterBoard.removeAllStreakLine();
        mGridLayout.removeAllViews();
        for (UsedWord usedWord : gameRound.usedWords) {
            TextView word = new TextView(this);
            word.setText(usedWord.string);
            // The UsedWord tag lets onLetterSelected find this label with findViewWithTag.
            word.setTag(usedWord);
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            word.setPadding(16, 8, 16, 8);
            // Words found before the screen was recreated are greyed and their lines restored.
            if (usedWord.answered) {
                word.setTextColor(mGrayColor);
                mLetterBoard.addStreakLine(mStreakLineMapper.map(usedWord.answerLine));
            }
            mGridLayout.addView(word);
        }
        // The timer restarts at 0 whenever a round is shown, a restored one included.
        mDuration = 0;
        mTextDuration.setText(DurationFormatter.fromInteger(mDuration));
        mLoading.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        // Removing first prevents two tick chains, which would count two seconds per second.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

    private boolean onLetterSelected(StreakView.StreakLine line, String letters) {
        // The colour index is the remainder of Util.getRandomInt() by the four entries of
        // LINE_COLORS.
        line.setColor(LINE_COLORS[Util.getRandomInt() % LINE_COLORS.length]);
        // The view model accepts the letters forwards or backwards; null means no unfound word
        // matches.
        UsedWord usedWord = mViewModel.answerWord(letters, mStreakLineMapper.revMap(line));
        if (usedWord == null) {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Invalid);
            // The board gets false for a line that found nothing and true for a found word.
            return false;
        }
        mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Valid);
        ((TextView) mGridLayout.findViewWithTag(usedWord)).setTextColor(mGrayColor);
        // The combo is updated for every found word, the last one included.
        updateCombo();
        if (mViewModel.isAllWordsAnswered()) {
            // The finish dialog stops the timer itself.
            showFinishDialog();
        }
        return true;
    }

    /**
     * Words found less than 5 s apart make a combo, shown for 2 s.
     */
    private void updateCombo() {
        long now = SystemClock.uptimeMillis();
        // Example: finds at 10000, 13000 and 20000 ms give combos 1, 2 and 1; only the second
        // shows "2X", since 3000 is under 5000 but 7000 is not.
        mTotalCombo = mLastAnswerTime > 0 && now - mLastAnswerTime < COMBO_THRESHOLD ? mTotalCombo + 1 : 1;
        mLastAnswerTime = now;
        // A pending hide from an earlier combo is dropped so the new label stays its full 2 s.
        mComboRoot.removeCallbacks(mHideCombo);
        if (mTotalCombo > 1) {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Combo);
            mComboText.setText(mTotalCombo + "X");
            mComboRoot.setVisibility(View.VISIBLE);
            mComboRoot.postDelayed(mHideCombo, 2000);
        } else {
            // A first or broken combo hides any label still showing.
            mComboRoot.setVisibility(View.INVISIBLE);
        }
    }

    private Dialog gameDialog(int layout) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(layout);
        // A transparent window background lets only the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUpDown;
        return dialog;
    }

    private void showFinishDialog() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Welldone1);
        Dialog dialog = gameDialog(R.layout.welldone_dialog);
        // Not cancelable: the player leaves only by restart or home, and the timer stays stopped
        // until then.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.button_dialog_restart).setOnClickListener(v -> {
            dialog.dismiss();
            // Restart keeps this screen and its music and asks the view model for a new round.
            newGameRound();
        });
        dialog.findViewById(R.id.button_dialog_home).setOnClickListener(v -> {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Back);
            dialog.dismiss();
            finish();
            // The slide animation is set right after finish so it applies to this screen's exit.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        });
        dialog.show();
    }

    /**
     * The timer stands while the dialog is open and goes on when it is left by resume or back.
     */
    private void showPauseDialog() {
        // Stopping here keeps the paused time out of the duration.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Pause);
        Dialog dialog = gameDialog(R.layout.pause_dialog);
        // Cancelling, by the back key or a touch outside, posts the next tick a full second later.
        dialog.setOnCancelListener(d -> mTimerHandler.postDelayed(mTimerRunnable, 1000));

        ImageView sfxButton = dialog.findViewById(R.id.sfx_button);
        ImageView musicButton = dialog.findViewById(R.id.music_button);
        sfxButton.setImageResource(mPreferences.playSfx() ? R.drawable.audio_on : R.drawable.audio_off);
        musicButton.setImageResource(mPreferences.playBackgroundMusic() ? R.drawable.audio_on : R.drawable.audio_off);
        musicButton.setOnClickListener(v -> {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Toggle);
            // The setting is written at once, and the music follows at once rather than on the
            // next onStart.
            mPreferences.setPlayBackgroundMusic(!mPreferences.playBackgroundMusic());
            musicButton.setImageResource(mPreferences.playBackgroundMusic() ? R.drawable.audio_on : R.drawable.audio_off);
            if (mPreferences.playBackgroundMusic()) {
                mBackgroundMusic.start();
            } else {
                mBackgroundMusic.pause();
            }
        });
        sfxButton.setOnClickListener(v -> {
            // The toggle sound plays before the setting flips.
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Toggle);
            mPreferences.setPlaySfx(!mPreferences.playSfx());
            sfxButton.setImageResource(mPreferences.playSfx() ? R.drawable.audio_on : R.drawable.audio_off);
        });
        dialog.findViewById(R.id.button_dialog_back).setOnClickListener(v -> {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Back);
            dialog.dismiss();
            // dismiss does not fire the cancel listener, so the tick is posted here too.
            mTimerHandler.postDelayed(mTimerRunnable, 1000);
        });
        dialog.findViewById(R.id.button_dialog_home).setOnClickListener(v -> {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Back);
            dialog.dismiss();
            // Leaving from the pause dialog does not restart the timer; onDestroy removes any
            // callbacks left.
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        });
        dialog.show();
    }
}
