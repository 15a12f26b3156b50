/*
 * Runs one timed round of a pair-matching memory game: eight of thirty-two card faces are picked
 * at random, and each is placed twice on a square grid. The player then has 180000 ms (three
 * minutes) to match every pair. Card taps arrive in cardOpened, which pairs the first and second
 * open card, updates the combo counter and counts finished pairs. Either eight finished pairs or
 * the timer running out leads to showFinishGame. mCurrentTimeTick holds the countdown state and is
 * refreshed on each tick, so a paused timer can be cancelled and later rebuilt from the remaining
 * time by startCountDown. The background music is paused in onStop, restarted in onStart when the
 * preference allows it, and released in onDestroy.
 */
package com.welbebex.android.qbook.games.features.gamememory;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.games.commons.DurationFormatter;
import com.welbebex.android.qbook.games.custom.SquareGridLayout;
import com.welbebex.android.qbook.games.custom.layout.CardView;
import com.welbebex.android.qbook.games.features.FullscreenActivity;
import com.welbebex.android.qbook.games.features.SoundPlayerMemory;
import com.welbebex.android.qbook.games.features.SoundPlayerSfx;
import com.welbebex.android.qbook.games.features.ViewModelFactory;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.inject.Inject;

/**
 * Game screen for the memory board; it receives card open events from each CardView through
 * CardViewCallback.
 */
public class MemoryActivity extends FullscreenActivity implements CardView.CardViewCallback {

    @Inject
    ViewModelFactory mViewModelFactory;

    @Inject
    SoundPlayerMemory mSoundPlayerMemory;

    @Inject
    SoundPlayerSfx mSoundPlayerSfx;

    @Inject
    Preferences mPreferences;

    @BindView(R.id.text_duration)
    TextView mTextDuration;

    @BindView(R.id.comboText)
    TextView mComboText;

    @BindView(R.id.settings_button)
    ImageView mSettingsButton;

    @BindView(R.id.memoryRoot)
    SquareGridLayout mMemoryRoot;

    @BindView(R.id.comboParent)
    RelativeLayout mComboRoot;

    private MediaPlayer mBackgroundMusic;
    private CountDownTimer mCountDownTimer;
    /**
     * First card of the current attempt; null while no card is waiting for its partner.
     */
    private CardView mCurrentOpenedCard;

    /**
     * Remaining countdown time in ms, written on each tick; 0 means no tick has happened yet.
     */
    private long mCurrentTimeTick = 0;
    /**
     * Full round length in ms: 180000 ms is three minutes.
     */
    private int mMaxTimerInMS = 180000;
    private ArrayList<MemoryPair> mMemoryPairs;
    private int mTotalPairsCompleted = 0;
    /**
     * Largest gap in ms between two matches that still extends a combo.
     */
    private int mComboThreshold = 5000;
    /**
     * Remaining time at the latest match, compared against the next match in updateComboText.
     */
    private long mLastMatchTimeLeft = 0;
    private int mTotalCombo = 0;
    /**
     * Handler and runnable of the pending combo hide, kept so that a newer combo can cancel the
     * older hide.
     */
    private Handler mLastComboHandler;
    private Runnable mLastRunnable;

    /**
     * Stream id of the sound played when time runs out; it stays 0 otherwise, so the home button
     * only stops a stream that was started.
     */
    private int soundStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_memory);

        // The player is created before the preference check so that onStart, onStop and onDestroy
        // have a player to start, pause and release.
        mBackgroundMusic = MediaPlayer.create(this, R.raw.music_games);
        mBackgroundMusic.setLooping(true);

        //Check settings for background music
        if(getPreferences().playBackgroundMusic()){
            mBackgroundMusic.start();
        }

        // Binding fills the @BindView fields and injection fills the @Inject fields; both must run
        // before the typeface and listeners touch those views and before loadGame fills
        // mMemoryRoot.
        ButterKnife.bind(this);
        ((QBookApplication) getApplication()).getAppComponent().inject(this);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "action_man_bold.ttf");
        mTextDuration.setTypeface(typeface);
        mComboText.setTypeface(typeface);

        mSettingsButton.setOnClickListener(v -> {
            showPauseDialogButtonClicked(v);
        });

        loadGame();
    }

    private void loadGame() {
        ArrayList<Integer> shuffledCards = new ArrayList<>();

        // Ids 0..31 are shuffled and the first eight become this round's faces, so no face appears
        // in more than one pair.
        for(Integer i = 0; i < 32; i++){
            shuffledCards.add(i);
        }

        Collections.shuffle(shuffledCards, new Random());

        mMemoryPairs = new ArrayList<MemoryPair>();

        ArrayList<Integer> cardNumber = new ArrayList<>();

        for(int i = 0; i < 8; i++){
            int pair = shuffledCards.get(i);
            mMemoryPairs.add(new MemoryPair(pair));
            // Each chosen face is added twice, giving 16 cards; the second shuffle spreads each
            // pair across the grid.
            cardNumber.add(pair);
            cardNumber.add(pair);
        }

        Collections.shuffle(cardNumber, new Random());
        // Any earlier cards are dropped before the new 16 are added.
        mMemoryRoot.removeAllViews();

        for (int cardNum : cardNumber) {
            CardView cardView = new CardView(this, cardNum);
            mMemoryRoot.addView(cardView);
        }

        mTotalPairsCompleted = 0;
        // On the first call mCurrentTimeTick is 0, so the timer gets the full 180000 ms.
        startCountDown();
    }

    private void startCountDown(){
        // Ticks every 1000 ms; for example, after a pause at 95000 ms the new timer runs 95000 ms
        // rather than the full 180000.
        CountDownTimer timer = new CountDownTimer(mCurrentTimeTick == 0 ? mMaxTimerInMS : mCurrentTimeTick, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                mCurrentTimeTick = millisUntilFinished;
                // Example: 179000 ms left shows 179 seconds through DurationFormatter.
                showDuration((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish()
            {
                // Running out of time is the game-over path; the well-done path is started from
                // cardOpened.
                showFinishGame(true);
            }
        };
        mCountDownTimer = timer.start();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d("Wordfinder Game", "onResume");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if(getPreferences().playBackgroundMusic()){
            mBackgroundMusic.start();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // pause rather than stop so the player can be restarted in onStart
        mBackgroundMusic.pause();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling stops onTick and onFinish from touching views or opening a dialog after the
        // activity is gone; after release the music player must not be used again.
        mCountDownTimer.cancel();
        mBackgroundMusic.release();
        super.onDestroy();
    }

    private void showDuration(int durationSec){
        mTextDuration.setText(DurationFormatter.fromInteger(durationSec));
    }

    private void showFinishGame(boolean isGameOver){
        // Stopping the timer first keeps a later onFinish from opening a second dialog over this
        // one.
        mCountDownTimer.cancel();
        final Dialog dialog = new Dialog(this);
        if(isGameOver){
            dialog.setContentView(R.layout.gameover_dialog);
        } else {
            dialog.setContentView(R.layout.welldone_dialog);
        }

        Random random = new Random();
        // nextInt(100) gives 0..99, which is split into four bands: 0-25, 26-50, 51-75 and 76-99.
        // For example, 40 picks the second sound and background.
        int number = random.nextInt(100);

        if(!isGameOver){
            RelativeLayout rootLayout = dialog.findViewById(R.id.welldone_root);
            if(number <= 25){
                mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Welldone1);
                rootLayout.setBackgroundResource(R.drawable.welldone1);
            } else if(number > 25 && number <= 50){
                mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Welldone2);
                rootLayout.setBackgroundResource(R.drawable.welldone2);
            } else if(number > 50 && number <= 75){
                mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Welldone3);
                rootLayout.setBackgroundResource(R.drawable.welldone3);
            } else{
                mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Welldone4);
                rootLayout.setBackgroundResource(R.drawable.welldone4);
            }
        }else{
            //load pause sound
            soundStream = mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Pause);
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUpDown;
        // The dialog is not cancelable, so the player must choose restart or home.
        dialog.setCancelable(false);

        // Restart game
        ImageView restart = dialog.findViewById(R.id.button_dialog_restart);
        restart.setOnClickListener(view -> {
            // recreate() runs onDestroy, which cancels the timer and releases the music, and then
            // builds a new activity whose fresh mCurrentTimeTick of 0 gives the full time on a
            // newly dealt board.
            MemoryActivity.this.recreate();
        });

        // Back
        ImageView home = dialog.findViewById(R.id.button_dialog_home);
        home.setOnClickListener(view -> {
            // Stops the music and any stream kept in soundStream, then plays the back sound before
            // leaving.
            mBackgroundMusic.stop();
            if(soundStream > 0){
                mSoundPlayerSfx.stop(soundStream);
            }
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Back);
            dialog.dismiss();
            MemoryActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        });

        dialog.show();
    }

    public void showPauseDialogButtonClicked(View view){

        // The stream id is kept so that every exit path from the dialog can stop the pause sound.
        int pauseSoundStream = mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Pause);

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.pause_dialog);
        // Cancelling keeps mCurrentTimeTick, and resume or cancel then calls startCountDown to
        // continue from that value.
        mCountDownTimer.cancel();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUpDown;
        // The dialog stays cancelable, so a back press resumes the timer the same way the resume
        // button does. dismiss() in the handlers below does not fire this listener, so the timer
        // restarts only once per exit.
        dialog.setOnCancelListener((d) -> {
            mSoundPlayerSfx.stop(pauseSoundStream);
            startCountDown();
        });

        ImageView sfxButton = dialog.findViewById(R.id.sfx_button);
        ImageView musicButton = dialog.findViewById(R.id.music_button);

        // The icons show the stored preferences as they are when the dialog opens.
        sfxButton.setImageResource(mPreferences.playSfx() ? R.drawable.audio_on : R.drawable.audio_off);
        musicButton.setImageResource(mPreferences.playBackgroundMusic() ? R.drawable.audio_on : R.drawable.audio_off);

        musicButton.setOnClickListener(btn -> {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Toggle);
            // The toggle writes the preference and applies it to the music player at once, so no
            // further step is needed on resume.
            mPreferences.setPlayBackgroundMusic(!mPreferences.playBackgroundMusic());
            musicButton.setImageResource(mPreferences.playBackgroundMusic() ? R.drawable.audio_on : R.drawable.audio_off);
            if(!mPreferences.playBackgroundMusic()){
                mBackgroundMusic.pause();
            }else{
                mBackgroundMusic.start();
            }
        });

        sfxButton.setOnClickListener(btn -> {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Toggle);
            // Only the stored preference changes here; no player state is touched.
            mPreferences.setPlaySfx(!mPreferences.playSfx());
            sfxButton.setImageResource(mPreferences.playSfx() ? R.drawable.audio_on : R.drawable.audio_off);
        });

        // Cancel
        ImageView resume = dialog.findViewById(R.id.button_dialog_back);
        resume.setOnClickListener(v -> {
            mSoundPlayerSfx.stop(pauseSoundStream);
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Back);
            dialog.dismiss();
            startCountDown();
        });

        // Abandon game
        ImageView home = dialog.findViewById(R.id.button_dialog_home);
        home.setOnClickListener(v -> {
            // Abandoning leaves the timer cancelled, and onDestroy cancels it again when the
            // activity ends.
            mBackgroundMusic.stop();
            mSoundPlayerSfx.stop(pauseSoundStream);
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Back);

            dialog.dismiss();
            MemoryActivity.this.finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        });

        dialog.show();
    }

    /**
     * timeLeftMillis is the countdown's remaining time, so it falls as the game goes on and the
     * previous stamp is the larger one.
     */
    public void updateComboText(long timeLeftMillis){
        // The difference is previous minus current remaining time, so it is positive for later
        // matches. On the first match mLastMatchTimeLeft is 0, which gives a negative value and
        // therefore increments.
        if(mLastMatchTimeLeft - timeLeftMillis < mComboThreshold){
            mTotalCombo++;
        } else {
            mTotalCombo = 1; //dont reset to 0, at least we got 1 hit, so it's a combo
        }

        mLastMatchTimeLeft = timeLeftMillis;

        // A single match counts 1 and shows nothing. For example, matches at 170000 and 167000 ms
        // left (gap 3000 < 5000) show "2X", while a gap of 10000 restarts the count at 1.
        if(mTotalCombo > 1) {
            mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Combo);
            mComboText.setText(mTotalCombo + "X");
            mComboRoot.setVisibility(View.VISIBLE);
            // Any pending hide is removed so that the newest combo text stays visible for a full
            // 2000 ms.
            if(mLastComboHandler != null && mLastRunnable != null)
                mLastComboHandler.removeCallbacks(mLastRunnable);
            mLastComboHandler = new Handler();
            mLastRunnable = new Runnable() {
                public void run() {
                    mComboRoot.setVisibility(View.INVISIBLE);
                }
            };
            mLastComboHandler.postDelayed(mLastRunnable, 2000);
        } else{
            mComboRoot.setVisibility(View.INVISIBLE); //Hide textview if there is no combo
        }
    }

    @Override
    public void cardOpened(CardView card) {

        // The first open card waits in mCurrentOpenedCard; the second decides match or mismatch
        // and clears the field either way, so each attempt uses two cards.
        if(mCurrentOpenedCard == null){
            mCurrentOpenedCard = card;
        } else{
            if(mCurrentOpenedCard.CardNumber == card.CardNumber){

                // Passes the remaining countdown time, so combo gaps are measured in timer time,
                // which moves in whole-second ticks.
                updateComboText(mCurrentTimeTick);

                mTotalPairsCompleted++;

                mCurrentOpenedCard = null;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The sound constant is looked up by name: CardNumber 7 gives Card7. Enum
                        // valueOf throws IllegalArgumentException if no constant has that name.
                        mSoundPlayerMemory.play(SoundPlayerMemory.SoundCard.valueOf("Card" + card.CardNumber));
                    }
                },
                        400);

                // The eighth pair ends the round; the 900 ms delay lets the card sound at 400 ms
                // start before the dialog appears.
                if(mTotalPairsCompleted == 8){
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showFinishGame(false);
                        }
                    }, 900);
                }

            }else{
                // A mismatch breaks the chain. With the combo at 0, even a quick next match only
                // reaches 1, so no combo text appears.
                mTotalCombo = 0;

                // The first card is copied to a local because the field is nulled below, before
                // the delayed close runs.
                CardView previousCard = mCurrentOpenedCard;
                // The 900 ms delay leaves both faces visible before they turn back.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Invalid);
                        previousCard.closeCard();
                        card.closeCard();
                    }
                }, 900);

                mCurrentOpenedCard = null;
            }
        }
    }

    /**
     * Closing a card changes no game state; only cardOpened drives matching.
     */
    @Override
    public void cardClosed(CardView card) {

    }
}
