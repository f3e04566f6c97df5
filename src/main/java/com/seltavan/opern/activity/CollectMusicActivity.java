/*
 * Fetches the user's collected songs with one POST of action collect_list and fills the inherited
 * list adapter. The loading state shows until the request ends, whether it succeeds or fails.
 */
package com.seltavan.opern.activity;

import android.os.Bundle;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.tools.basic.JsonCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The logged-in user's collected songs; a tap plays the collection from that song.
 */
public class CollectMusicActivity extends BaseMusicListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(getString(R.string.list_title_collect));
        loading();
        PostRequest request = new PostRequest(MainConfig.getHost());
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", "collect_list");
        request.execute(new JsonCallback<LzyResponse<List<MusicInfo>>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Ends loading after JsonCallback's own error handling has run.
                loadEnd();
            }

            @Override
            public void onSuccess(LzyResponse<List<MusicInfo>> response, Call call, Response resp) {
                // The same list becomes the play queue and the rows. No header row is added and
                // offset stays 0, so a song's row position equals its queue index.
                adapter.setMusicInfoList(response.data);
                adapter.addData(response.data);
                loadEnd();
            }
        });
    }
}
