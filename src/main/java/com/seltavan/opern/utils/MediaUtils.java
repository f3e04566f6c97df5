/*
 * Holds one shared playlist state for the app: a list of MusicInfo, two converted copies of it
 * built by MusicUtils, and a current index. The private constructor restores the saved list and
 * index. The single instance is created by the nested holder class and returned by getInstance.
 * play and the index setters change the index and persist it through LocalValue, and play also
 * hands the index to a MediaBrowserManager when one has been set. Static helpers turn
 * MediaMetadataCompat entries into ExoPlayer MediaItems with their metadata.
 */
package com.seltavan.opern.utils;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.MimeTypes;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.service.MediaBrowserManager;

import java.util.ArrayList;
import java.util.List;

public class MediaUtils {

  /**
   * Receives playback progress from setCurrentPosition; while it is null, progress updates are
   * dropped.
   */
  private OnCustomerPlayListener onMusicEventListener;
  private MediaBrowserManager mediaBrowserManager;
  private List<MediaBrowserCompat.MediaItem> mediaItems;
  private List<MediaMetadataCompat> datas;
  private List<MusicInfo> musicInfos;
  /**
   * One index serves musicInfos, datas and the current-item getters alike; it becomes -1 when a
   * skip or set happens on an empty list.
   */
  private int playIndex;
  private boolean isPlaying = false;
  /**
   * Starts as PLAY_MODEL_LOOP and is only stored and returned here; the skip and index logic never
   * reads it.
   */
  private int playModel = PLAY_MODEL_LOOP;

  private String listTag;

  /**
   * Rebuilds both derived lists from the same source, so one playIndex can address all three
   * lists.
   */
  private void loadPlayList(List<MusicInfo> musicInfos) {
    this.musicInfos = musicInfos;
    mediaItems = MusicUtils.coverToMediaItem(musicInfos);
    datas = MusicUtils.coverToMediaDatas(this.musicInfos);
  }

  /**
   * Saves both the list and the index so that the constructor can restore them through
   * initPlayHistory.
   */
  private void savePlayInfo() {
    MusicUtils.savePlayingList(musicInfos);
    LocalValue.setPlayIndex(playIndex);
  }

  /**
   * The media URI serves as both the item id and its playable URI, and every item is tagged as
   * MPEG audio whatever its actual content.
   */
  public static MediaItem toMediaItem(MediaMetadataCompat compat) {
    return new MediaItem.Builder()
            .setMediaId(compat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
            .setUri(compat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
            .setMimeType(MimeTypes.AUDIO_MPEG)
            .setMediaMetadata(toMediaItemMetadata(compat))
            .build();
  }

  /**
   * MediaMetadataCompat reads a missing long key as 0, so an absent track number, track count or
   * disc number becomes 0 after the int cast.
   */
  private static MediaMetadata toMediaItemMetadata(MediaMetadataCompat compat) {
    MediaMetadata.Builder builder =
            new MediaMetadata.Builder()
                    .setTitle(compat.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .setDisplayTitle(compat.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE))
                    .setAlbumArtist(compat.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                    .setAlbumTitle(compat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
                    .setComposer(compat.getString(MediaMetadataCompat.METADATA_KEY_COMPOSER))
                    .setTrackNumber((int) compat.getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER))
                    .setTotalTrackCount((int) compat.getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS))
                    .setDiscNumber((int) compat.getLong(MediaMetadataCompat.METADATA_KEY_DISC_NUMBER))
                    .setWriter(compat.getString(MediaMetadataCompat.METADATA_KEY_WRITER))
                    .setArtworkUri(Uri.parse(compat.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI) + ""));
    // Duration and the original artwork URI are not set on the builder, so they travel in the
    // extras bundle; the artwork key is copied only when it is present.
    Bundle bundle = new Bundle();
    String originalArtworkUri = compat.getString("ORIGINAL_ARTWORK_URI_KEY");
    if (originalArtworkUri != null) {
      bundle.putString("ORIGINAL_ARTWORK_URI_KEY", originalArtworkUri);
    }
    bundle.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
            compat.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
    builder.setExtras(bundle);
    return builder.build();
  }

  public static List<MediaItem> toMediaItems(List<MediaMetadataCompat> metadataCompats) {
    List<MediaItem> mediaItems = new ArrayList<>(metadataCompats.size());
    for (MediaMetadataCompat metadataCompat : metadataCompats) {
      mediaItems.add(toMediaItem(metadataCompat));
    }
    return mediaItems;
  }

  /**
   * Returns 0 before any list has been loaded instead of failing.
   */
  public int getCount() {
    if (datas != null) {
      return datas.size();
    }
    return 0;
  }

  public MediaMetadataCompat getCurrentMedia() {
    if (datas != null && !datas.isEmpty()) {
      // This assumes playIndex is within range. It can be stale after the list shrinks.
      return datas.get(playIndex);
    } else {
      return null;
    }
  }

  /**
   * Gives an empty string instead of null when there is no current track.
   */
  public String getCurrentMusicId() {
    if (getCurrentMedia() == null) {
      return "";
    }
    return getCurrentMedia().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
  }

  public MusicInfo getCurrentMusicInfo() {
    if (musicInfos != null && !musicInfos.isEmpty()) {
      return musicInfos.get(playIndex);
    } else {
      return null;
    }
  }

  /**
   * The index is read before the list is loaded, and loadPlayList leaves playIndex alone, so the
   * saved value survives.
   */
  public void initPlayHistory() {
    playIndex = LocalValue.getPlayIndex();
    List<MusicInfo> musicInfos = MusicUtils.getPlayingList();
    loadPlayList(musicInfos);
  }

  /**
   * Needs a loaded list. With 3 tracks and index 2, the pre-increment gives 3 and 3 % 3 wraps to
   * 0; only the index is saved, not the list.
   */
  public void onSkipToNext() {
    if (musicInfos.size() == 0) {
      playIndex = -1;
    } else {
      playIndex = ++playIndex % musicInfos.size();
    }
    LocalValue.setPlayIndex(playIndex);
  }

  public void play(MusicInfo musicInfo) {
    List<MusicInfo> list = new ArrayList<>();
    list.add(musicInfo);
    play(list);
  }

  /**
   * The long position is narrowed to int before it reaches the listener.
   */
  public void setCurrentPosition(long currentPosition) {
    if (onMusicEventListener != null) {
      onMusicEventListener.onProgress((int) currentPosition);
    }
  }

  public void setPlayIndex(int index) {
    if (musicInfos.size() == 0) {
      playIndex = -1;
    } else {
      // Values past either end wrap, so 5 with 3 tracks gives 2 and -1 gives 2.
      playIndex = Math.floorMod(index, musicInfos.size());
    }
    LocalValue.setPlayIndex(playIndex);
  }

  /**
   * The holder creates the instance when MainMediaUtils is first accessed, which happens on the
   * first getInstance call.
   */
  public static class MainMediaUtils {
    private static MediaUtils instance = new MediaUtils();

    private MainMediaUtils() {}
  }

  private MediaUtils() {
    initPlayHistory();
  }

  public void play(List<MusicInfo> musicInfos) {
    play(musicInfos, 0);
  }

  /**
   * Only indices at or past the end are reduced: with 3 tracks, 7 becomes 1, while a negative
   * index is stored unchanged. The list is replaced before the manager is told to play, and saving
   * comes last.
   */
  public void play(List<MusicInfo> musicInfos, int playIndex) {
    loadPlayList(musicInfos);
    // wrap an index past the end of the list back into range
    if (!musicInfos.isEmpty() && playIndex >= musicInfos.size()) {
      playIndex %= musicInfos.size();
    }
    this.playIndex = playIndex;
    if (mediaBrowserManager != null) {
      mediaBrowserManager.playList(playIndex);
    }
    savePlayInfo();
  }

  public static MediaUtils getInstance() {
    return MediaUtils.MainMediaUtils.instance;
  }

  public static String getRoot() {
    return "root";
  }

  /**
   * These are the values setPlayModel accepts; PLAY_MODEL_LOOP is the default.
   */
  public static final int PLAY_MODEL_LOOP = 0;
  public static final int PLAY_MODEL_ONE = 1;


  private static final String TAG = "MediaUtils";

  public List<MediaBrowserCompat.MediaItem> getMediaItems() {
    return mediaItems;
  }

  public List<MediaMetadataCompat> getMetadataList() {
    return datas;
  }

  public List<MusicInfo> getMusicInfos() {
    return musicInfos;
  }

  public int getPlayIndex() {
    return playIndex;
  }

  public int getPlayModel() {
    return playModel;
  }

  public boolean isPlaying() {
    return isPlaying;
  }

  public void setMediaBrowserManager(MediaBrowserManager mediaBrowserManager) {
    this.mediaBrowserManager = mediaBrowserManager;
  }

  public void setOnMusicEventListener(OnCustomerPlayListener onMusicEventListener) {
    this.onMusicEventListener = onMusicEventListener;
  }

  public void setPlayModel(int playModel) {
    this.playModel = playModel;
  }

  public void setPlaying(boolean playing) {
    isPlaying = playing;
  }

  /**
   * Callback for the progress updates that setCurrentPosition forwards.
   */
  public interface OnCustomerPlayListener {
    void onProgress(int progress);
  }
}
