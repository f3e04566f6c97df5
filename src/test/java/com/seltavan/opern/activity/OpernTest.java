/*
 * Opens OpernActivity for song s1 using the stub's config and waits for its two score pages.
 * Tapping a page must show the full-size container with its image loaded, and tapping that image
 * must hide it again.
 */
package com.seltavan.opern.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.seltavan.opern.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OpernTest extends AppTest {

    @Test
    public void pagesShowAndATapOpensThemFullSize() {
        fetchConfig();
        Intent intent = new Intent().putExtra("id", "s1").putExtra("name", "奇异恩典");
        OpernActivity activity = Robolectric.buildActivity(OpernActivity.class, intent).setup().get();
        // The test waits for both the adapter count and a pager child, because the click below
        // needs a page view to exist.
        waitFor(() -> activity.viewPager.getAdapter().getCount() == 2 && activity.viewPager.getChildCount() > 0);
        assertEquals(View.GONE, activity.opernContainer.getVisibility());

        activity.viewPager.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.opernContainer.getVisibility());
        waitFor(() -> activity.photoView.getDrawable() != null);

        activity.photoView.performClick();
        assertEquals(View.GONE, activity.opernContainer.getVisibility());
    }
}
