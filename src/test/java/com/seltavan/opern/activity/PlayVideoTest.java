/*
 * Checks which video PlayVideoActivity hands to its VideoView for the stub's three videos: one
 * with a small path, one with only a big path, and one with no path. The first two must start with
 * the URL built by MusicUtils.getVideoUrl. The third gets no URI and is never started.
 */
package com.seltavan.opern.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.seltavan.opern.AppTest;
import com.seltavan.opern.R;
import com.seltavan.opern.utils.MusicUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class PlayVideoTest extends AppTest {

    /** Opens the video of that id and waits for its info: the title then replaces "视频". */
    private ShadowVideoView play(String id, String title) {
        Intent intent = new Intent().putExtra("id", id);
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // The title changing from the placeholder "视频" to the server's title shows that the video
        // info has arrived. The action bar must show the same title.
        waitFor(() -> title.equals(activity.videoTitle));
        assertEquals(title, activity.getSupportActionBar().getTitle());
        return shadowOf((VideoView) activity.findViewById(R.id.video_player));
    }

    @Test
    public void playsSmallPathElseBigElseNothing() {
        fetchConfig();
        ShadowVideoView small = play("v1", "诗歌视频");
        assertEquals(MusicUtils.getVideoUrl("v1_small.mp4"), small.getVideoURIString());
        assertEquals(ShadowVideoView.START, small.getCurrentVideoState());

        ShadowVideoView big = play("v2", "高清视频");
        assertEquals(MusicUtils.getVideoUrl("v2_big.mp4"), big.getVideoURIString());
        assertEquals(ShadowVideoView.START, big.getCurrentVideoState());

        ShadowVideoView none = play("v3", "无路径视频");
        // With no path at all, no URI is set and the video never reaches START.
        assertNull(none.getVideoURIString());
        assertNotEquals(ShadowVideoView.START, none.getCurrentVideoState());
    }
}
