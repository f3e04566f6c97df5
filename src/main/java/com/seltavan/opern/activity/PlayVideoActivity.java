/*
 * Plays a video chosen by the "id" extra. onCreate sets a temporary title and posts action
 * video_info. The response then picks a video path and a title and passes them to initPlayer.
 * initPlayer sets the title, stores it in the inherited videoTitle field, and starts playback
 * through setVideoUrl and startPlay only when a path exists.
 */
package com.seltavan.opern.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.response.VideoResponse;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.utils.MusicUtils;

import okhttp3.Call;
import okhttp3.Response;

public class PlayVideoActivity extends BaseVideoActivity {

    private static final String TAG = "PlayVideoActivity";

    private String id;


    public void initPlayer(String videoUrl, String videoTitle) {
        initTitle(videoTitle);
        this.videoTitle = videoTitle;
        // With no usable path the title still shows, but nothing is played.
        if (videoUrl == null) {
            return;
        }
        // The chosen server path goes through MusicUtils.getVideoUrl before it is handed to the
        // player.
        setVideoUrl(MusicUtils.getVideoUrl(videoUrl));
        startPlay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("视频");
        id = getIntent().getStringExtra("id");
        request();
    }

    public void request() {
        String url = MainConfig.getHost();
        PostRequest request = new PostRequest(url);
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", "video_info");
        request.addParam("videoid", id);
        request.execute(new JsonCallback<LzyResponse<VideoResponse>>() {
            @Override
            public void onSuccess(LzyResponse<VideoResponse> response, Call call, Response resp) {
                String smallpath = response.data.videoInfo.smallpath;
                String nomalpath = response.data.videoInfo.nomalpath;
                String bigpath = response.data.videoInfo.bigpath;
                // Paths are preferred in the order smallpath, nomalpath, bigpath, skipping any
                // that are null or empty. For example, empty small and nomal paths with a set
                // bigpath give bigpath; all three empty give null.
                String path = smallpath;
                if (TextUtils.isEmpty(smallpath)) {
                    if (!TextUtils.isEmpty(nomalpath)) {
                        path = nomalpath;
                    } else if (!TextUtils.isEmpty(bigpath)) {
                        path = bigpath;
                    } else {
                        path = null;
                    }
                }
                initPlayer(path, response.data.videoInfo.title);
            }
        });
    }

}
