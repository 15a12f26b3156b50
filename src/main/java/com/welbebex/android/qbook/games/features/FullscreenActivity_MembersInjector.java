/*
 * Sets FullscreenActivity's injected field, either through an instance holding a Provider or
 * through the static method that DaggerAppComponent calls directly for each subclass.
 */
package com.welbebex.android.qbook.games.features;

import com.welbebex.android.qbook.games.features.settings.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects FullscreenActivity's field. Subclass injectors call injectMPreferences for it.
 */
public final class FullscreenActivity_MembersInjector implements MembersInjector<FullscreenActivity> {
  private final Provider<Preferences> mPreferencesProvider;

  public FullscreenActivity_MembersInjector(Provider<Preferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<FullscreenActivity> create(Provider<Preferences> mPreferencesProvider) {
    return new FullscreenActivity_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(FullscreenActivity instance) {
    // Asks the provider for a value at each injection.
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  public static void injectMPreferences(FullscreenActivity instance, Preferences mPreferences) {
    // The field is package-private, so this injector sits in the same package.
    instance.mPreferences = mPreferences;
  }
}
