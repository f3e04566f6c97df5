/*
 * Loads one list page from the API and shows it. newInstance sets the action and kind, and
 * setParam adds extra POST fields that load sends along with the key and action. onCreateView
 * builds the RecyclerView with a new adapter and calls load, so every view creation fetches again.
 * refreshData reloads on demand when MainConfig marks the action. Each successful answer replaces
 * all rows with its data.
 */
package com.seltavan.opern.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.adapter.MusicListAdapter;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.model.PlayListInfo;
import com.seltavan.opern.response.VideoResponse;
import com.seltavan.opern.tools.basic.JsonCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A list page: requests its action from the API and shows the answer (songs, playlists or videos,
 * by kind) in one MusicListAdapter.
 */
public class HomeFreshFragment extends BaseFragment {
    /**
     * The kind picks the class the answer's data is read into: songs, playlists or videos; any
     * other value is read as videos.
     */
    public static final int KIND_MUSIC = 0;
    public static final int KIND_LIST = 1;
    public static final int KIND_VIDEO = 2;

    private String action;
    private int kind;
    /**
     * Kept for the fragment's life and sent on every load; putting a key again replaces its value,
     * as with search's sk.
     */
    private final Map<String, String> params = new HashMap<>();
    private MusicListAdapter adapter;

    public static HomeFreshFragment newInstance(String action, int kind) {
        HomeFreshFragment fragment = new HomeFreshFragment();
        fragment.action = action;
        fragment.kind = kind;
        return fragment;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_refresh_layout, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made each time the view is made, so rows and queue from an earlier view
        // are not kept.
        adapter = new MusicListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        load();
        return view;
    }

    /**
     * Reloads only when MainConfig flags this action. A page whose view is not made yet loads when
     * it is.
     */
    public void refreshData() {
        if (MainConfig.getInstance().getRefreshStatus(action)) {
            if (adapter != null) {
                // adapter is null only before the first onCreateView. The flag is cleared anyway,
                // since that view's own load will fetch fresh data.
                load();
            }
            // Clears the flag, so a second refreshData does nothing until MainConfig sets it
            // again.
            MainConfig.getInstance().setRefreshed(action);
        }
    }

    public void load() {
        PostRequest request = new PostRequest(MainConfig.getHost());
        request.addParam("action", action);
        request.addParam("key", MainConfig.getKey());
        // Sends every stored param, for example type and sk on a search page.
        for (Map.Entry<String, String> param : params.entrySet()) {
            request.addParam(param.getKey(), param.getValue());
        }
        request.context = this;
        // The kind picks the type Gson reads the answer's data into.
        if (kind == KIND_MUSIC) {
            request.execute(new JsonCallback<LzyResponse<List<MusicInfo>>>() {
                @Override
                public void onSuccess(LzyResponse<List<MusicInfo>> response, Call call, Response r) {
                    // The songs also become the play queue. No header row is added and offset
                    // stays 0, so rows match queue indexes one to one.
                    adapter.setMusicInfoList(response.data);
                    fill(response.data);
                }
            });
        } else if (kind == KIND_LIST) {
            request.execute(new JsonCallback<LzyResponse<List<PlayListInfo>>>() {
                @Override
                public void onSuccess(LzyResponse<List<PlayListInfo>> response, Call call, Response r) {
                    fill(response.data);
                }
            });
        } else {
            request.execute(new JsonCallback<LzyResponse<List<VideoResponse.VideoInfo>>>() {
                @Override
                public void onSuccess(LzyResponse<List<VideoResponse.VideoInfo>> response, Call call, Response r) {
                    fill(response.data);
                }
            });
        }
    }

    private void fill(List<?> items) {
        // Old rows are cleared first, so each answer replaces the list instead of adding to it.
        adapter.remove();
        adapter.addData(items);
    }
}
