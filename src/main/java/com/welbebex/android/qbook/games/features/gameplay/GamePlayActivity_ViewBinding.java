/*
 * Binds GamePlayActivity's view fields to views found by id under a root view, and resolves one
 * color resource into an int field. The constructor does all the lookups at once. unbind later
 * clears the view references so the activity stops holding them. unbind can run only once per
 * binding.
 */
package com.welbebex.android.qbook.games.features.gameplay;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.games.custom.LetterBoard;

public class GamePlayActivity_ViewBinding implements Unbinder {
  private GamePlayActivity target;

  public GamePlayActivity_ViewBinding(GamePlayActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public GamePlayActivity_ViewBinding(GamePlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message uses the quoted field description.
    target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
    target.mLetterBoard = Utils.findRequiredViewAsType(source, R.id.letter_board, "field 'mLetterBoard'", LetterBoard.class);
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'mGridLayout'", GridLayout.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoadingText = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'mLoadingText'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.settings_button, "field 'mSettingsButton'", ImageView.class);
    target.mComboText = Utils.findRequiredViewAsType(source, R.id.comboText, "field 'mComboText'", TextView.class);
    target.mComboRoot = Utils.findRequiredViewAsType(source, R.id.comboParent, "field 'mComboRoot'", RelativeLayout.class);

    Context context = source.getContext();
    // The color is resolved once, when binding happens. unbind leaves this int field untouched
    // because it holds no view reference.
    target.mGrayColor = ContextCompat.getColor(context, R.color.gray);
  }

  @Override
  public void unbind() {
    GamePlayActivity target = this.target;
    // A second unbind call throws. Setting target to null before clearing the fields is what makes
    // this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDuration = null;
    target.mLetterBoard = null;
    target.mGridLayout = null;
    target.mLoading = null;
    target.mLoadingText = null;
    target.mContentLayout = null;
    target.mSettingsButton = null;
    target.mComboText = null;
    target.mComboRoot = null;
  }
}
