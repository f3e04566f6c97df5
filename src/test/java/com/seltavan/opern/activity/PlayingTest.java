package com.seltavan.opern.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.litesuits.orm.LiteOrm;
import com.seltavan.opern.AppTest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.tools.view.LrcView;
import com.seltavan.opern.utils.MediaUtils;
import com.seltavan.opern.utils.MusicUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class PlayingTest extends AppTest {

    private static MusicInfo song(String id, String name) {
        MusicInfo info = new MusicInfo();
        info.id = id;
        info.name = name;
        info.filePath = id + ".wav";
        info.duration = 10000;
        return info;
    }

    /**
     * Logs in, loads the stub's first two songs, opens the player and plays; returns once the
     * first song's play_info has been shown (it has a score).
     */
    private PlayingActivity play(String email) {
        fetchConfig();
        loginAs(email);
        // MediaUtils still holds an earlier test's screen: the list waits for this screen's play.
        MediaUtils.getInstance().setMediaBrowserManager(null);
        MediaUtils.getInstance().play(Arrays.asList(song("s1", "奇异恩典"), song("s2", "平安夜")), 0);
        PlayingActivity activity = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        idle();
        activity.play();
        idle();
        waitFor(() -> "奇异恩典".equals(String.valueOf(activity.toolbar.getTitle()))
                && activity.opernBtnImg.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int lyricLines(LrcView view) {
        try {
            Field lines = LrcView.class.getDeclaredField("lines");
            lines.setAccessible(true);
            return ((List<?>) lines.get(view)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsListWithLyricsAndDurationNextWrapsAndHistoryComesBack() {
        PlayingActivity activity = play("seed@opern.test");
        assertTrue(MediaUtils.getInstance().isPlaying());
        assertEquals("00:10", activity.duration.getText().toString());
        // The stub's lrc has four timed lines; they are fetched, then cached.
        waitFor(() -> lyricLines(activity.lrcView) == 4);
        waitFor(() -> MusicUtils.getLrcModel("lrc/s1.lrc") != null);
        waitFor(() -> clock() && activity.mProgress.getProgress() > 0);

        // A second play reads the cache, here changed to one line.
        ((LiteOrm) MainConfig.getInstance().getLiteOrm()).mHelper.getWritableDatabase()
                .execSQL("UPDATE LrcModel SET lrc = ?", new Object[] {"[00:00.00]缓存"});
        activity.lrcView.reset();
        MediaUtils.getInstance().play(Arrays.asList(song("s1", "奇异恩典"), song("s2", "平安夜")), 0);
        // Paused, as the songs here end in a few steps of the clock: none ends while the buttons move.
        activity.pause();
        waitFor(() -> lyricLines(activity.lrcView) == 1);

        activity.findViewById(R.id.playing_next).performClick();
        waitFor(() -> "平安夜".equals(String.valueOf(activity.toolbar.getTitle())));
        MediaUtils.getInstance().initPlayHistory();
        assertEquals(1, MediaUtils.getInstance().getPlayIndex());
        assertEquals("平安夜", MediaUtils.getInstance().getCurrentMusicInfo().name);
        assertEquals(2, MediaUtils.getInstance().getCount());

        idle();
        activity.findViewById(R.id.playing_next).performClick();
        waitFor(() -> "奇异恩典".equals(String.valueOf(activity.toolbar.getTitle())));
        assertEquals(0, MediaUtils.getInstance().getPlayIndex());

        // Previous from the first song goes to the last.
        idle();
        activity.findViewById(R.id.playing_pre).performClick();
        waitFor(() -> "平安夜".equals(String.valueOf(activity.toolbar.getTitle())));
        assertEquals(1, MediaUtils.getInstance().getPlayIndex());
    }

    @Test
    public void collectTogglesDownloadSavesAndModeSwitches() {
        PlayingActivity activity = play("seed@opern.test");
        // The seed user's collection lives on in the stub server, so start from either heart.
        int before = shown(activity.fav);
        int after = before == R.drawable.play_icn_loved ? R.drawable.play_rdi_icn_love : R.drawable.play_icn_loved;
        activity.fav.performClick();
        waitFor(() -> shown(activity.fav) == after);
        idle();
        activity.fav.performClick();
        waitFor(() -> shown(activity.fav) == before);

        assertEquals(View.VISIBLE, activity.downImg.getVisibility());
        File file = new File(MusicUtils.getSelfStorageRoot(activity), "s1.wav");
        activity.downImg.performClick();
        waitFor(() -> file.length() > 44);

        // One repeats the song as the clock runs, loop goes on to the next.
        idle();
        activity.playingmode.performClick();
        assertEquals(MediaUtils.PLAY_MODEL_ONE, MediaUtils.getInstance().getPlayModel());
        assertEquals(R.drawable.play_icn_one, shown(activity.playingmode));
        // 2 s from 1 s before the end of the 10 s song, which stays the current one.
        int current = MediaUtils.getInstance().getPlayIndex();
        activity.seekTo(9000);
        int[] steps = {0};
        waitFor(() -> {
            clock();
            assertEquals(current, MediaUtils.getInstance().getPlayIndex());
            return ++steps[0] == 20;
        });
        activity.playingmode.performClick();
        assertEquals(MediaUtils.PLAY_MODEL_LOOP, MediaUtils.getInstance().getPlayModel());
        assertEquals(R.drawable.play_icn_loop_prs, shown(activity.playingmode));
        waitFor(() -> clock() && MediaUtils.getInstance().getPlayIndex() != current);
    }

    @Test
    public void userWithoutCloudGetsCloudPageAndNoDownload() {
        PlayingActivity activity = play("nocloud@opern.test");
        assertEquals(View.INVISIBLE, activity.downImg.getVisibility());
        activity.fav.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNomalActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith(MusicUtils.getWebUrl("support", false)));
    }
}
