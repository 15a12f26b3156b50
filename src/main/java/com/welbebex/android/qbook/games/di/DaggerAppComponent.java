/*
 * Builds the games' object graph by hand in Dagger's generated form: builder() collects a Context
 * and an optional AppModule, build() makes AppComponentImpl, and each inject call fills an
 * activity's fields through the members injectors. Every provider method makes fresh objects, so
 * two screens never share a Preferences, data source or sound player, and each injection makes new
 * ones.
 */
package com.welbebex.android.qbook.games.di;

import android.content.Context;

import com.welbebex.android.qbook.games.data.GameDataSource;
import com.welbebex.android.qbook.games.data.WordDataSource;
import com.welbebex.android.qbook.games.di.modules.AppModule;
import com.welbebex.android.qbook.games.di.modules.AppModule_ProvideViewModelFactoryFactory;
import com.welbebex.android.qbook.games.features.FullscreenActivity_MembersInjector;
import com.welbebex.android.qbook.games.features.SoundPlayer;
import com.welbebex.android.qbook.games.features.SoundPlayerMemory;
import com.welbebex.android.qbook.games.features.SoundPlayerSfx;
import com.welbebex.android.qbook.games.features.ViewModelFactory;
import com.welbebex.android.qbook.games.features.gamememory.MemoryActivity;
import com.welbebex.android.qbook.games.features.gamememory.MemoryActivity_MembersInjector;
import com.welbebex.android.qbook.games.features.gameplay.GamePlayActivity;
import com.welbebex.android.qbook.games.features.gameplay.GamePlayActivity_MembersInjector;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity_MembersInjector;
import com.welbebex.android.qbook.games.features.settings.Preferences;

import dagger.internal.Preconditions;

/**
 * The component Dagger would generate for AppComponent. No binding is scoped, so every request
 * makes a new object; fields are set through the checked-in members injectors.
 */
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  /**
   * The context must be set before build is called.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements AppComponent.Builder {
    private Context context;

    private AppModule appModule;

    @Override
    public Builder context(Context context) {
      // Null is rejected at once rather than at build time.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when context was never given, the only required input.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // The module holds no state, so a default one serves when none was passed.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new AppComponentImpl(appModule, context);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final AppModule appModule;

    private final Context context;

    private AppComponentImpl(AppModule appModuleParam, Context contextParam) {
      this.appModule = appModuleParam;
      this.context = contextParam;
    }

    private Preferences preferences() {
      // A new Preferences on every call; one activity injection makes several.
      return new Preferences(context);
    }

    private ViewModelFactory viewModelFactory() {
      // Each call makes a new GameDataSource, so a round saved by one GamePlayViewModel lives only
      // in the data source of the factory that made it.
      return AppModule_ProvideViewModelFactoryFactory.provideViewModelFactory(appModule, new GameDataSource(context), new WordDataSource(context));
    }

    private SoundPlayerSfx soundPlayerSfx() {
      // Gets its own Preferences object, not the one injected into the activity.
      return new SoundPlayerSfx(context, preferences());
    }

    @Override
    public void inject(MainMenuActivity activity) {
      injectMainMenuActivity(activity);
    }

    @Override
    public void inject(MemoryActivity activity) {
      injectMemoryActivity(activity);
    }

    @Override
    public void inject(GamePlayActivity activity) {
      injectGamePlayActivity(activity);
    }

    private MainMenuActivity injectMainMenuActivity(MainMenuActivity instance) {
      // The base class field is set first; the subclass injector's injectMPreferences then sets
      // the subclass's own field of the same name, as GamePlayActivity declares one that hides the
      // base field.
      FullscreenActivity_MembersInjector.injectMPreferences(instance, preferences());
      MainMenuActivity_MembersInjector.injectMViewModelFactory(instance, viewModelFactory());
      MainMenuActivity_MembersInjector.injectMSoundPlayer(instance, new SoundPlayer());
      MainMenuActivity_MembersInjector.injectMSoundPlayerSfx(instance, soundPlayerSfx());
      MainMenuActivity_MembersInjector.injectMPreferences(instance, preferences());
      return instance;
    }

    private MemoryActivity injectMemoryActivity(MemoryActivity instance) {
      FullscreenActivity_MembersInjector.injectMPreferences(instance, preferences());
      MemoryActivity_MembersInjector.injectMViewModelFactory(instance, viewModelFactory());
      // The card sound player is built only here, so in this component only the memory screen
      // loads the card sounds.
      MemoryActivity_MembersInjector.injectMSoundPlayerMemory(instance, new SoundPlayerMemory(context, preferences()));
      MemoryActivity_MembersInjector.injectMSoundPlayerSfx(instance, soundPlayerSfx());
      MemoryActivity_MembersInjector.injectMPreferences(instance, preferences());
      return instance;
    }

    private GamePlayActivity injectGamePlayActivity(GamePlayActivity instance) {
      // Same order as above: base field, then factory, players and the subclass's own
      // mPreferences, each a new object.
      FullscreenActivity_MembersInjector.injectMPreferences(instance, preferences());
      GamePlayActivity_MembersInjector.injectMViewModelFactory(instance, viewModelFactory());
      GamePlayActivity_MembersInjector.injectMSoundPlayer(instance, new SoundPlayer());
      GamePlayActivity_MembersInjector.injectMSoundPlayerSfx(instance, soundPlayerSfx());
      GamePlayActivity_MembersInjector.injectMPreferences(instance, preferences());
      return instance;
    }
  }
}
