/*
 * Finds the splash image and caption views of SplashActivity by id, stores them in its public
 * fields, and nulls them on unbind.
 */
package com.seltavan.opern.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.seltavan.opern.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has another type.
    target.splashImg = Utils.castView(Utils.findRequiredView(source, R.id.splash_img, "field 'splashImg'"), R.id.splash_img, "field 'splashImg'", ImageView.class);
    target.splashText = Utils.castView(Utils.findRequiredView(source, R.id.splash_text, "field 'splashText'"), R.id.splash_text, "field 'splashText'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashImg = null;
    target.splashText = null;
  }
}
