/*
 * Assigns OpernActivity's four view fields from a root view and nulls them on unbind. It sets no
 * listeners; the activity attaches its own in onCreate. Each lookup is required and cast to the
 * field's type, so a missing id or a view of the wrong type fails at bind time. The one-argument
 * constructor binds against the window's decor view.
 */
package com.seltavan.opern.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.seltavan.opern.R;

import butterknife.internal.Utils;

public class OpernActivity_ViewBinding extends QuickActivity_ViewBinding {
  private OpernActivity target;

  public OpernActivity_ViewBinding(OpernActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpernActivity_ViewBinding(OpernActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photoView = Utils.castView(Utils.findRequiredView(source, R.id.opern_big_img, "field 'photoView'"), R.id.opern_big_img, "field 'photoView'", PhotoView.class);
    target.opernContainer = Utils.castView(Utils.findRequiredView(source, R.id.opern_container, "field 'opernContainer'"), R.id.opern_container, "field 'opernContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OpernActivity target = this.target;
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
    target.photoView = null;
    target.opernContainer = null;

    super.unbind();
  }
}
