/*
 * Looks up the five views named by MemoryActivity's @BindView fields, assigns them to those
 * fields, and clears the fields again on unbind. The one-argument constructor searches from the
 * activity window's decor view, while the two-argument one searches from any given root. Each
 * lookup is required and typed, so a missing id or a view of another class fails at bind time
 * instead of leaving a null field.
 */
package com.welbebex.android.qbook.games.features.gamememory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.games.custom.SquareGridLayout;

public class MemoryActivity_ViewBinding implements Unbinder {
  private MemoryActivity target;

  public MemoryActivity_ViewBinding(MemoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemoryActivity_ViewBinding(MemoryActivity target, View source) {
    this.target = target;

    target.mTextDuration = Utils.findRequiredViewAsType(source, R.id.text_duration, "field 'mTextDuration'", TextView.class);
    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.settings_button, "field 'mSettingsButton'", ImageView.class);
    target.mMemoryRoot = Utils.findRequiredViewAsType(source, R.id.memoryRoot, "field 'mMemoryRoot'", SquareGridLayout.class);
    target.mComboText = Utils.findRequiredViewAsType(source, R.id.comboText, "field 'mComboText'", TextView.class);
    target.mComboRoot = Utils.findRequiredViewAsType(source, R.id.comboParent, "field 'mComboRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MemoryActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextDuration = null;
    target.mSettingsButton = null;
    target.mMemoryRoot = null;
    target.mComboText = null;
    target.mComboRoot = null;
  }
}
