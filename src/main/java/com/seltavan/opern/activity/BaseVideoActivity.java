/*
 * Gives the video screen its layout and a VideoView. Subclasses pass a full URL to setVideoUrl and
 * then call startPlay, which starts that URI.
 */
package com.seltavan.opern.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.seltavan.opern.R;
import com.seltavan.opern.tools.activity.BaseActivity;

/**
 * Base of the video screen: a toolbar and a VideoView playing one full URL.
 */
public class BaseVideoActivity extends BaseActivity {

    public String videoTitle;
    private VideoView videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_layout);
        videoPlayer = findViewById(R.id.video_player);
    }

    public void setVideoUrl(String fullUrl) {
        // Must follow onCreate, since videoPlayer is only found there.
        videoPlayer.setVideoURI(Uri.parse(fullUrl));
    }

    public void startPlay() {
        videoPlayer.start();
    }
}
