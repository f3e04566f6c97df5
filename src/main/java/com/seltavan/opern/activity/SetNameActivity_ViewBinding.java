/*
 * Looks up the three views of SetNameActivity by id, assigns them to its public fields, and clears
 * them again on unbind.
 */
package com.seltavan.opern.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.seltavan.opern.R;
import com.seltavan.opern.tools.view.CircleImageView;
import com.seltavan.opern.tools.view.ClearEditText;

import butterknife.internal.Utils;

public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  /**
   * Uses the window's decor view as root, so setContentView must already have run.
   */
  public SetNameActivity_ViewBinding(SetNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetNameActivity_ViewBinding(SetNameActivity target, View source) {
    this.target = target;

    // findRequiredView fails if the layout lacks the id, and castView fails if the view has
    // another type.
    target.headerImg = Utils.castView(Utils.findRequiredView(source, R.id.header_img, "field 'headerImg'"), R.id.header_img, "field 'headerImg'", CircleImageView.class);
    target.subBtn = Utils.castView(Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn'"), R.id.sub_btn, "field 'subBtn'", Button.class);
    target.nameEdit = Utils.castView(Utils.findRequiredView(source, R.id.name_edit, "field 'nameEdit'"), R.id.name_edit, "field 'nameEdit'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    SetNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.headerImg = null;
    target.subBtn = null;
    target.nameEdit = null;
  }
}
