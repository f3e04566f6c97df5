/*
 * Connects MainActivity's view fields and click handlers to views found under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as root.
 * The two-argument one binds the parent first, then finds viewpager, bottom_navigation and
 * mine_head_circle and casts each to its field's type. It also attaches debounced click listeners
 * that call showMineMenu and goSearch. Every lookup is required, so a layout missing one of these
 * ids fails at bind time.
 */
package com.seltavan.opern.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seltavan.opern.R;
import com.seltavan.opern.tools.view.CircleImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends QuickActivity_ViewBinding {
  private MainActivity target;

  private View mineHeadCircleView;

  private View searchLayoutView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.bottomNavigationView = Utils.castView(Utils.findRequiredView(source, R.id.bottom_navigation, "field 'bottomNavigationView'"), R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    view = Utils.findRequiredView(source, R.id.mine_head_circle, "field 'photoView' and method 'showMineMenu'");
    target.photoView = Utils.castView(view, R.id.mine_head_circle, "field 'photoView'", CircleImageView.class);
    // The header view is kept so that unbind can remove its listener.
    mineHeadCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMineMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'goSearch'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSearch();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomNavigationView = null;
    target.photoView = null;

    // Listeners are removed so that these views no longer hold a reference back to the activity.
    mineHeadCircleView.setOnClickListener(null);
    mineHeadCircleView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;

    super.unbind();
  }
}
