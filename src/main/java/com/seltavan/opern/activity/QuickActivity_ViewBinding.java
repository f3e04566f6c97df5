package com.seltavan.opern.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.seltavan.opern.R;

import q2.b_2;
import q2.c_2;

/**
 * Binds QuickActivity's views and click handlers; unbind() undoes both.
 */
public class QuickActivity_ViewBinding implements Unbinder {
  private QuickActivity target;

  private View playControlView;

  private View infoBarView;

  private View listView;

  private View nextView;

  /**
   * Uses the window's decor view as the root for all view lookups.
   */
  public QuickActivity_ViewBinding(QuickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuickActivity_ViewBinding(final QuickActivity target, View source) {
    this.target = target;

    View view;
    // R.id.control is both the mPlayImg field and the quickChangeStatus click target; the view is
    // kept so unbind() can detach its listener.
    view = c_2.b(source, R.id.control, "field 'mPlayImg' and method 'quickChangeStatus'");
    target.mPlayImg = c_2.a(view, R.id.control, "field 'mPlayImg'", ImageView.class);
    playControlView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.quickChangeStatus();
      }
    });
    view = c_2.b(source, R.id.playbar_info, "field 'mTitle' and method 'goPlayingInfo'");
    target.mTitle = c_2.a(view, R.id.playbar_info, "field 'mTitle'", TextView.class);
    infoBarView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.goPlayingInfo();
      }
    });
    // The progress bar and quick layout are fields only, with no listener, so no reference to them
    // is kept here.
    view = c_2.b(source, R.id.play_progressBar, "field 'mProgress'");
    target.mProgress = c_2.a(view, R.id.play_progressBar, "field 'mProgress'", ProgressBar.class);
    view = c_2.b(source, R.id.quicklayout, "field 'quickLayout'");
    target.quickLayout = c_2.a(view, R.id.quicklayout, "field 'quickLayout'", LinearLayout.class);
    // play_list and play_next only get click listeners and have no matching fields.
    view = c_2.b(source, R.id.play_list, "method 'openQueue'");
    listView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.openQueue();
      }
    });
    view = c_2.b(source, R.id.play_next, "method 'playNext'");
    nextView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
  }

  @Override
  public void unbind() {
    QuickActivity target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayImg = null;
    target.mTitle = null;
    target.mProgress = null;
    target.quickLayout = null;

    // The anonymous listeners capture target, so clearing them drops those references along with
    // the nulled fields.
    playControlView.setOnClickListener(null);
    playControlView = null;
    infoBarView.setOnClickListener(null);
    infoBarView = null;
    listView.setOnClickListener(null);
    listView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
