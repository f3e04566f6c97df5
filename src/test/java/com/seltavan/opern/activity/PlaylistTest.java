/*
 * Tests the playlist screens against the stub server: OpernListActivity with its header row and
 * song rows, a reload on resume after the settings screen flags the list, a collection that needs
 * login, renaming a list and changing its cover, and changing the profile photo and nickname. The
 * helpers read rows as the screen shows them and answer pick and crop intents with generated PNG
 * files. They also query the stub directly, through the same post API and its OSS bucket, to check
 * what was stored.
 */
package com.seltavan.opern.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.AppTest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.utils.MediaUtils;
import com.seltavan.opern.utils.MusicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playlist and collection screens, playlist settings and profile. */
public class PlaylistTest extends AppTest {
    /**
     * Owner of list l1.
     */
    private static final String SEED = "seed@opern.test";

    private ActivityController<OpernListActivity> openList(String listid) {
        ActivityController<OpernListActivity> controller = Robolectric.buildActivity(
                OpernListActivity.class, new Intent().putExtra("listid", listid)).setup();
        // More than one item means the list has loaded past its header row. An empty list has
        // exactly two items: the header and a no-music row.
        waitFor(() -> controller.get().adapter.getItemCount() > 1);
        return controller;
    }

    /** The row at position as the screen shows it. */
    private static View row(Activity activity, int position) {
        // Idling first lets pending binds run. Otherwise findViewHolderForAdapterPosition can
        // return null for the position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a shown view id in the row at position, else null. */
    private static String text(Activity activity, int position, int id) {
        View view = row(activity, position).findViewById(id);
        // Returns null when the view is missing, is not a TextView or is hidden, so
        // assertEquals(null, ...) checks that a control is not shown.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void ownPlaylistShowsHeaderAndSongsAndPlaysTheTappedSong() {
        loginAs(SEED);
        OpernListActivity activity = openList("l1").get();
        // Position 0 is the header, so songs start at position 1. The edit text "编辑" shows because
        // SEED owns l1.
        assertEquals("编辑", text(activity, 0, R.id.album_details));
        assertEquals("奇异恩典", text(activity, 1, R.id.song_title));
        assertEquals("你真伟大", text(activity, 3, R.id.song_title));

        // Row 2 is the second song, so the queue plays index 1 (s2) and PlayingActivity opens.
        row(activity, 2).performClick();
        assertEquals(1, MediaUtils.getInstance().getPlayIndex());
        assertEquals("s2", MediaUtils.getInstance().getMusicInfos().get(1).id);
        assertEquals(PlayingActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void emptyPlaylistShowsHeaderAndNoMusicRow() {
        OpernListActivity activity = openList("l2").get();
        // The header plus the single "歌单暂无音乐" row.
        assertEquals(2, activity.adapter.getItemCount());
        // Not the viewer's list: no edit control.
        assertEquals(null, text(activity, 0, R.id.album_details));
        assertEquals("歌单暂无音乐", text(activity, 1, R.id.text));
    }

    @Test
    public void resumeReloadsOnceAfterSettingsFlagTheList() {
        loginAs(SEED);
        // The flag is cleared first so that only the settings screen's setup can set it.
        MainConfig.getInstance().setPlaylistRefresh(false);
        ActivityController<OpernListActivity> controller = openList("l1");
        controller.pause();
        Robolectric.buildActivity(SetListInfoActivity.class, new Intent().putExtra("listid", "l1")).setup();
        // Emptying the adapter makes the reload show up as the count returning to 4: the header
        // plus three songs.
        controller.get().adapter.remove();
        controller.resume();
        waitFor(() -> controller.get().adapter.getItemCount() == 4);

        // With no new flag, a second resume starts no reload and shows no loading dialog, so the
        // adapter stays at 0.
        controller.pause();
        controller.get().adapter.remove();
        controller.resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, controller.get().adapter.getItemCount());
    }

    @Test
    public void collectionNeedsLoginAndListsCollectedSongs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // While logged out, goCollect starts LoginActivity and shows the "请先登录" toast.
        MusicUtils.goCollect(activity);
        assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        loginAs(SEED);
        // collect_music toggles: collect until the server says the song is in.
        while (!"收藏成功".equals(post("collect_music", "musicid", "s2"))) ;
        MusicUtils.goCollect(activity);
        CollectMusicActivity collection =
                Robolectric.buildActivity(CollectMusicActivity.class, started(activity)).setup().get();
        waitFor(() -> collection.adapter.getItemCount() > 0);
        boolean found = false;
        // All rows are scanned because the collection may hold songs left by other tests.
        for (int i = 0; i < collection.adapter.getItemCount(); i++) found |= "平安夜".equals(text(collection, i, R.id.song_title));
        assertTrue(found);
    }

    @Test
    public void listSettingsRenameAndChangeCover() throws Exception {
        fetchConfig();
        loginAs(SEED);
        SetListInfoActivity activity = Robolectric.buildActivity(SetListInfoActivity.class,
                new Intent().putExtra("listid", "l2")).setup().get();
        // An empty name and a 21-character name are both refused with a toast before any request.
        // Exactly 20 characters passes with no immediate toast, and the server's reply brings
        // "设置成功".
        submit(activity.subBtn, activity.nameEdit, "", "名称不可为空");
        String twenty = "一二三四五六七八九十一二三四五六七八九十";
        submit(activity.subBtn, activity.nameEdit, twenty + "一", "长度最大为20");
        submit(activity.subBtn, activity.nameEdit, twenty, null);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The name is read back from the stub to confirm it was stored.
        assertEquals(twenty, info("l2").get("name"));

        ShadowToast.reset();
        byte[] image = pickAndCrop(activity, activity.albumImg);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The object stored at the list's new imgurl must hold the same bytes as the cropped file.
        assertArrayEquals(image, fetch((String) info("l2").get("imgurl")));
        // The new cover (red) replaces the placeholder on the screen.
        waitFor(() -> activity.albumImg.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable)
                activity.albumImg.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);

        // A crop that left no file fails to upload, which the upload's own thread tells.
        activity.onActivityResult(6709, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(activity.getCacheDir(), "none.png"))));
        // The failure toast arrives asynchronously, so the test polls for it.
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileChangesPhotoAndNickname() throws Exception {
        fetchConfig();
        loginAs("profile@opern.test");
        SetNameActivity activity = Robolectric.buildActivity(SetNameActivity.class).setup().get();
        byte[] image = pickAndCrop(activity, activity.headerImg);
        // The photo URL changing to contain "google/header/" marks the end of the upload and save.
        waitFor(() -> String.valueOf(MainConfig.getInstance().getPhotoUrl()).contains("google/header/"));
        String url = MainConfig.getInstance().getPhotoUrl();
        // The object name runs from "google/" up to the query string and is fetched from the
        // bucket for a byte comparison.
        assertArrayEquals(image, fetch(url.substring(url.indexOf("google/"), url.indexOf('?'))));

        submit(activity.subBtn, activity.nameEdit, "", "昵称不可为空");
        submit(activity.subBtn, activity.nameEdit, "新昵称", null);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新昵称", LocalValue.getUserName());
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void submit(View button, EditText edit, String text, String toast) {
        // Resetting first means that when no toast appears, the result is null rather than an
        // earlier toast.
        ShadowToast.reset();
        edit.setText(text);
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the image and answers as the system would: a picked PNG, then the crop's output. */
    private static byte[] pickAndCrop(Activity activity, View image) throws Exception {
        image.performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The tap starts a pick for result. Answering it with a PNG makes the screen start a crop
        // whose EXTRA_OUTPUT names the file to write.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picked = redPng(new File(activity.getCacheDir(), "picked.png"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the crop's result at the path the screen asked for and returns those bytes so the
        // upload can be compared with them.
        File cropped = redPng(new File(output.getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        return Files.readAllBytes(cropped.toPath());
    }

    private static File redPng(File file) throws Exception {
        // A solid red 16x16 image lets the cover check read Color.RED at pixel (0, 0).
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The stored object of that name on the stub's OSS bucket. */
    private byte[] fetch(String name) throws Exception {
        // The stub serves bucket "opern" under its base URL.
        try (InputStream in = new URL(server.base + "/opern/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    private Map<?, ?> info(String listid) {
        // The list_music reply carries an "info" map that holds fields such as name and imgurl.
        return (Map<?, ?>) ((Map<?, ?>) post("list_music", "listid", listid)).get("info");
    }

    /**
     * Sends a request like AppTest's login and config calls with one extra field, and returns the
     * reply's raw data object.
     */
    private Object post(String action, String field, String value) {
        Object[] data = new Object[1];
        PostRequest request = new PostRequest(MainConfig.getHost());
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", action);
        request.addParam(field, value);
        request.execute(new JsonCallback<LzyResponse<Object>>() {
            @Override
            public void onSuccess(LzyResponse<Object> response, Call call, Response resp) {
                data[0] = response.data;
            }
        });
        // Blocks by idling the main looper until a successful reply arrives. Without one, waitFor
        // fails after about 10 s.
        waitFor(() -> data[0] != null);
        return data[0];
    }
}
