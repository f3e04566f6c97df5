package com.seltavan.opern.activity;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.seltavan.opern.service.MediaBrowserManager;
import com.seltavan.opern.tools.activity.BaseActivity;
import com.seltavan.opern.utils.MediaUtils;

/**
 * Base of the screens that control playback: connects to MusicService while visible and hands
 * its metadata, state and progress to the overridable callbacks.
 */
public class BasePlayActivity extends BaseActivity {
    public MediaMetadataCompat currentMediaData;
    private MediaBrowserManager mediaBrowserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaBrowserManager = new MediaBrowserManager(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The visible screen owns the connection, so MediaUtils.play and progress go through it.
        MediaUtils.getInstance().setMediaBrowserManager(mediaBrowserManager);
        MediaUtils.getInstance().setOnMusicEventListener(progress -> onPlayProgress(progress));
        mediaBrowserManager.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mediaBrowserManager.disconnect();
    }

    public void play() {
        mediaBrowserManager.play();
    }

    public void pause() {
        mediaBrowserManager.pause();
    }

    public void skipToNext() {
        mediaBrowserManager.skipToNext();
    }

    public void skipToPrevious() {
        mediaBrowserManager.skipToPrevious();
    }

    public void seekTo(long ms) {
        mediaBrowserManager.seekTo(ms);
    }

    public void onMediaMetadataChanged(MediaMetadataCompat metadata) {
        currentMediaData = metadata;
    }

    public void onMediaPlaybackStateChanged(PlaybackStateCompat state) {
    }

    public void onPlayProgress(int progress) {
    }
}
