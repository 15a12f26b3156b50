/*
 * Runs the main menu screen. onCreate binds views, injects dependencies, gets the view model,
 * subscribes to the theme list and loads the flip animations. A background music player is created
 * on each resume and stopped on stop. The game buttons look up activity classes by name at
 * runtime, and the settings button opens a dialog that toggles the sound preferences. That dialog
 * also flips between a front and a back panel using two shared AnimatorSets, with mIsBackVisible
 * tracking which panel currently faces the user.
 */
package com.welbebex.android.qbook.games.features.mainmenu;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindArray;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.games.easyadapter.MultiTypeAdapter;
import com.welbebex.android.qbook.games.features.FullscreenActivity;
import com.welbebex.android.qbook.games.features.SoundPlayer;
import com.welbebex.android.qbook.games.features.SoundPlayerSfx;
import com.welbebex.android.qbook.games.features.ViewModelFactory;
import com.welbebex.android.qbook.games.features.gameplay.GamePlayActivity;
import com.welbebex.android.qbook.games.features.settings.Preferences;
import com.welbebex.android.qbook.games.model.GameTheme;

import java.util.List;

import javax.inject.Inject;

public class MainMenuActivity extends FullscreenActivity {
  @BindArray(R.array.game_round_dimension_values) int[] mGameRoundDimVals;
  @Inject Preferences mPreferences;
  @Inject SoundPlayer mSoundPlayer;
  @Inject SoundPlayerSfx mSoundPlayerSfx;
  @Inject ViewModelFactory mViewModelFactory;
  MainMenuViewModel mViewModel;
  MultiTypeAdapter mAdapter = new MultiTypeAdapter();
  /**
   * The next two sets are built once in loadAnimations and re-targeted on each flip rather than
   * created again.
   */
  private AnimatorSet mSetRightOut;
  private AnimatorSet mSetLeftIn;
  /**
   * Lives on the activity, not on the dialog, so its value carries over from one dialog opening to
   * the next.
   */
  private boolean mIsBackVisible = false;
  private MediaPlayer mBackgroundMusic;

  private void loadAnimations() {
    mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.out_animation);
    mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.in_animation);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_menu);
    // Views are bound before injection. Injection must finish before anything reads mPreferences
    // or the sound players.
    ButterKnife.bind(this);
    QBookApplication app = (QBookApplication) getApplication();
    app.getAppComponent().inject(this);
    // Comes from the default ViewModelProvider for this activity, so the same view model survives
    // configuration changes.
    mViewModel = new ViewModelProvider(this).get(MainMenuViewModel.class);
    mViewModel.getOnGameThemeLoaded().observe(this, this::showGameThemeList);
    loadAnimations();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A new player is created on every resume and released in onStop, or here when no stop came
    // between, so mBackgroundMusic only holds a usable player between those calls.
    if (mBackgroundMusic != null) mBackgroundMusic.release();
    // Looping is set before start, so when the background-music preference is on, the track
    // repeats until onStop.
    mBackgroundMusic = MediaPlayer.create( this, R.raw.music_main );
    mBackgroundMusic.setLooping(true);
    if (getPreferences().playBackgroundMusic()) {
      mBackgroundMusic.start();
    }
    Log.d("MainMenu", "onResume");
  }

  @Override
  protected void onStop() {
    super.onStop();
    mBackgroundMusic.stop();
    mBackgroundMusic.release();
    Log.d("MainMenu", "onStop");
  }

  public void showGameThemeList(List<GameTheme> gameThemes) {
    // Replacing the items first and then inserting keeps the HistoryItem at position 0. Doing it
    // in the reverse order would let setItems discard it.
    mAdapter.setItems(gameThemes);
    mAdapter.insertAt(0, new HistoryItem());
  }

  @OnClick(R.id.settings_button)
  public void onSettingsClick() {
    showPauseDialogButtonClicked();
  }

  @OnClick(R.id.crossword_button)
  public void onNewGameClick() {
    Class<?> wordFinderGameActivity = null;
    try {
      // The activity class is resolved by name at runtime. If it isn't found, the catch returns
      // and no screen opens.
      wordFinderGameActivity = Class.forName("com.welbebex.android.qbook.SPK0001.WordFinderGameActivity");
      Intent intent = new Intent(this, wordFinderGameActivity);
      // The word finder grid always starts at 8 rows by 8 columns from this menu.
      intent.putExtra(GamePlayActivity.EXTRA_ROW_COUNT, 8);
      intent.putExtra(GamePlayActivity.EXTRA_COL_COUNT, 8);
      startActivity(intent);

    } catch (java.lang.ClassNotFoundException c) {
      return;
    }
  }

  @OnClick(R.id.memory_button)
  public void onMemoryGameClick() {
    Class<?> memoryGameActivity = null;
    try {
      // Same lookup by name as the word finder. A missing class leaves the click with no effect.
      memoryGameActivity = Class.forName("com.welbebex.android.qbook.SPK0001.MemoryGameActivity");
      Intent intent = new Intent(this, memoryGameActivity);
      startActivity(intent);
    } catch (java.lang.ClassNotFoundException c) {}
  }

  @OnClick(R.id.home_button)
  public void onHomeClick() {
    finish();
  }


  public void showPauseDialogButtonClicked() {
    Dialog dialog = new Dialog(this);

    dialog.setContentView(R.layout.pause_dialog_main);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationUpDown;
    // Not cancelable, so the dialog closes only through the back button's dismiss, not through the
    // back key or an outside tap.
    dialog.setCancelable(false);

    ImageView sfxButton = (ImageView) dialog.findViewById(R.id.sfx_button);
    ImageView musicButton = (ImageView) dialog.findViewById(R.id.music_button);

    RelativeLayout frontLayout = (RelativeLayout)dialog.findViewById(R.id.relative_dialog_front);
    RelativeLayout backLayout = (RelativeLayout)dialog.findViewById(R.id.relative_dialog_back);

    // Both icons start out showing the stored preference values at the moment the dialog opens.
    sfxButton.setImageResource(mPreferences.playSfx() ? R.drawable.audio_on : R.drawable.audio_off);
    musicButton.setImageResource(mPreferences.playBackgroundMusic() ? R.drawable.audio_on : R.drawable.audio_off);

    musicButton.setOnClickListener(view -> {
      mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Toggle);
      // The preference is flipped first. The icon and the pause or start call then read the new
      // value, so if music was on, the stored value and playback both switch to off.
      mPreferences.setPlayBackgroundMusic(!mPreferences.playBackgroundMusic());
      musicButton.setImageResource(mPreferences.playBackgroundMusic() ? R.drawable.audio_on : R.drawable.audio_off);

      if (!mPreferences.playBackgroundMusic()) {
        // Acts on the player created in the latest onResume.
        mBackgroundMusic.pause();
      } else {
        mBackgroundMusic.start();
      }
    });

    sfxButton.setOnClickListener(view -> {
      mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Toggle);
      mPreferences.setPlaySfx(!mPreferences.playSfx());
      sfxButton.setImageResource(mPreferences.playSfx() ? R.drawable.audio_on : R.drawable.audio_off);
    });

    ImageView backButton = (ImageView) dialog.findViewById(R.id.button_dialog_back);
    backButton.setOnClickListener(view -> {
      mSoundPlayerSfx.play(SoundPlayerSfx.SoundSfx.Back);
      dialog.dismiss();
    });

    ImageView helpButton = (ImageView) dialog.findViewById(R.id.button_dialog_help);
    helpButton.setOnClickListener(view -> {
      // Help and the back panel's own back button both call flipView, and mIsBackVisible picks the
      // direction, so each tap toggles the visible side.
      flipView(frontLayout, backLayout);
    });


    ImageView backBackButton = (ImageView) dialog.findViewById(R.id.button_dialog_back_back);
    backBackButton.setOnClickListener(view -> {
      flipView(frontLayout, backLayout);
    });

    dialog.show();
  }

  private void flipView(View front, View back) {
    // The camera distance is ten times the view width, for example 600 px gives 6000. A larger
    // distance reduces perspective distortion during the 3D rotation.
    front.setCameraDistance(front.getWidth() * 10);
    back.setCameraDistance(back.getWidth() * 10);


    if (!mIsBackVisible) {
      // Back hidden: front animates out and back animates in. The else branch swaps the targets
      // for the reverse flip.
      mSetRightOut.setTarget(front);
      mSetLeftIn.setTarget(back);
      mSetRightOut.start();
      mSetLeftIn.start();
      mIsBackVisible = true;
    } else {
      mSetRightOut.setTarget(back);
      mSetLeftIn.setTarget(front);
      mSetRightOut.start();
      mSetLeftIn.start();
      mIsBackVisible = false;
    }
  }
}
