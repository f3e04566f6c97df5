/*
 * Assigns SetListInfoActivity's button, name field and cover image from views found by id under a
 * root view, which is the window's decor view by default, and sets them to null on unbind. No
 * listeners are attached, because the activity sets its own. Any missing or wrongly typed view
 * fails in the constructor.
 */
package com.seltavan.opern.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.seltavan.opern.R;
import com.seltavan.opern.tools.view.ClearEditText;

import butterknife.internal.Utils;

public class SetListInfoActivity_ViewBinding implements Unbinder {
  private SetListInfoActivity target;

  public SetListInfoActivity_ViewBinding(SetListInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetListInfoActivity_ViewBinding(SetListInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sub_btn, "field 'subBtn'");
    target.subBtn = Utils.castView(view, R.id.sub_btn, "field 'subBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.name_edit, "field 'nameEdit'");
    target.nameEdit = Utils.castView(view, R.id.name_edit, "field 'nameEdit'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.album_img, "field 'albumImg'");
    target.albumImg = Utils.castView(view, R.id.album_img, "field 'albumImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SetListInfoActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subBtn = null;
    target.nameEdit = null;
    target.albumImg = null;
  }
}
