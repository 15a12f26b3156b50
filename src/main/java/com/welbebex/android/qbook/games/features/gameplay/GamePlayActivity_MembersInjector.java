/*
 * Fills the dependency fields of a GamePlayActivity from five providers, for use with Dagger's
 * MembersInjector contract. injectMembers calls get() on each provider every time it runs, then
 * writes the results straight into the activity's fields. The Preferences type is injected twice.
 * The first provider fills the field declared in FullscreenActivity, through that class's own
 * injector. The second fills GamePlayActivity's own mPreferences field.
 */
package com.welbebex.android.qbook.games.features.gameplay;

import com.welbebex.android.qbook.games.features.FullscreenActivity_MembersInjector;
import com.welbebex.android.qbook.games.features.SoundPlayer;
import com.welbebex.android.qbook.games.features.SoundPlayerSfx;
import com.welbebex.android.qbook.games.features.ViewModelFactory;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamePlayActivity_MembersInjector implements MembersInjector<GamePlayActivity> {
  private final Provider<Preferences> mPreferencesProvider;

  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<SoundPlayer> mSoundPlayerProvider;

  private final Provider<SoundPlayerSfx> mSoundPlayerSfxProvider;

  /**
   * Feeds GamePlayActivity's own mPreferences field, separate from the superclass field that
   * mPreferencesProvider fills.
   */
  private final Provider<Preferences> mPreferencesProvider2;

  public GamePlayActivity_MembersInjector(Provider<Preferences> mPreferencesProvider,
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<SoundPlayer> mSoundPlayerProvider,
      Provider<SoundPlayerSfx> mSoundPlayerSfxProvider,
      Provider<Preferences> mPreferencesProvider2) {
    this.mPreferencesProvider = mPreferencesProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.mSoundPlayerProvider = mSoundPlayerProvider;
    this.mSoundPlayerSfxProvider = mSoundPlayerSfxProvider;
    this.mPreferencesProvider2 = mPreferencesProvider2;
  }

  /**
   * Static factory that gives the same result as calling the constructor with the same five
   * providers.
   */
  public static MembersInjector<GamePlayActivity> create(
      Provider<Preferences> mPreferencesProvider,
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<SoundPlayer> mSoundPlayerProvider,
      Provider<SoundPlayerSfx> mSoundPlayerSfxProvider,
      Provider<Preferences> mPreferencesProvider2) {
    return new GamePlayActivity_MembersInjector(mPreferencesProvider, mViewModelFactoryProvider, mSoundPlayerProvider, mSoundPlayerSfxProvider, mPreferencesProvider2);
  }

  @Override
  public void injectMembers(GamePlayActivity instance) {
    // The superclass field is written first, then this class's fields. Each get() is a separate
    // call, so the two Preferences fields hold one shared object only if the provider returns the
    // same instance each time.
    FullscreenActivity_MembersInjector.injectMPreferences(instance, mPreferencesProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    injectMSoundPlayer(instance, mSoundPlayerProvider.get());
    injectMSoundPlayerSfx(instance, mSoundPlayerSfxProvider.get());
    injectMPreferences(instance, mPreferencesProvider2.get());
  }

  /**
   * These static setters assign the fields directly, so the fields they write must stay
   * non-private and visible within this package.
   */
  public static void injectMViewModelFactory(GamePlayActivity instance, ViewModelFactory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }

  public static void injectMSoundPlayer(GamePlayActivity instance, SoundPlayer mSoundPlayer) {
    instance.mSoundPlayer = mSoundPlayer;
  }

  public static void injectMSoundPlayerSfx(GamePlayActivity instance, SoundPlayerSfx mSoundPlayerSfx) {
    instance.mSoundPlayerSfx = mSoundPlayerSfx;
  }

  public static void injectMPreferences(GamePlayActivity instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
