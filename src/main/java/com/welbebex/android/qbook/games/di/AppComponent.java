package com.welbebex.android.qbook.games.di;

import android.content.Context;

import com.welbebex.android.qbook.games.di.modules.AppModule;
import com.welbebex.android.qbook.games.features.gamememory.MemoryActivity;
import com.welbebex.android.qbook.games.features.gameplay.GamePlayActivity;
import com.welbebex.android.qbook.games.features.mainmenu.MainMenuActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The games' injection graph, behind QBookApplication.getAppComponent(). No annotation processor
 * runs: DaggerAppComponent is written by hand as Dagger would generate it.
 */
@Component(modules = AppModule.class)
public interface AppComponent {
  void inject(MainMenuActivity activity);

  void inject(MemoryActivity activity);

  void inject(GamePlayActivity activity);

  @Component.Builder
  interface Builder {
    @BindsInstance
    Builder context(Context context);

    Builder appModule(AppModule appModule);

    AppComponent build();
  }
}
