/*
 * Fills a MemoryActivity's injected fields from five providers, reading each provider once per
 * injectMembers call. Two providers supply Preferences: the first goes through
 * FullscreenActivity_MembersInjector into the base class field, and the second goes into
 * MemoryActivity's own mPreferences. The base class field is set first. The static inject methods
 * assign the fields directly, which works because those fields have package access and this class
 * is in the same package.
 */
package com.welbebex.android.qbook.games.features.gamememory;

import com.welbebex.android.qbook.games.features.FullscreenActivity_MembersInjector;
import com.welbebex.android.qbook.games.features.SoundPlayerMemory;
import com.welbebex.android.qbook.games.features.SoundPlayerSfx;
import com.welbebex.android.qbook.games.features.ViewModelFactory;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoryActivity_MembersInjector implements MembersInjector<MemoryActivity> {
  /**
   * Supplies the base class preferences field, kept separate from mPreferencesProvider below.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ViewModelFactory> mViewModelFactoryProvider;

  private final Provider<SoundPlayerMemory> mSoundPlayerMemoryProvider;

  private final Provider<SoundPlayerSfx> mSoundPlayerSfxProvider;

  private final Provider<Preferences> mPreferencesProvider;

  public MemoryActivity_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<SoundPlayerMemory> mSoundPlayerMemoryProvider,
      Provider<SoundPlayerSfx> mSoundPlayerSfxProvider,
      Provider<Preferences> mPreferencesProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    this.mSoundPlayerMemoryProvider = mSoundPlayerMemoryProvider;
    this.mSoundPlayerSfxProvider = mSoundPlayerSfxProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  /**
   * Takes arguments in the same order as the constructor. The order matters because two arguments
   * share the Provider<Preferences> type, so swapping them still compiles but sends each instance
   * to the other field.
   */
  public static MembersInjector<MemoryActivity> create(Provider<Preferences> preferencesProvider,
      Provider<ViewModelFactory> mViewModelFactoryProvider,
      Provider<SoundPlayerMemory> mSoundPlayerMemoryProvider,
      Provider<SoundPlayerSfx> mSoundPlayerSfxProvider,
      Provider<Preferences> mPreferencesProvider) {
    return new MemoryActivity_MembersInjector(preferencesProvider, mViewModelFactoryProvider, mSoundPlayerMemoryProvider, mSoundPlayerSfxProvider, mPreferencesProvider);
  }

  @Override
  public void injectMembers(MemoryActivity instance) {
    // Each get() is called at injection time, so the providers, not this method, decide whether
    // instances are shared.
    FullscreenActivity_MembersInjector.injectMPreferences(instance, preferencesProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
    injectMSoundPlayerMemory(instance, mSoundPlayerMemoryProvider.get());
    injectMSoundPlayerSfx(instance, mSoundPlayerSfxProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMViewModelFactory(MemoryActivity instance,
      ViewModelFactory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }

  public static void injectMSoundPlayerMemory(MemoryActivity instance,
      SoundPlayerMemory mSoundPlayerMemory) {
    instance.mSoundPlayerMemory = mSoundPlayerMemory;
  }

  public static void injectMSoundPlayerSfx(MemoryActivity instance,
      SoundPlayerSfx mSoundPlayerSfx) {
    instance.mSoundPlayerSfx = mSoundPlayerSfx;
  }

  /**
   * Writes only MemoryActivity's own field; the base class field is set through
   * FullscreenActivity_MembersInjector.
   */
  public static void injectMPreferences(MemoryActivity instance, Preferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
