/*
 * Connects QuickActivity's annotated fields and click handlers to views found under a root view,
 * and undoes that on unbind. Each view is looked up by id, and the description string names the
 * field or method that needs it, for use in the error thrown when the view is missing or has the
 * wrong type. The four clickable views are kept in fields so that unbind can detach their
 * listeners. The binding is used once: construct it, then call unbind a single time.
 */
package com.seltavan.opern.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.seltavan.opern.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuickActivity_ViewBinding implements Unbinder {
  private QuickActivity target;

  /**
   * Held only so unbind can remove the click listener from the play/pause view.
   */
  private View playControlView;

  private View infoBarView;

  private View listView;

  private View nextView;

  public QuickActivity_ViewBinding(QuickActivity target) {
    // Uses the window's decor view as root, so it must run after the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public QuickActivity_ViewBinding(final QuickActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.control, "field 'mPlayImg' and method 'quickChangeStatus'");
    target.mPlayImg = Utils.castView(view, R.id.control, "field 'mPlayImg'", ImageView.class);
    playControlView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so double taps do not fire the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quickChangeStatus();
      }
    });
    // The same title view is both bound as mTitle and made to open the player screen when tapped.
    view = Utils.findRequiredView(source, R.id.playbar_info, "field 'mTitle' and method 'goPlayingInfo'");
    target.mTitle = Utils.castView(view, R.id.playbar_info, "field 'mTitle'", TextView.class);
    infoBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPlayingInfo();
      }
    });
    // The progress bar and the outer layout are bound as fields only and get no listener.
    view = Utils.findRequiredView(source, R.id.play_progressBar, "field 'mProgress'");
    target.mProgress = Utils.castView(view, R.id.play_progressBar, "field 'mProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.quicklayout, "field 'quickLayout'");
    target.quickLayout = Utils.castView(view, R.id.quicklayout, "field 'quickLayout'", LinearLayout.class);
    // The list and next buttons are click targets only, with no matching field on the activity.
    view = Utils.findRequiredView(source, R.id.play_list, "method 'openQueue'");
    listView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openQueue();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_next, "method 'playNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
  }

  @Override
  public void unbind() {
    QuickActivity target = this.target;
    // target doubles as the "still bound" flag, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayImg = null;
    target.mTitle = null;
    target.mProgress = null;
    target.quickLayout = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and nulling the
    // fields lets the views be released.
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
