/*
 * Drives MainActivity against the stub server. It covers the home song list, bottom navigation
 * kept in step with the pager, the avatar leading to login or the mine menu, the once-a-day share
 * reminder and the quick play bar. Most tests fetch the config first so hosts point at the stub,
 * then log in as a seed user. The helpers take a pager page's RecyclerView and lay it out so its
 * rows exist before they are clicked.
 */
package com.seltavan.opern.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavan.opern.AppTest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.fragment.HomeFreshFragment;
import com.seltavan.opern.model.ConfigResponse;
import com.seltavan.opern.utils.MediaUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MainActivityTest extends AppTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView page(MainActivity activity, int position) {
        // instantiateItem returns the fragment the pager holds for that position, creating it if
        // needed.
        HomeFreshFragment fragment = (HomeFreshFragment) activity.viewPager.getAdapter()
                .instantiateItem(activity.viewPager, position);
        return (RecyclerView) fragment.getView();
    }

    /** The home page's three songs, laid out. */
    private RecyclerView songs(MainActivity activity) {
        RecyclerView songs = page(activity, 0);
        waitFor(() -> songs.getAdapter().getItemCount() == 3);
        // A fixed measure and layout of 480x800 makes the rows real child views that getChildAt
        // and performClick can reach.
        songs.measure(0, 0);
        songs.layout(0, 0, 480, 800);
        return songs;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsSongsAndNavigationFollowsPager() {
        fetchConfig();
        loginAs("seed@opern.test");
        MainActivity activity = start();
        RecyclerView songs = songs(activity);
        assertEquals("奇异恩典", ((TextView) songs.getChildAt(0).findViewById(R.id.song_title)).getText());

        // Selecting navigation_video moves the pager to page 2. Moving the pager to page 1 selects
        // navigation_list, so each side follows the other.
        activity.bottomNavigationView.setSelectedItemId(R.id.navigation_video);
        assertEquals(2, activity.viewPager.getCurrentItem());
        activity.viewPager.setCurrentItem(1);
        assertEquals(R.id.navigation_list, activity.bottomNavigationView.getSelectedItemId());
        // The list page shows both of the seed's playlists.
        RecyclerView lists = page(activity, 1);
        waitFor(() -> lists.getAdapter().getItemCount() == 2);
    }

    @Test
    public void avatarOpensLoginOrMineMenuWhoseLogoutEndsAtLogin() {
        MainActivity loggedOut = start();
        // When logged out, the avatar starts LoginActivity.
        loggedOut.photoView.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        loginAs("home@opern.test");
        MainActivity activity = start();
        activity.photoView.performClick();
        // Idling lets the menu fragment's transaction run before it is looked up by the tag
        // "minemenu".
        idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("minemenu");
        assertNotNull(menu);
        assertEquals("home", ((TextView) menu.requireView().findViewById(R.id.name_text)).getText());
        menu.requireView().findViewById(R.id.logout_layout).performClick();
        idle();
        assertFalse(MainConfig.getInstance().isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareReminderShowsOnceADayWhenConfigAsks() {
        ConfigResponse config = fetchConfig();
        loginAs("share@opern.test");
        // With isShareRemind turned off in the saved config, the first start shows no "share"
        // dialog.
        config.isShareRemind = false;
        LocalValue.saveConfig(config);
        assertNull(start().getSupportFragmentManager().findFragmentByTag("share"));

        // The stub's seed settings ask for the reminder.
        fetchConfig();
        assertNotNull(start().getSupportFragmentManager().findFragmentByTag("share"));
        assertNull(start().getSupportFragmentManager().findFragmentByTag("share"));
    }

    @Test
    public void quickBarHiddenWithEmptyQueueShowsCurrentTitle() {
        fetchConfig();
        loginAs("quick@opern.test");
        // Dropping the browser manager and playing an empty list leaves the queue empty, so the
        // quick bar starts GONE.
        MediaUtils.getInstance().setMediaBrowserManager(null);
        MediaUtils.getInstance().play(new ArrayList<>(), 0);
        MainActivity activity = start();
        idle();
        assertEquals(View.GONE, activity.quickLayout.getVisibility());

        // Tapping the second song plays the home list from it.
        RecyclerView songs = songs(activity);
        // Row 1 is 平安夜. Its title reaching the quick bar means the home list is playing from index
        // 1, and the bar must now be visible.
        songs.getChildAt(1).performClick();
        waitFor(() -> "平安夜".equals(activity.mTitle.getText().toString()));
        assertEquals(View.VISIBLE, activity.quickLayout.getVisibility());
    }

    @Test
    public void listPlaysPastSongWithoutAudioWhoseTapKeepsQueue() {
        fetchConfig();
        loginAs("gap@opern.test");
        MainActivity activity = start();
        RecyclerView songs = songs(activity);
        songs.getChildAt(0).performClick();
        waitFor(() -> "奇异恩典".equals(activity.mTitle.getText().toString()));

        // 你真伟大 has no file: its score opens, the queue plays on.
        songs.getChildAt(2).performClick();
        // Tapping the song without audio shows a toast and starts OpernActivity, while the current
        // title and the three-song queue stay as they were.
        assertEquals("你真伟大暂时没有音频资源", ShadowToast.getTextOfLatestToast());
        assertEquals(OpernActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("奇异恩典", activity.mTitle.getText().toString());
        assertEquals(3, MediaUtils.getInstance().getCount());

        // The list (s1, s2, s3) goes on past s3 to s1 again, playing.
        waitFor(() -> clock() && "平安夜".equals(activity.mTitle.getText().toString()));
        // Each clock() step advances playback by 100 ms. Index 0 coming back means the queue went
        // on past its last song, and isPlaying confirms that playback did not stop there.
        waitFor(() -> clock() && MediaUtils.getInstance().getPlayIndex() == 0);
        waitFor(() -> clock() && MediaUtils.getInstance().isPlaying());
    }
}
