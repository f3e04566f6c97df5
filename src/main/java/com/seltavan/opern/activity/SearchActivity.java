/*
 * Runs a search screen that starts on a panel of hot keywords and switches to a tabbed results
 * pager once a search begins. Hot keywords are fetched once on creation and shown in a FlowLayout.
 * Each text change in the action bar SearchView requests suggestions from the server, fills the
 * drop-down of its inner AutoCompleteTextView and then posts a message to a Handler that clicks
 * that view. Submitting, choosing a suggestion, tapping a hot keyword or swiping to another tab
 * all set the shared text or pindex and call searchStart. The suggestion adapter and text view
 * only exist after onCreateOptionsMenu has run.
 */
package com.seltavan.opern.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.adapter.SearchFragmentPagerAdapter;
import com.seltavan.opern.adapter.SearchHotAdapter;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.SearchRemind;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.tools.view.FlowLayout;

import okhttp3.Call;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity
        extends BasePlayActivity
        implements SearchView.OnQueryTextListener, View.OnClickListener {
    @BindView(R.id.search_remind_layout)
    public LinearLayout searchHotLayout;
    @BindView(R.id.flowlayout)
    public FlowLayout flowLayout;

    @BindView(R.id.search_result_layout)
    public LinearLayout searchResultLayout;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    private SearchFragmentPagerAdapter searchFragmentPagerAdapter;

    private SearchView searchView;
    private AutoCompleteTextView completeText;
    /**
     * Last search keyword, written by submit, suggestion pick or hot keyword tap, and read by
     * searchStart.
     */
    private String text;
    /**
     * Index of the selected results tab, starting at 0 and updated when a page is selected.
     */
    private int pindex = 0;
    private ArrayAdapter<String> searchRemindAdapter;
    private SearchHotAdapter searchHotAdapter;
    private OnSearchRemindListener onSearchRemindListener;
    /**
     * Created during field initialisation on the main thread, so its messages are handled there;
     * the message carries no data and only triggers a click on the suggestion view.
     */
    private Handler searchRemindHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    completeText.performClick();
                }
            };

    /**
     * Empty text sends no request. Otherwise it posts key, action and the typed text as "sk", and
     * on success replaces every suggestion with the names returned.
     */
    private void loadRemind(final String text) {
        if (!TextUtils.isEmpty(text)) {
            String url = MainConfig.getHost();
            PostRequest request = new PostRequest(url);
            request.addParam("key", MainConfig.getKey());
            request.addParam("action", "get_search_remind");
            request.addParam("sk", text);
            request.execute(
                    new JsonCallback<LzyResponse<List<SearchRemind>>>() {
                        @Override
                        public void onSuccess(
                                LzyResponse<List<SearchRemind>> listLzyResponse,
                                Call call,
                                Response response) {
                            // Clearing first keeps suggestions for earlier input from mixing with
                            // the new list.
                            searchRemindAdapter.clear();
                            for (SearchRemind searchRemind : listLzyResponse.data) {
                                searchRemindAdapter.add(searchRemind.name);
                            }
                            searchRemindAdapter.notifyDataSetChanged();
                            // The click on the suggestion view goes through the handler instead of
                            // being made directly inside the callback.
                            searchRemindHandler.obtainMessage().sendToTarget();
                        }
                    });
        }
    }

    /**
     * Requests the hot keyword list once and passes the returned strings to the adapter behind the
     * FlowLayout.
     */
    private void onFresh() {
        String url = MainConfig.getHost();
        PostRequest request = new PostRequest(url);
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", "getsearchhot");
        request.execute(
                new JsonCallback<LzyResponse<List<String>>>() {
                    @Override
                    public void onSuccess(LzyResponse<List<String>> listLzyResponse, Call call, Response response) {
                        searchHotAdapter.setData(listLzyResponse.data);
                    }
                });
    }

    /**
     * Hides the hot panel, shows the results and reloads the pager with the current keyword and
     * tab; for example, selecting page 1 sets pindex to 1 and runs init(text, 1).
     */
    private void searchStart() {
        searchHotLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        searchFragmentPagerAdapter.init(text, pindex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        ButterKnife.bind(this);
        initTitle("搜索");

        // The pager adapter must exist before the page listener fires, because onPageSelected
        // calls searchStart, which uses it.
        searchFragmentPagerAdapter =
                new SearchFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(searchFragmentPagerAdapter);
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Swiping to another tab runs the same keyword again for that tab.
                        pindex = position;
                        searchStart();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        searchHotAdapter = new SearchHotAdapter(this);
        flowLayout.setAdapter(searchHotAdapter);
        // Tapping a hot keyword reaches this listener through SearchHotAdapter and starts a search
        // with that word.
        onSearchRemindListener =
                new OnSearchRemindListener() {
                    @Override
                    public void onSearch(String keyword) {
                        text = keyword;
                        searchStart();
                    }
                };
        searchHotAdapter.setOnSearchRemindListener(onSearchRemindListener);
        // Hot keywords are requested as soon as the layout is bound.
        onFresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem item = menu.findItem(R.id.search_view);
        searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_net_music));
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnClickListener(this);

        // Finds the SearchView's own text field by the framework resource name, so that its
        // AutoCompleteTextView drop-down can show server suggestions.
        int search_src_text_id = searchView.getResources().getIdentifier("android:id/search_src_text", null, null);
        completeText = searchView.findViewById(search_src_text_id);
        // loadRemind's callback writes into this adapter, so it only has a target after this
        // method has run.
        searchRemindAdapter =
                new ArrayAdapter<>(
                        this, R.layout.list_item, R.id.text, new ArrayList<String>());
        completeText.setAdapter(searchRemindAdapter);

        completeText.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a suggestion puts it in the field and starts the search
                        // immediately, without a submit.
                        text = searchRemindAdapter.getItem(position);
                        completeText.setText(text);
                        searchStart();
                    }
                });
        // AutoCompleteTextView raises thresholds below 1 to 1, so filtering starts from the first
        // typed character.
        completeText.setThreshold(0);
        completeText.showDropDown();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        text = query;
        searchStart();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every text change with non-empty text sends a suggestion request; returning true marks
        // the event as handled.
        loadRemind(newText);
        return true;
    }

    @Override
    public void onClick(View v) {
        BaseUtils.toastMessage("click");
    }

    /**
     * Lets the hot keyword adapter report a tapped keyword back to this activity.
     */
    public interface OnSearchRemindListener {
        public void onSearch(String keyword);
    }
}
