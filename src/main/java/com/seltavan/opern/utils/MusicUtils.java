/*
 * Static helpers for a sheet-music and audio app. They build web, resource and image URLs from the
 * hosts in MainConfig, open screens (some only after login), and download images or audio on a
 * worker thread into the shared Downloads collection. They also convert MusicInfo records to and
 * from MediaMetadataCompat and MediaItem, and read or replace the LiteOrm-backed playing list and
 * lyric rows. The download path runs entry point → new Thread → saveImageFile or saveAudioFile →
 * UI-thread toast or listener callback. The metadata converters rely on the two custom key
 * constants to round-trip the source path and album.
 */
package com.seltavan.opern.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLBuilder;
import com.litesuits.orm.db.model.EntityTable;
import com.seltavan.opern.R;
import com.seltavan.opern.activity.CollectMusicActivity;
import com.seltavan.opern.activity.LoginActivity;
import com.seltavan.opern.activity.OpernActivity;
import com.seltavan.opern.activity.PlayingActivity;
import com.seltavan.opern.activity.WebNomalActivity;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.dbmodel.LrcModel;
import com.seltavan.opern.fragment.ZanFragment;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.tools.Apps;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.tools.customer.CustomApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MusicUtils {

    public static void goThanks(Context context) {
        goWebActivity(context, getThanksUrl());
    }

    /**
     * Every web page in this file opens in WebNomalActivity, which receives the target under the
     * "url" extra.
     */
    public static void goWebActivity(Context context, String url) {
        Intent intent = new Intent(context, WebNomalActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The cast throws ClassCastException unless context is an AppCompatActivity.
     */
    public static void openZan(Context context) {
        ZanFragment zanFragment = new ZanFragment();
        if (!zanFragment.isAdded()) {
            zanFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "zan");
        }
    }

    /**
     * Only resolves the path inside the app's database directory; the file is not created or
     * checked here, so the path may point at nothing yet.
     */
    public static String getBibleDbPath() {
        File file = Apps.getContext().getDatabasePath("bible.db");
        return file.getAbsolutePath();
    }

    public static void cloudRemind(Context context) {
        goWebActivity(context, getCloudUrl());
    }

    /**
     * colorIdx must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException, and a null
     * Integer throws on unboxing. The result is a color resource id, not a resolved color.
     */
    public static int getBackgroundColor(Integer colorIdx) {
        final Integer[] colors = new Integer[]{
                R.color.read_bg_default,
                R.color.read_bg_1,
                R.color.read_bg_2,
                R.color.read_bg_3,
                R.color.read_bg_4,
                R.color.read_bg_5};
        return colors[colorIdx];
    }

    /**
     * Goes through goActivity, so a logged-out user is sent to LoginActivity instead of the
     * collect screen.
     */
    public static void goCreateList(Context context) {
        goActivity(context, CollectMusicActivity.class);
    }

    /**
     * The saved file name is everything after the last slash: "a/b/c.png" gives "c.png", and a URL
     * with no slash keeps the whole string because lastIndexOf returns -1 and the substring starts
     * at 0.
     */
    public static void saveImg(Context context, String url) {
        String imgName = url.substring(url.lastIndexOf("/") + 1);
        downloadImage(context, url, imgName);
    }

    /**
     * The listener is invoked on the new background thread, not the UI thread, so callers must
     * post any view updates themselves.
     */
    public static void downloadAudio(Context context, String audioUrl, String fileName, DownloadListener listener) {
        new Thread(() -> saveAudioFile(fileName, audioUrl, context, listener)).start();
    }

    /**
     * With a non-empty filePath it starts PlayingActivity with no extras; otherwise it shows a
     * toast and opens OpernActivity with the item's id and name so the score can still be viewed.
     */
    public static void playTarget(Context context, MusicInfo musicInfo) {
        if (!TextUtils.isEmpty(musicInfo.filePath)) {
            context.startActivity(new Intent(context, PlayingActivity.class));
        } else {
            BaseUtils.toastMessage(musicInfo.name + "暂时没有音频资源");
            Intent intent = new Intent(context, OpernActivity.class);
            intent.putExtra("id", musicInfo.id);
            intent.putExtra("name", musicInfo.name);
            context.startActivity(intent);
        }
    }

    /**
     * The network transfer must not run on the main thread, so the work happens on a fresh thread
     * and no result is returned.
     */
    public static void downloadImage(Context context, String imageUrl, String imageName) {
        new Thread(() -> saveImageFile(imageName, imageUrl, context)).start();
    }

    /**
     * Returns an empty string when the app-specific external Downloads directory is unavailable,
     * so callers must check for "" before building paths.
     */
    public static String getSelfStorageRoot(Context context) {
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir != null) {
            return downloadDir.getAbsolutePath();
        }
        return "";
    }

    /**
     * Two storage routes are used: before Android Q it writes a File straight into the public
     * Downloads folder, and from Q on it inserts a MediaStore.Downloads entry and streams into its
     * Uri. Toasts are shown only when context is an Activity; otherwise success and failure are
     * silent.
     */
    private static void saveImageFile(String fileName, String imageUrl, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File imageFile = new File(directory, fileName);
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Connect and read timeouts are 8000 ms each, so a stalled server ends in the
                // catch branch instead of blocking the thread forever.
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                // Resources close in reverse order, so the BufferedOutputStream is flushed and
                // closed before the underlying FileOutputStream, and the final partial buffer
                // reaches the file.
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream fos = new FileOutputStream(imageFile);
                     BufferedInputStream bis = new BufferedInputStream(inputStream);
                     BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                }
                // The scan broadcast makes the new file visible to gallery apps on pre-Q devices,
                // where the file was written outside MediaStore.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(imageFile);
                scanIntent.setData(uri);
                context.sendBroadcast(scanIntent);
                // This method runs on the worker thread, so the toast must be posted to the
                // Activity's UI thread.
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(MusicUtils::showImageSavedToast);
                }
            } catch (Exception e) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(MusicUtils::showImageNetworkErrorToast);
                }
            }
        } else {
            String actualMimeType = "image/*";
            if (fileName.endsWith(".png")) {
                actualMimeType = "image/png";
            } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
                actualMimeType = "image/jpeg";
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            values.put(MediaStore.Downloads.MIME_TYPE, actualMimeType);
            // The entry is inserted before any download, so the Uri to write into exists first.
            Uri insertedUri = context.getContentResolver().insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // If the insert returns null, nothing is downloaded and no toast appears.
            if (insertedUri != null) {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    try (InputStream inputStream = connection.getInputStream();
                         BufferedInputStream bis = new BufferedInputStream(inputStream);
                         OutputStream outputStream = context.getContentResolver().openOutputStream(insertedUri);
                         BufferedOutputStream bos = new BufferedOutputStream(outputStream)) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, bytesRead);
                        }
                    }
                    // Writes the same values again after the bytes are copied; the rows are not
                    // changed from the insert.
                    context.getContentResolver().update(insertedUri, values, null, null);
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(MusicUtils::showImageSavedToastAgain);
                    }
                } catch (Exception e) {
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(MusicUtils::showImageNetworkErrorToastAgain);
                    }
                }
            }
        }
    }

    /**
     * Same two storage routes as saveImageFile. Results go to the optional listener, called on
     * this background thread. The pre-Q route also shows a toast, but only when context is an
     * Activity.
     */
    private static void saveAudioFile(String fileName, String audioUrl, Context context, DownloadListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File audioFile = new File(directory, fileName);
            try {
                URL url = new URL(audioUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream fos = new FileOutputStream(audioFile);
                     BufferedInputStream bis = new BufferedInputStream(inputStream);
                     BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                }
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(audioFile);
                scanIntent.setData(uri);
                context.sendBroadcast(scanIntent);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(MusicUtils::showAudioSavedToast);
                }
                // onSuccess always receives an empty string here, not the saved path.
                if (listener != null) listener.onSuccess("");
            } catch (Exception e) {
                if (listener != null) listener.onFailure(e);
            }
        } else {
            String actualMimeType = "audio/*";
            if (fileName.endsWith(".mp3")) {
                actualMimeType = "audio/mpeg";
            } else if (fileName.endsWith(".wav")) {
                actualMimeType = "audio/wav";
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
            values.put(MediaStore.Downloads.MIME_TYPE, actualMimeType);
            Uri insertedUri = context.getContentResolver().insert(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // When the MediaStore insert returns null, neither onSuccess nor onFailure is called,
            // so a caller waiting on the listener gets no result.
            if (insertedUri != null) {
                try {
                    URL url = new URL(audioUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    try (InputStream inputStream = connection.getInputStream();
                         BufferedInputStream bis = new BufferedInputStream(inputStream);
                         OutputStream outputStream = context.getContentResolver().openOutputStream(insertedUri);
                         BufferedOutputStream bos = new BufferedOutputStream(outputStream)) {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, bytesRead);
                        }
                    }
                    context.getContentResolver().update(insertedUri, values, null, null);
                    if (listener != null) listener.onSuccess("");
                } catch (Exception e) {
                    if (listener != null) listener.onFailure(e);
                }
            }
        }
    }

    /**
     * The toast helpers are passed as method references to runOnUiThread; each only shows a fixed
     * message through BaseUtils.
     */
    private static void showImageSavedToast() {
        BaseUtils.toastMessage("已保存到Download目录");
    }

    private static void showImageSavedToastAgain() {
        BaseUtils.toastMessage("已保存到Download目录");
    }

    private static void showImageNetworkErrorToastAgain() {
        BaseUtils.toastMessage("网络出错，请稍后再试");
    }

    private static void showImageNetworkErrorToast() {
        BaseUtils.toastMessage("网络出错，请稍后再试");
    }

    private static void showAudioSavedToast() {
        BaseUtils.toastMessage("已保存到Download目录");
    }

    /**
     * Reverses coverToMediaMetadata for four fields only; duration and any other MusicInfo fields
     * keep their defaults. The custom keys must match the ones used when building the metadata.
     */
    public static MusicInfo metaDataCoverToMusicInfo(MediaMetadataCompat metadata) {
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        musicInfo.filePath = metadata.getString(CUSTOM_METADATA_SOURCE_URL);
        musicInfo.name = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        musicInfo.album = metadata.getString(CUSTOM_METADATA_ALBUM_URL);
        return musicInfo;
    }

    /**
     * Every item is flagged only as playable, not browsable, so media browsers treat it as a leaf.
     */
    public static MediaBrowserCompat.MediaItem createMediaItem(MediaMetadataCompat metadata) {
        return new MediaBrowserCompat.MediaItem(metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }

    /**
     * Login gate: a logged-in user goes to aclass; otherwise a toast is shown and LoginActivity
     * opens in its place.
     */
    private static void goActivity(Context context, Class<?> aclass) {
        if (MainConfig.getInstance().isLogin()) {
            context.startActivity(new Intent(context, aclass));
        } else {
            BaseUtils.toastMessage("请先登录");
            login(context);
        }
    }

    public static void goCollect(Context context) {
        goActivity(context, CollectMusicActivity.class);
    }

    /**
     * Builds the image-style query suffix, e.g. size "s" gives "?x-oss-process=style/s". It starts
     * with '?', so the base URL must not already carry a query.
     */
    private static String getImgType(String size) {
        return "?x-oss-process=style/" + size;
    }

    /**
     * The id is appended without URL encoding.
     */
    public static String getShareListUrl(String id) {
        return MainConfig.getInstance().getWebHost() + "/music/listmusic?id=" + id;
    }

    /**
     * The whole path goes through urlEncode, so slashes inside it become %2F.
     */
    public static String getVideoUrl(String url) {
        return MainConfig.getInstance().getResourceHost() + "/video/" + urlEncode(url);
    }

    public static String getImgUrl100(String url) {
        return getImgUrl(url, MainConfig.IMG_SMALL);
    }

    public static String getImgUrl400(String url) {
        return getImgUrl(url, MainConfig.IMG_BIG);
    }

    /**
     * Joins with a plain slash; fileName is not encoded or checked.
     */
    public static String getSongLocUrl(String fileName) {
        return MainConfig.SONG_DOCUMENT + "/" + fileName;
    }

    /**
     * Keeps the input order and size; each element goes through coverToMediaMetadata.
     */
    public static List<MediaMetadataCompat> coverToMediaDatas(List<MusicInfo> musicInfos) {
        List<MediaMetadataCompat> metadataList = new ArrayList<>(musicInfos.size());
        for (MusicInfo info : musicInfos) {
            metadataList.add(coverToMediaMetadata(info));
        }
        return metadataList;
    }

    /**
     * Builds metadata first so each MediaItem's description matches what coverToMediaMetadata
     * would give.
     */
    public static List<MediaBrowserCompat.MediaItem> coverToMediaItem(List<MusicInfo> musicInfos) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>(musicInfos.size());
        for (MusicInfo info : musicInfos) {
            MediaMetadataCompat metadata = coverToMediaMetadata(info);
            items.add(createMediaItem(metadata));
        }
        return items;
    }

    /**
     * Copies id, title, duration and album into standard keys, and stores the raw filePath and
     * album under the custom keys so metaDataCoverToMusicInfo can read them back.
     */
    public static MediaMetadataCompat coverToMediaMetadata(MusicInfo info) {
        // Built without encoding, unlike getMusicUrl: filePath "a.mp3" gives "<host>/music/a.mp3".
        String mediaUri = LocalValue.getResourceHost("") + "/music/" + info.filePath;
        // Album art uses getImgUrl400. With an empty album the base URL is "", yet the style
        // suffix is still appended, giving a query-only string.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, info.id)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaUri)
                .putString(CUSTOM_METADATA_SOURCE_URL, info.filePath)
                .putString(CUSTOM_METADATA_ALBUM_URL, info.album)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, info.duration)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, MusicUtils.getImgUrl400(info.album))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, info.name)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "");
        return builder.build();
    }

    /**
     * Metadata key for the raw album path; it is a mutable public static, and the write and read
     * sides must see the same value.
     */
    public static String CUSTOM_METADATA_ALBUM_URL = "album_url";

    /**
     * String.replace removes every occurrence, not just a leading one: "lrc/a.lrc" gives "a.lrc".
     */
    public static String getLocalLrcName(String lrcName) {
        return lrcName.replace("lrc/", "");
    }

    /**
     * Returns the first row whose lrcname equals lrcName, or null when none match; with
     * duplicates, which row comes first is not fixed by an ORDER BY.
     */
    public static LrcModel getLrcModel(String lrcName) {
        QueryBuilder<LrcModel> query = new QueryBuilder<>(LrcModel.class);
        query.whereEquals("lrcname", lrcName);
        ArrayList<LrcModel> lrcModelList = MainConfig.getInstance().getLiteOrm().query(query);
        if (lrcModelList.isEmpty()) {
            return null;
        }
        return lrcModelList.get(0);
    }

    /**
     * Metadata key for the raw filePath, read back into MusicInfo.filePath.
     */
    public static String CUSTOM_METADATA_SOURCE_URL = "source_url";

    private static final String TAG = "MusicUtils";

    /**
     * Debug builds always report false, whatever the application flag holds.
     */
    public static boolean isCheckedVersion() {
        if (MainConfig.isdebug) {
            return false;
        }
        return CustomApplication.versinRemin;
    }

    /**
     * Returns true only when share reminders are enabled and the stored last-reminded date differs
     * from today's date string, so it fires at most once per date.
     */
    public static boolean remindIfNecessary() {
        if (LocalValue.getIsShareRemind()) {
            String lastTime = LocalValue.getLastShareRemind();
            String currentTime = BaseUtils.getCurrentDate();
            // currentTime is the receiver, so a null lastTime (never reminded) gives true instead
            // of throwing.
            return !currentTime.equals(lastTime);
        } else {
            return false;
        }
    }

    /**
     * Returns false for a missing path or a directory; otherwise it returns what File.delete
     * reports.
     */
    public static boolean deleteFile(String songLocUrl) {
        File file = new File(songLocUrl);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Only the key is URL-encoded; lang, version and channel are appended as they are. Example
     * shape: "?key=k%2B1&lang=en&vc=10&channel=c".
     */
    public static String getUserKeyParams() {
        return "?key=" + urlEncode(MainConfig.getKey()) + "&lang=" + Apps.lang + "&vc=" + MainConfig.version + "&channel=" + MainConfig.getChannel();
    }

    public static void login(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static String getWebUrl(String path) {
        return getWebUrl(path, true);
    }

    /**
     * With keyParams true the user query string is appended, so path must not already contain '?'.
     */
    public static String getWebUrl(String path, boolean keyParams) {
        String url = MainConfig.getInstance().getWebHost() + "/" + path;
        return keyParams ? url + getUserKeyParams() : url;
    }

    public static String getImgUrl(String mediaPath) {
        return getResourceUrl(mediaPath, false);
    }

    public static String getImgUrl(String mediaPath, String type) {
        return getImgUrl(mediaPath) + getImgType(type);
    }

    public static String getResourceUrl(String mediaPath) {
        return getResourceUrl(mediaPath, true);
    }

    /**
     * Empty or null input gives "" before any host lookup. With encode true the whole path is
     * encoded, slashes too: "music/a b.mp3" becomes "music%2Fa+b.mp3".
     */
    public static String getResourceUrl(String mediaPath, boolean encode) {
        if (TextUtils.isEmpty(mediaPath)) return "";
        String url = encode ? urlEncode(mediaPath) : mediaPath;
        return MainConfig.getInstance().getResourceHost() + "/" + url;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback that returns the raw
     * string is not expected to run.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    public static String getUserPrivacy() {
        return getWebUrl("user-privacy", false);
    }

    public static String getZanUrl() {
        return getWebUrl("google/zan", false);
    }

    public static String getSubsManagerUrl() {
        return getWebUrl("google/subs");
    }

    public static String getQuestionUrl() {
        return getWebUrl("google/question");
    }

    public static String getCloudUrl() {
        return getWebUrl("support");
    }

    public static String getIcp() {
        return "https://beian.miit.gov.cn/";
    }

    public static String getThanksUrl() {
        return getWebUrl("google/thanks");
    }

    public static String getPrivacy() {
        return getWebUrl("opern-privacy", false);
    }

    /**
     * Image paths are not encoded, so "album/x.jpg" keeps its slash.
     */
    public static String getVideoAlbum(String album) {
        return getImgUrl("album/" + album);
    }

    /**
     * Returns a drawable resource id chosen by the config's isPass flag.
     */
    public static int getDefaultHeader() {
        if (MainConfig.getInstance().isPass()) {
            return R.drawable.sankou;
        } else {
            return R.drawable.ic_baseline_account_circle_24;
        }
    }

    /**
     * Produces "google/<type>/<userId>_<yyyyMMdd_HHmmss>.jpg" using the device's default locale
     * and time zone. Two calls in the same second with the same type and user give the same name.
     */
    public static String generateImageName(String type) {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String formattedDate = df.format(new Date(currentTimeMillis));
        return "google" + "/" + type + "/" + LocalValue.getUserId() + "_" + formattedDate + ".jpg";
    }

    public static String generateImageName() {
        return generateImageName("list");
    }

    public static String generateHeaderImageName() {
        return generateImageName("header");
    }

    /**
     * Unlike coverToMediaMetadata, this encodes "music/" + filePath, so the slash after music
     * becomes %2F.
     */
    public static String getMusicUrl(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        return getResourceUrl("music/" + filePath);
    }

    public static String getShareUrl(String appId) {
        return MainConfig.getInstance().getShareHost() + "/" + appId;
    }

    /**
     * Returns every stored MusicInfo row; no ORDER BY is applied, so the order is whatever the
     * database returns.
     */
    public static List<MusicInfo> getPlayingList() {
        QueryBuilder<MusicInfo> builder = new QueryBuilder<>(MusicInfo.class);
        // Execute the query and return the list of MusicInfo objects
        return MainConfig.getInstance().getLiteOrm().query(builder);
    }

    /**
     * Replaces the stored playing list: all existing rows are deleted first, then the new list is
     * inserted. An empty list just clears the table. Errors are printed, not thrown, so a failed
     * insert leaves the table empty.
     */
    public static void savePlayingList(List<MusicInfo> playingList) {
        // Get the LiteOrm instance
        LiteOrm liteOrm = MainConfig.getInstance().getLiteOrm();

        // Table metadata is looked up from the class so the delete can be skipped when the table
        // was never created.
        EntityTable tableInfo = TableManager.getTable(MusicInfo.class, false);

        if (liteOrm.mTableManager.isSQLTableCreated(tableInfo.name)) {
            // Each database use is bracketed by acquireReference and releaseReference, with the
            // release in finally so the count stays balanced on errors.
            liteOrm.acquireReference();
            try {
                SQLiteDatabase db = liteOrm.mHelper.getWritableDatabase();
                SQLBuilder.buildDeleteAllSql(MusicInfo.class).execDelete(db);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                liteOrm.releaseReference();
            }
        }
        liteOrm.acquireReference();
        try {
            if (!playingList.isEmpty()) {
                SQLiteDatabase db = liteOrm.mHelper.getWritableDatabase();
                // The first element is used to create the table if needed and to build the insert
                // statement shared by the whole collection.
                Object first = playingList.iterator().next();
                liteOrm.mTableManager.checkOrCreateTable(db, first);
                SQLBuilder.buildInsertAllSql(first, false).execInsertCollection(db, playingList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            liteOrm.releaseReference();
        }
    }

    /**
     * Callback for downloadAudio, invoked on the download thread; onSuccess currently receives an
     * empty string rather than a path.
     */
    public interface DownloadListener {
        void onSuccess(String filePath);
        void onFailure(Exception e);
    }

}
