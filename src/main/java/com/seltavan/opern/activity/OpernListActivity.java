/*
 * Loads one playlist, named by the "listid" extra, into the list adapter inherited from
 * BaseMusicListActivity. onRequest shows loading, posts action list_music, and on success rebuilds
 * the list: a header row with image, name and whether the current user owns the list, then the
 * musics, or a placeholder row if nothing follows the header. onResume reloads only when
 * MainConfig's shared playlistRefresh flag is set, then clears it so that one flag causes one
 * reload.
 */
package com.seltavan.opern.activity;

import android.os.Bundle;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.NotHavePlaylistModel;
import com.seltavan.opern.model.PlayListHeaderModel;
import com.seltavan.opern.model.PlayListInfo;
import com.seltavan.opern.model.PlayListResponse;
import com.seltavan.opern.tools.basic.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class OpernListActivity extends BaseMusicListActivity {
    private static final String TAG = "OpernListActivity";
    private String listid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listid = getIntent().getStringExtra("listid");
        onRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MainConfig.getInstance().isPlaylistRefresh()) {
            onRequest();
            MainConfig.getInstance().setPlaylistRefresh(false);
        }
    }

    private void onRequest() {
        loading();
        String url = MainConfig.getHost();
        PostRequest request = new PostRequest(url);
        request.addParam("action", "list_music");
        request.addParam("key", MainConfig.getKey());
        request.addParam("listid", listid);
        request.execute(new JsonCallback<LzyResponse<PlayListResponse>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // An error ends the loading state here; on success, responseSuccess ends it.
                loadEnd();
            }

            @Override
            public void onSuccess(LzyResponse<PlayListResponse> response, Call call, Response resp) {
                responseSuccess(response.data);
            }
        });

    }

    private void responseSuccess(PlayListResponse data) {
        initToolBarBg(data.info.imgurl);
        initTitle(data.info.name);
        // Existing rows are removed first so that a reload does not add a second header and repeat
        // the musics.
        adapter.remove();
        // Ownership is true only when the list's userid equals the logged-in user id. The header
        // row receives it as isOwn.
        boolean isOwn = data.info.userid.equals(MainConfig.getInstance().getUserId());
        PlayListInfo info = data.info;
        adapter.addData(PlayListHeaderModel.getInstance(info.id, info.imgurl,
                info.name, isOwn));
        // Set after the header row is added, so the header is counted in this offset.
        adapter.setParam("offset", adapter.getItemCount());
        adapter.setMusicInfoList(data.musics);
        adapter.addData(data.musics);
        // A count of 1 means only the header is present because the musics added no rows, so the
        // placeholder row is appended.
        if (adapter.getItemCount() == 1) {
            adapter.addData(NotHavePlaylistModel.getInstance("歌单暂无音乐"));
        }
        loadEnd();
    }
}
