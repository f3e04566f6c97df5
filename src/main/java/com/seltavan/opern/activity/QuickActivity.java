/*
 * Shows a compact playback bar with the current track title, a play/pause icon and buttons that
 * open the queue, skip to the next track or open the full player screen. The bar is refreshed in
 * onStart from the inherited currentMediaData and again on every metadata change. Whether playback
 * is running is always read from the shared MediaUtils singleton, and that state decides both the
 * icon and whether a tap plays or pauses.
 */
package com.seltavan.opern.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.seltavan.opern.R;
import com.seltavan.opern.fragment.MusicListFragment;
import com.seltavan.opern.utils.MediaUtils;

/**
 * 快速控制面板，显示快速播放、列表、下一首、主要信息
 */
public class QuickActivity extends BasePlayActivity {
    private static final String TAG = "QuickActivity";

    @BindView(R.id.control)
    public ImageView mPlayImg; // 播放、暂停键
    @BindView(R.id.playbar_info)
    public TextView mTitle; // 显示title
    @BindView(R.id.play_progressBar)
    public ProgressBar mProgress; // 进度条
    @BindView(R.id.quicklayout)
    public LinearLayout quickLayout;

    /**
     * Hides the whole bar when there is no metadata or the MediaUtils queue count is zero;
     * otherwise it shows the bar, sets the title and sets the icon from MediaUtils.isPlaying at
     * the time of the call.
     */
    public void initQuick(final MediaMetadataCompat mediaMetadata) {
        if (mediaMetadata == null || MediaUtils.getInstance().getCount() == 0) {
            quickLayout.setVisibility(View.GONE);

        } else {
            quickLayout.setVisibility(View.VISIBLE);
            String title = mediaMetadata
                    .getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            if (TextUtils.isEmpty(title)) {
                // A null or empty title in the given metadata falls back to the title of the media
                // MediaUtils reports as current.
                title = MediaUtils.getInstance().getCurrentMedia()
                        .getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            }
            Log.d(TAG, "initQuick: " + title);
            mTitle.setText(title);
            initActionIcon(MediaUtils.getInstance().isPlaying());

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // currentMediaData is not declared here, so it comes from BasePlayActivity; a null value
        // hides the bar.
        initQuick(currentMediaData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.playbar_info)
    public void goPlayingInfo() {
        // Starts playback first when stopped, so the player screen opens with the track already
        // playing.
        if (!MediaUtils.getInstance().isPlaying()) {
            play();
        }
        startActivity(new Intent(QuickActivity.this, PlayingActivity.class));
    }

    @OnClick(R.id.play_list)
    public void openQueue() {
        // A new fragment is built on every tap and shown through the support fragment manager
        // under the tag "musiclist".
        MusicListFragment fragment = new MusicListFragment();
        fragment.show(getSupportFragmentManager(), "musiclist");
    }

    @OnClick(R.id.play_next)
    public void playNext() {
        skipToNext();
    }

    @Override
    public void onMediaPlaybackStateChanged(PlaybackStateCompat state) {
        super.onMediaPlaybackStateChanged(state);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadataCompat metadata) {
        super.onMediaMetadataChanged(metadata);
        // Re-running initQuick with the new metadata keeps the title, icon and visibility in step
        // with track changes.
        initQuick(metadata);
    }

    @OnClick(R.id.control)
    public void quickChangeStatus() {
        boolean isPlaying = MediaUtils.getInstance().isPlaying();
        if (isPlaying) {
            pause();
        } else {
            play();
        }
        // The icon uses the negation of the state read before the call, not a fresh query: for
        // example, isPlaying true leads to pause() and then the play drawable.
        initActionIcon(!isPlaying);
    }

    /**
     * true selects the pause drawable, because the button then offers to pause; false selects the
     * play drawable.
     */
    private void initActionIcon(boolean isPlaying) {
        mPlayImg.setImageResource(isPlaying ? R.drawable.playbar_btn_pause
                : R.drawable.playbar_btn_play);
    }

}
