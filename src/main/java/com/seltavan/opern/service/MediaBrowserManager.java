package com.seltavan.opern.service;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.seltavan.opern.activity.BasePlayActivity;
import com.seltavan.opern.utils.MediaUtils;

/**
 * One screen's connection to MusicService: commands go out over the browser connection
 * (MusicService.onCustomAction), the session's playback state comes back to the screen. These two
 * channels also work in-process under Robolectric, unlike the platform session's transport
 * controls and metadata.
 */
public class MediaBrowserManager {
    private final BasePlayActivity activity;
    private final MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // The screens share MediaUtils with the service, so a state for another track brings
            // that track's metadata along.
            MediaMetadataCompat metadata = MediaUtils.getInstance().getCurrentMedia();
            if (metadata != activity.currentMediaData) {
                activity.onMediaMetadataChanged(metadata);
            }
            activity.onMediaPlaybackStateChanged(state);
        }
    };

    public MediaBrowserManager(BasePlayActivity activity) {
        this.activity = activity;
        mediaBrowser = new MediaBrowserCompat(activity, new ComponentName(activity, MusicService.class),
                new MediaBrowserCompat.ConnectionCallback() {
                    @Override
                    public void onConnected() {
                        mediaController = new MediaControllerCompat(activity, mediaBrowser.getSessionToken());
                        mediaController.registerCallback(controllerCallback);
                        controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
                    }
                }, null);
    }

    public void connect() {
        mediaBrowser.connect();
    }

    public void disconnect() {
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        mediaBrowser.disconnect();
    }

    public void play() {
        send("play", 0);
    }

    public void pause() {
        send("pause", 0);
    }

    public void skipToNext() {
        send("next", 0);
    }

    public void skipToPrevious() {
        send("previous", 0);
    }

    public void seekTo(long ms) {
        send("seek", ms);
    }

    /**
     * Starts the list MediaUtils has just loaded at index.
     */
    public void playList(int index) {
        send("playList", index);
    }

    private void send(String action, long value) {
        if (mediaBrowser.isConnected()) {
            Bundle extras = new Bundle();
            extras.putLong("value", value);
            mediaBrowser.sendCustomAction(action, extras, null);
        }
    }
}
