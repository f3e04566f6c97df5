package com.seltavan.opern.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.seltavan.opern.utils.MediaUtils;

import java.util.List;

/**
 * Plays MediaUtils' list with ExoPlayer and publishes the current track, state and position.
 */
public class MusicService extends MediaBrowserServiceCompat {
    private MediaSessionCompat session;
    private ExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Songs that failed to load in a row; when every song of the list has, playback stops.
    private int failures;

    /**
     * The position, every 500 ms while playing.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            MediaUtils.getInstance().setCurrentPosition(player.getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "MusicService");
        session.setActive(true);
        setSessionToken(session.getSessionToken());
        player = new ExoPlayer.Builder(this).build();
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                MediaUtils mediaUtils = MediaUtils.getInstance();
                // At the end of a song the play mode is read: one plays the same song again.
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO
                        && mediaUtils.getPlayModel() == MediaUtils.PLAY_MODEL_ONE) {
                    player.seekTo(mediaUtils.getPlayIndex(), 0);
                }
                mediaUtils.setPlayIndex(player.getCurrentMediaItemIndex());
                publish();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    failures = 0;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // A song that can't load, such as one without a file, is passed over.
                if (++failures < player.getMediaItemCount()) {
                    next();
                }
                publish();
            }
        });
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return new BrowserRoot(MediaUtils.getRoot(), null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        result.sendResult(MediaUtils.getInstance().getMediaItems());
    }

    /**
     * The commands of MediaBrowserManager.
     */
    @Override
    public void onCustomAction(String action, Bundle extras, Result<Bundle> result) {
        MediaUtils mediaUtils = MediaUtils.getInstance();
        failures = 0;
        switch (action) {
            case "playList":
                player.setMediaItems(MediaUtils.toMediaItems(mediaUtils.getMetadataList()),
                        (int) extras.getLong("value"), 0);
                // falls through: the new list starts playing
            case "play":
                if (player.getMediaItemCount() == 0) {
                    // nothing played since the start: the saved list and index
                    player.setMediaItems(MediaUtils.toMediaItems(mediaUtils.getMetadataList()),
                            mediaUtils.getPlayIndex(), 0);
                }
                player.prepare();
                player.play();
                break;
            case "pause":
                player.pause();
                break;
            case "next":
                next();
                break;
            case "previous":
                mediaUtils.setPlayIndex(mediaUtils.getPlayIndex() - 1);
                player.seekTo(mediaUtils.getPlayIndex(), 0);
                player.prepare();
                break;
            case "seek":
                player.seekTo(extras.getLong("value"));
                break;
        }
        publish();
        result.sendResult(null);
    }

    /**
     * MediaUtils' next song; prepare loads it again after a failed load.
     */
    private void next() {
        MediaUtils.getInstance().onSkipToNext();
        player.seekTo(MediaUtils.getInstance().getPlayIndex(), 0);
        player.prepare();
    }

    private void publish() {
        MediaUtils mediaUtils = MediaUtils.getInstance();
        // A player stopped on an error doesn't play, whatever it was asked.
        boolean playing = player.getPlayWhenReady() && player.getPlayerError() == null;
        mediaUtils.setPlaying(playing);
        session.setMetadata(mediaUtils.getCurrentMedia());
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setState(playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                        player.getCurrentPosition(), 1f)
                .setActiveQueueItemId(mediaUtils.getPlayIndex())
                .build());
        handler.removeCallbacks(progress);
        if (playing) {
            handler.post(progress);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        player.release();
        session.release();
        super.onDestroy();
    }
}
