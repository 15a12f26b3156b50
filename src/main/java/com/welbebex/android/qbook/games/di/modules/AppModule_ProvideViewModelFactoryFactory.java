/*
 * Supplies ViewModelFactory instances on demand, and reuses none between calls. Each get() pulls a
 * GameDataSource and a WordDataSource from their providers and passes them to
 * AppModule.provideViewModelFactory. The static create wires the module and both providers into a
 * new factory. The static provideViewModelFactory can be called without a factory instance.
 */
package com.welbebex.android.qbook.games.di.modules;

import com.welbebex.android.qbook.games.data.GameDataSource;
import com.welbebex.android.qbook.games.data.WordDataSource;
import com.welbebex.android.qbook.games.features.ViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideViewModelFactoryFactory implements Factory<ViewModelFactory> {
  private final AppModule module;

  private final Provider<GameDataSource> gameDataSourceProvider;

  private final Provider<WordDataSource> wordDataSourceProvider;

  public AppModule_ProvideViewModelFactoryFactory(
      AppModule module,
      Provider<GameDataSource> gameDataSourceProvider,
      Provider<WordDataSource> wordDataSourceProvider) {
    this.module = module;
    this.gameDataSourceProvider = gameDataSourceProvider;
    this.wordDataSourceProvider = wordDataSourceProvider;
  }

  @Override
  public ViewModelFactory get() {
    // Both providers are asked again on every call. Whether the data sources are shared across
    // ViewModelFactory instances depends on how those providers are scoped.
    return provideViewModelFactory(module, gameDataSourceProvider.get(), wordDataSourceProvider.get());
  }

  public static AppModule_ProvideViewModelFactoryFactory create(
      AppModule module,
      Provider<GameDataSource> gameDataSourceProvider,
      Provider<WordDataSource> wordDataSourceProvider) {
    return new AppModule_ProvideViewModelFactoryFactory(module, gameDataSourceProvider, wordDataSourceProvider);
  }

  public static ViewModelFactory provideViewModelFactory(
      AppModule instance,
      GameDataSource gameDataSource,
      WordDataSource wordDataSource) {
    // A null from the module method raises a NullPointerException carrying this message, so get()
    // never hands out null.
    return Preconditions.checkNotNull(
        instance.provideViewModelFactory(gameDataSource, wordDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
