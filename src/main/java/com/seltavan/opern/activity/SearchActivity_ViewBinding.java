/*
 * Assigns SearchActivity's four layout fields from views found by id under a root view, which is
 * the window's decor view unless one is passed in, and clears them again on unbind. A missing view
 * or one of the wrong type fails in the constructor, with an error naming the field. No click
 * listeners are attached here. A second unbind throws because the target is cleared on the first.
 */
package com.seltavan.opern.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.seltavan.opern.R;
import com.seltavan.opern.tools.view.FlowLayout;

import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every view is required, so this must run after the content view holding all four ids is set.
   */
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_remind_layout, "field 'searchHotLayout'");
    target.searchHotLayout = Utils.castView(view, R.id.search_remind_layout, "field 'searchHotLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.flowlayout, "field 'flowLayout'");
    target.flowLayout = Utils.castView(view, R.id.flowlayout, "field 'flowLayout'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.search_result_layout, "field 'searchResultLayout'");
    target.searchResultLayout = Utils.castView(view, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail fast.
    this.target = null;

    target.searchHotLayout = null;
    target.flowLayout = null;
    target.searchResultLayout = null;
    target.viewPager = null;
  }
}
