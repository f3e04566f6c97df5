/*
 * Connects a PlayingActivity to its layout. The constructor looks up each required view under a
 * root view and stores thirteen widgets into the activity's fields. It also attaches debounced
 * click listeners to ten views, each forwarding to an activity method. Every view that gets a
 * listener is also kept in this object, so unbind can detach it later. unbind nulls the activity's
 * widget fields, removes every listener and clears target, so a second call throws.
 */
package com.seltavan.opern.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.seltavan.opern.R;
import com.seltavan.opern.tools.view.LrcView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it; unbind clears it and uses null here to
   * detect a repeated call.
   */
  private PlayingActivity target;

  /**
   * This field and the nine View fields below hold the views that received a click listener, so
   * unbind can remove those listeners; display-only widgets are not kept here.
   */
  private View view7f0a025f;

  private View view7f0a025e;

  private View view7f0a0263;

  private View view7f0a025d;

  private View view7f0a0262;

  private View view7f0a0266;

  private View view7f0a0264;

  private View view7f0a0261;

  private View view7f0a0265;

  private View view7f0a0260;

  /**
   * Uses the window's decor view as the search root, so the activity's content view has to be in
   * place before this runs, or the first required lookup fails.
   */
  public PlayingActivity_ViewBinding(PlayingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayingActivity_ViewBinding(final PlayingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the quoted description is only
    // used to name the binding in that error.
    view = Utils.findRequiredView(source, R.id.playing_mode, "field 'playingmode' and method 'setModel'");
    target.playingmode = Utils.castView(view, R.id.playing_mode, "field 'playingmode'", ImageView.class);
    view7f0a025f = view;
    // Butterknife's debouncing listener ignores further clicks until its posted re-enable runs, so
    // a quick double tap calls setModel once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setModel();
      }
    });
    // Same pattern as above: the view is cast into an activity field and also kept here for its
    // listener.
    view = Utils.findRequiredView(source, R.id.playing_fav, "field 'fav' and method 'collect'");
    target.fav = Utils.castView(view, R.id.playing_fav, "field 'fav'", ImageView.class);
    view7f0a025e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collect();
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_play, "field 'control' and method 'changeStatus'");
    target.control = Utils.castView(view, R.id.playing_play, "field 'control'", ImageView.class);
    view7f0a0263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_down, "field 'downImg' and method 'download'");
    target.downImg = Utils.castView(view, R.id.playing_down, "field 'downImg'", ImageView.class);
    view7f0a025d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    // These eight widgets are bound as fields only, with no listener, so no View field in this
    // class holds them.
    target.timePlayed = Utils.castView(Utils.findRequiredView(source, R.id.music_duration_played, "field 'timePlayed'"), R.id.music_duration_played, "field 'timePlayed'", TextView.class);
    target.duration = Utils.castView(Utils.findRequiredView(source, R.id.music_duration, "field 'duration'"), R.id.music_duration, "field 'duration'", TextView.class);
    target.mProgress = Utils.castView(Utils.findRequiredView(source, R.id.play_seek, "field 'mProgress'"), R.id.play_seek, "field 'mProgress'", SeekBar.class);
    target.lrcView = Utils.castView(Utils.findRequiredView(source, R.id.lrcview, "field 'lrcView'"), R.id.lrcview, "field 'lrcView'", LrcView.class);
    target.coverImg = Utils.castView(Utils.findRequiredView(source, R.id.cover_img, "field 'coverImg'"), R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.toollayout = Utils.castView(Utils.findRequiredView(source, R.id.tool_layout, "field 'toollayout'"), R.id.tool_layout, "field 'toollayout'", LinearLayout.class);
    target.bgImg = Utils.castView(Utils.findRequiredView(source, R.id.album_art, "field 'bgImg'"), R.id.album_art, "field 'bgImg'", ImageView.class);
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Like the first four buttons, this one is both an activity field and a click target, so it is
    // nulled and has its listener removed in unbind.
    view = Utils.findRequiredView(source, R.id.playing_opern, "field 'opernBtnImg' and method 'loadOpern'");
    target.opernBtnImg = Utils.castView(view, R.id.playing_opern, "field 'opernBtnImg'", ImageView.class);
    view7f0a0262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadOpern();
      }
    });
    // From here on, the views get only a click handler; the activity has no field for them, so
    // unbind just clears their listeners.
    view = Utils.findRequiredView(source, R.id.playing_zan, "method 'zan'");
    view7f0a0266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zan();
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_playlist, "method 'openPlayList'");
    view7f0a0264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPlayList();
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_next, "method 'next'");
    view7f0a0261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_pre, "method 'pre'");
    view7f0a0265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pre();
      }
    });
    view = Utils.findRequiredView(source, R.id.playing_more, "method 'moreMenu'");
    view7f0a0260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreMenu();
      }
    });
  }

  @Override
  public void unbind() {
    PlayingActivity target = this.target;
    // A second unbind, or one after a failed constructor left target unset, ends here rather than
    // touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any view work, so a later call is rejected even if the steps below
    // throw.
    this.target = null;

    // Clears the activity's widget references, so stale views are not touched after the layout is
    // gone.
    target.playingmode = null;
    target.fav = null;
    target.control = null;
    target.downImg = null;
    target.timePlayed = null;
    target.duration = null;
    target.mProgress = null;
    target.lrcView = null;
    target.coverImg = null;
    target.toollayout = null;
    target.bgImg = null;
    target.toolbar = null;
    target.opernBtnImg = null;

    // Each listener is an anonymous class holding target, so removing it drops the view's
    // reference back to the activity.
    view7f0a025f.setOnClickListener(null);
    view7f0a025f = null;
    view7f0a025e.setOnClickListener(null);
    view7f0a025e = null;
    view7f0a0263.setOnClickListener(null);
    view7f0a0263 = null;
    view7f0a025d.setOnClickListener(null);
    view7f0a025d = null;
    view7f0a0262.setOnClickListener(null);
    view7f0a0262 = null;
    view7f0a0266.setOnClickListener(null);
    view7f0a0266 = null;
    view7f0a0264.setOnClickListener(null);
    view7f0a0264 = null;
    view7f0a0261.setOnClickListener(null);
    view7f0a0261 = null;
    view7f0a0265.setOnClickListener(null);
    view7f0a0265 = null;
    view7f0a0260.setOnClickListener(null);
    view7f0a0260 = null;
  }
}
