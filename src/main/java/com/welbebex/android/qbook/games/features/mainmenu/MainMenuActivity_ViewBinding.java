/*
 * Connects four MainMenuActivity buttons to their click methods and loads one int array resource
 * into the activity. Each button view is kept in a field so that unbind can detach its listener.
 * DebouncingOnClickListener passes a click to doClick and ignores further clicks until the next
 * frame.
 */
package com.welbebex.android.qbook.games.features.mainmenu;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.android.qbook.DFS0001.R;

public class MainMenuActivity_ViewBinding implements Unbinder {
  private MainMenuActivity target;

  private View settingsButton;

  private View crosswordButton;

  private View memoryButton;

  private View homeButton;

  public MainMenuActivity_ViewBinding(MainMenuActivity target) {
    // Searches under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public MainMenuActivity_ViewBinding(final MainMenuActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing. The quoted method name appears in that error message.
    view = Utils.findRequiredView(source, R.id.settings_button, "method 'onSettingsClick'");
    settingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.crossword_button, "method 'onNewGameClick'");
    crosswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewGameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memory_button, "method 'onMemoryGameClick'");
    memoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMemoryGameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_button, "method 'onHomeClick'");
    homeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClick();
      }
    });

    Context context = source.getContext();
    // The array is copied into the activity at bind time, and unbind leaves it in place.
    target.mGameRoundDimVals = context.getResources().getIntArray(R.array.game_round_dimension_values);
  }

  @Override
  public void unbind() {
    MainMenuActivity target = this.target;
    // A second unbind call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners are removed before the field references are dropped, so the views no longer
    // call back into the activity.
    settingsButton.setOnClickListener(null);
    settingsButton = null;
    crosswordButton.setOnClickListener(null);
    crosswordButton = null;
    memoryButton.setOnClickListener(null);
    memoryButton = null;
    homeButton.setOnClickListener(null);
    homeButton = null;
  }
}
