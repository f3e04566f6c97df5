/*
 * Checks the search screen under Robolectric. open() builds SearchActivity and waits for its flow
 * layout to fill. A test then starts a search by tapping a flow child, picking a typed suggestion,
 * or using the editor's search action. field() finds the SearchView's text box by the platform id.
 * results() reaches a page's RecyclerView through the pager adapter, waitForResults waits for a
 * given item count, and firstTitle lays the list out before reading row 0's title.
 */
package com.seltavan.opern.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltavan.opern.AppTest;
import com.seltavan.opern.R;
import com.seltavan.opern.adapter.SearchFragmentPagerAdapter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTest {

    /**
     * Waits until the flow layout holds three children, so a test that taps one of them finds it
     * already filled.
     */
    private SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitFor(() -> activity.flowLayout.getChildCount() == 3);
        return activity;
    }

    /** The SearchView's text field in the toolbar. */
    private static AutoCompleteTextView field(SearchActivity activity) {
        // The text box has no app id, so it is looked up by its platform resource name;
        // getIdentifier answers 0 for an unknown name.
        return activity.findViewById(
                activity.getResources().getIdentifier("android:id/search_src_text", null, null));
    }

    /** The result list of page, null until the page is made. */
    private static RecyclerView results(SearchActivity activity, int page) {
        // getItem(page) returns the page's fragment, whose view is null until the pager has
        // created it.
        View view = ((SearchFragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(page).getView();
        return view == null ? null : view.findViewById(R.id.recyclerview);
    }

    private static String firstTitle(RecyclerView list, int id) {
        // A RecyclerView that has never been laid out has no view holders. So the list is measured
        // and laid out at a fixed 1080 by 1920 px first; without this,
        // findViewHolderForAdapterPosition(0) would return null and the line below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    private void waitForResults(SearchActivity activity, int page, int count) {
        // The null check comes first because results() stays null until the page exists.
        waitFor(() -> results(activity, page) != null
                && results(activity, page).getAdapter().getItemCount() == count);
    }

    @Test
    public void hotKeywordShowsSongResults() {
        SearchActivity activity = open();
        // Index 1 is the child read here, not the first one.
        TextView hot = (TextView) activity.flowLayout.getChildAt(1);
        assertEquals("平安", hot.getText().toString());
        hot.performClick();
        // These asserts run straight after the click, without waiting, so the switch from the hot
        // list to the result layout must already have happened.
        assertEquals(View.GONE, activity.searchHotLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.searchResultLayout.getVisibility());
        waitForResults(activity, 0, 1);
        assertEquals("平安夜", firstTitle(results(activity, 0), R.id.song_title));
    }

    @Test
    public void typingFillsSuggestionsAndEmptyTextSendsNoRequest() {
        SearchActivity activity = open();
        AutoCompleteTextView field = field(activity);
        ListAdapter suggestions = field.getAdapter();
        field.setText("奇异");
        // Suggestions arrive after a request, so the adapter count is awaited rather than read at
        // once.
        waitFor(() -> suggestions.getCount() == 1);
        assertEquals("奇异恩典", suggestions.getItem(0));

        // An empty query would suggest every song and list; the old suggestions stay instead.
        field.setText("");
        // Running the main looper for 500 ms gives any delayed request time to fire; a count still
        // at 1 shows nothing replaced the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, suggestions.getCount());

        // Picking a suggestion searches it.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitForResults(activity, 0, 1);
        assertEquals("奇异恩典", firstTitle(results(activity, 0), R.id.song_title));
    }

    @Test
    public void playlistPageSearchesTheSameText() {
        SearchActivity activity = open();
        field(activity).setText("精选");
        // IME_ACTION_SEARCH stands in for pressing the keyboard's search key.
        field(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults(activity, 0, 0);
        // The song page answers zero rows for this text. The playlist page is reached by switching
        // the pager, and results() may be null until that page is made.
        activity.viewPager.setCurrentItem(1);
        waitForResults(activity, 1, 1);
        assertEquals("诗歌精选", firstTitle(results(activity, 1), R.id.playlist_title));
    }
}
