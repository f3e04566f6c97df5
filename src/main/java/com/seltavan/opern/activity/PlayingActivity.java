/*
 * Runs the now-playing screen. Media-session callbacks from the base class drive it: a metadata
 * change updates the title, cover, duration and play icon, and progress ticks move the seek bar,
 * elapsed time and lyrics. Each metadata change also sends a play_info request to the server,
 * which returns the lyric path, the favourite flag and whether a score exists. Lyrics come from
 * the local LrcModel cache when present, or else are downloaded with OkHttp and saved with
 * LiteOrm. The musicId and musicName fields are set only in onMediaMetadataChanged, and the
 * collect, score and server requests all read them, so they are null until the first metadata
 * arrives.
 */
package com.seltavan.opern.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.SQLBuilder;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.DownloadRequest;
import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.dbmodel.LrcModel;
import com.seltavan.opern.fragment.MoreFragment;
import com.seltavan.opern.fragment.MusicListFragment;
import com.seltavan.opern.fragment.ShareFragment;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.model.PlayingMusicInfo;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.tools.basic.TimeUtil;
import com.seltavan.opern.tools.view.LrcView;
import com.seltavan.opern.utils.BlurredAlbumArtLoader;
import com.seltavan.opern.utils.Logger;
import com.seltavan.opern.utils.MediaUtils;
import com.seltavan.opern.utils.MusicUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.request.RequestOptions;

public class PlayingActivity extends BasePlayActivity implements View.OnClickListener {

    private static final String TAG = "PlayingActivity";

    @BindView(R.id.playing_opern)
    public ImageView opernBtnImg;//戏曲按钮
    /**
     * Last progress value received. It uses the same units as the seek bar maximum, which
     * initDuration sets from the metadata duration in milliseconds.
     */
    private int played = 0;

    private ShareFragment shareFragment;//分享

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.control)
    public ImageView control;

    @BindView(R.id.playing_mode)
    public ImageView playingmode;

    @BindView(R.id.cover_img)
    public ImageView coverImg;
    @BindView(R.id.album_art)
    public ImageView bgImg;

    @BindView(R.id.music_duration_played)
    public TextView timePlayed;

    @BindView(R.id.playing_fav)
    public ImageView fav;

    @BindView(R.id.tool_layout)
    public LinearLayout toollayout;

    @BindView(R.id.lrcview)
    public LrcView lrcView;

    @BindView(R.id.progress)
    public SeekBar mProgress;

    @BindView(R.id.music_duration)
    public TextView duration;

    @BindView(R.id.playing_down)
    public ImageView downImg;

    /**
     * Taken from the media ID in the metadata and sent as musicid in both the play_info and
     * collect_music requests.
     */
    private String musicId;//歌曲id
    private String musicName;//歌曲name
    private String albumUrl;//封面地址


    /**
     * Overwritten from islove on every play_info reply, and flipped locally after each successful
     * collect request.
     */
    private boolean isCollect = false;
    /**
     * True only when play_info reports ishaveopern == 1. It decides whether the score button is
     * visible.
     */
    private boolean isHaveOpern = false;
    /**
     * Blur radius passed to BlurTransformation when the cover image is loaded.
     */
    private int radius = 16;
    private BlurredAlbumArtLoader blurredAlbumArtLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playing_layout);
        // Binding has to follow setContentView so the annotated views exist. The blurred loader
        // below needs bgImg to be bound already.
        ButterKnife.bind(this);
        blurredAlbumArtLoader = new BlurredAlbumArtLoader(this, bgImg);
        control.setImageResource(MediaUtils.getInstance().isPlaying() ?
                R.drawable.play_rdi_btn_pause : R.drawable.play_rdi_btn_play);
        // Text the lyric view shows while it holds no lyrics, for example after reset when a track
        // has no lyric path.
        lrcView.setLabel("暂无歌词");
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger is lifted, so one drag produces one seek. The
                // progress value is in the same units as the maximum set by initDuration.
                seekTo(seekBar.getProgress());
            }
        });
        // A user status of 0 hides the download button. INVISIBLE keeps its space, so the other
        // toolbar icons do not shift.
        if (MainConfig.getInstance().getUserStatus() == 0) {
            downImg.setVisibility(View.INVISIBLE);
        } else {
            downImg.setVisibility(View.VISIBLE);
        }

        initPlayStatus();
    }

    /**
     * 初始化播放状态
     */
    public void initPlayStatus() {
        Logger.d(TAG, "playStatus " + MediaUtils.getInstance().isPlaying());
        if (MediaUtils.getInstance().isPlaying()) {
            control.setImageResource(R.drawable.play_rdi_btn_pause);
        } else {
            control.setImageResource(R.drawable.play_rdi_btn_play);
        }
    }


    @Override
    public void initTitle(String title) {
        // Called on every metadata change, so the toolbar is installed as the action bar again
        // each time with the new track title. Its back arrow routes to onBackPressed.
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick({R.id.playing_zan})
    public void zan() {
        MusicUtils.openZan(PlayingActivity.this);
    }

    @OnClick(R.id.control)
    public void changeStatus() {
        // The icon switches at once from the pre-click state instead of waiting for a playback
        // callback. initPlayStatus brings it back in line on the next metadata change.
        if (MediaUtils.getInstance().isPlaying()) {
            pause();
            control.setImageResource(R.drawable.play_rdi_btn_play);
        } else {
            play();
            control.setImageResource(R.drawable.play_rdi_btn_pause);
        }
    }

    @OnClick(R.id.playing_next)
    public void next() {
        skipToNext();
    }

    @OnClick(R.id.playing_pre)
    public void pre() {
        skipToPrevious();
    }

    @OnClick(R.id.playing_more)
    public void moreMenu() {
        // currentMediaData is the base class's current metadata and is handed over unchanged to
        // the options sheet.
        MoreFragment moreFragment = MoreFragment.newInstance(currentMediaData);
        moreFragment.show(getSupportFragmentManager(), "music");
    }

    @OnClick(R.id.playing_opern)
    public void loadOpern() {
        Intent intent = new Intent(this, OpernActivity.class);
        // Passes the current track's ID and title to the score screen. Both stay null until
        // metadata has arrived.
        intent.putExtra("id", musicId);
        intent.putExtra("name", musicName);
        startActivity(intent);
    }

    @OnClick(R.id.playing_mode)
    public void setModel() {
        // Only the two modes are produced: repeat-one becomes loop, anything else becomes
        // repeat-one. initPlayModel shows the loop icon for loop and the single-track icon
        // otherwise.
        int model = MediaUtils.getInstance().getPlayModel() == MediaUtils.PLAY_MODEL_ONE
                ? MediaUtils.PLAY_MODEL_LOOP : MediaUtils.PLAY_MODEL_ONE;
        MediaUtils.getInstance().setPlayModel(model);
        initPlayModel();
    }

    @OnClick(R.id.playing_playlist)
    public void openPlayList() {
        MusicListFragment musicListFragment = new MusicListFragment();
        // A fresh instance is created on each click, and the list dialog is shown under the tag
        // musiclist.
        if (!musicListFragment.isAdded()) {
            musicListFragment.show(getSupportFragmentManager(), "musiclist");
        }
    }

    private void changeModel() {
        initPlayModel();
    }

    private void initPlayModel() {
        // Only PLAY_MODEL_LOOP gets the loop icon. Every other mode shows the single-track icon.
        if (MediaUtils.getInstance().getPlayModel() == MediaUtils.PLAY_MODEL_LOOP) {
            playingmode.setImageResource(R.drawable.play_icn_loop_prs);
        } else {
            playingmode.setImageResource(R.drawable.play_icn_one);
        }
    }


    @OnClick(R.id.playing_fav)
    public void collect() {
        // Users who are not logged in get a toast and no request is sent. On success the response
        // data is only toasted, and the favourite state is flipped locally rather than read from
        // the reply.
        if (MainConfig.getInstance().isLogin()) {
            String url = MainConfig.getHost();
            PostRequest request = new PostRequest(url);
            request.addParam("key", MainConfig.getKey());
            request.addParam("action", "collect_music");
            request.addParam("musicid", musicId);
            request.execute(new JsonCallback<LzyResponse<String>>() {
                @Override
                public void onSuccess(LzyResponse<String> stringLzyResponse, Call call, Response response) {
                    BaseUtils.toastMessage(stringLzyResponse.data);
                    isCollect = !isCollect;
                    initCollectStatus();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // defaultCode is read after the base onError has run. Only the cloud error
                    // code triggers the cloud reminder.
                    if(defaultCode == MainConfig.cloudError){
                        MusicUtils.cloudRemind(PlayingActivity.this);
                    }
                }
            });
        } else {
            BaseUtils.toastMessage("请先登录");
        }
    }

    private void initCollectStatus() {
        // Refreshes the score button as well as the heart, because play_info delivers both flags
        // together.
        if (isCollect) {
            fav.setImageResource(R.drawable.play_icn_loved);
        } else {
            fav.setImageResource(R.drawable.play_rdi_icn_love);
        }
        if (isHaveOpern) {
            opernBtnImg.setVisibility(View.VISIBLE);
        } else {
            opernBtnImg.setVisibility(View.GONE);
        }
    }


    @Override
    public void onMediaMetadataChanged(MediaMetadataCompat metadata) {
        super.onMediaMetadataChanged(metadata);
        Log.d(TAG, "onMediaMetadataChanged: ");
        // The play icon is re-synced before the null check, so even null metadata updates it.
        initPlayStatus();
        if (metadata == null) {
            return;
        }
        // musicId has to be assigned before getMusicInfo runs, since that request sends it as
        // musicid.
        musicId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        musicName = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        initTitle(musicName);
        String albumArtUri = metadata.getString(MusicUtils.CUSTOM_METADATA_ALBUM_URL);
        initImg(albumArtUri);
        initDuration(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        getMusicInfo();
    }

    private void getMusicInfo() {
        String url = MainConfig.getHost();
        PostRequest request = new PostRequest(url);
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", "play_info");
        // The user ID lets the server report islove for this user and this track.
        request.addParam("userid", MainConfig.getInstance().getUserId());
        request.addParam("musicid", musicId);
        request.execute(new JsonCallback<LzyResponse<PlayingMusicInfo>>() {
            @Override
            public void onSuccess(LzyResponse<PlayingMusicInfo> responseLzy, Call call, Response response) {
                // Loads lyrics first. A missing or empty lrcurl just clears the lyric view before
                // the flags are applied.
                loadLrc(responseLzy.data.musicinfo.lrcurl);
                // islove 0 means not a favourite, and any other value means favourite. ishaveopern
                // is checked against 1 exactly.
                if (responseLzy.data.islove == 0) {
                    isCollect = false;
                } else {
                    isCollect = true;
                }
                if (responseLzy.data.ishaveopern == 1) {
                    isHaveOpern = true;
                } else {
                    isHaveOpern = false;
                }
                initCollectStatus();
            }
        });
    }


    //加载时长
    private synchronized void initDuration(long millis) {
        // A duration of zero or less, such as an unknown length, leaves the seek bar maximum and
        // the total-time label as they were. For example, 215000 ms sets max to 215000 and the
        // label comes from TimeUtil.progressTime.
        int time = (int) millis;
        if (time > 0) {
            mProgress.setMax(time);
            duration.setText(TimeUtil.progressTime(time));
        }
    }

    private void initImg(String albumArtUri) {
        // Turns the album art value from the metadata into the 400-size image URL, which both
        // loads below use.
        albumUrl = MusicUtils.getImgUrl400(albumArtUri);
        Logger.e(TAG, "albumurl =" + albumUrl);
        // Images load only when called on the main thread. Otherwise the call just logs and leaves
        // both images as they were.
        if (BaseUtils.isMainThread()) {
            Logger.d(TAG, "开始加载封面图");
            Glide.with(this).load(albumUrl)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(radius)))
                    .placeholder(R.mipmap.default_album).into(coverImg);
            // The background view gets its own blurred copy of the same URL through
            // BlurredAlbumArtLoader.
            blurredAlbumArtLoader.loadBlurredAlbumArt(albumUrl);
        } else {
            Logger.d(TAG, "不是主线程");
        }
    }

    private void loadLrc(final String lrc) {
        Logger.d(TAG, lrc);
        // Resetting first means the previous track's lyrics never remain, even when the new track
        // has no lyric path.
        lrcView.reset();
        if (TextUtils.isEmpty(lrc)) {
            Logger.d(TAG,"没有歌词："+lrc);
            return;
        }
        // The lyric path is the cache key. A stored LrcModel avoids the network, and a miss falls
        // through to the download.
        LrcModel lrcMode = MusicUtils.getLrcModel(lrc);
        if (lrcMode != null) {
            Logger.d(TAG, "lrc 从本地加载");
            lrcView.loadLrc(lrcMode.getLrc());
        } else {
            initNetLrc(lrc);
        }
    }

    /**
     * 网络加载
     */
    private void initNetLrc(final String lrc) {
        // Builds the full download URL from the lyric path, while the raw path is kept as the
        // cache key for LrcModel.newInstance.
        String lrcUrl = MusicUtils.getResourceUrl(lrc);
        Logger.d(TAG, "开始从网络加载lrc:" + lrcUrl);
        // enqueue runs the request asynchronously, and both callbacks run on an OkHttp worker
        // thread.
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(lrcUrl);
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d(TAG, "歌词文件下载失败" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read into a string once. That same string is stored in the cache
                    // and passed to the lyric view.
                    String data = response.body().string();
                    LrcModel model = LrcModel.newInstance(lrc, data);
                    // 缓存歌词到本地数据库
                    LiteOrm liteOrm = MainConfig.getInstance().getLiteOrm();
                    // The reference taken here is released in the finally block whether or not the
                    // insert succeeds. A failed insert only prints a stack trace, and the lyrics
                    // are still shown.
                    liteOrm.acquireReference();
                    try {
                        SQLiteDatabase database = liteOrm.mHelper.getWritableDatabase();
                        // Creates the LrcModel table if it is missing before inserting, so the
                        // first cached lyric also works.
                        liteOrm.mTableManager.checkOrCreateTable(database, model);
                        SQLBuilder.buildInsertSql(model, true).execInsert(database, model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        liteOrm.releaseReference();
                    }
                    lrcView.loadLrc(data);
                } else {
                    // A non-2xx reply stores and shows nothing, leaving the view with its label.
                    Logger.d(TAG, "歌词文件下载失败");
                }
            }
        });
    }


    @Override
    public void onPlayProgress(int progress) {
        super.onPlayProgress(progress);
        // Each tick drives the lyric highlight, the seek bar position and the elapsed-time label
        // from one value.
        lrcView.updateTime(progress);
        mProgress.setProgress(progress);
        played = progress;
        updatePlayed();
    }

    private void updatePlayed() {
        // Shows the last stored progress, formatted by TimeUtil.progressTime.
        timePlayed.setText(TimeUtil.progressTime(played));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // One share dialog is created lazily and reused. Its music info is refreshed on every
            // click.
            if (shareFragment == null) {
                shareFragment = new ShareFragment();
            }
            // With no current metadata the click is consumed and nothing is shown.
            if (currentMediaData == null) {
                return true;
            }
            shareFragment.setMusicInfo(MusicUtils.metaDataCoverToMusicInfo(currentMediaData));
            if (!shareFragment.isAdded()) {
                shareFragment.show(getSupportFragmentManager(), "share");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.playing_down)
    public void download() {
        // The loading indicator appears first. The null-track path, success and error each call
        // loadEnd to dismiss it.
        loading("保存中...");
        String songPath = MusicUtils.getSelfStorageRoot(this);
        MusicInfo musicInfo = MediaUtils.getInstance().getCurrentMusicInfo();
        if (musicInfo == null) {
            BaseUtils.toastMessage("保存失败");
            loadEnd();
            return;
        }
        // The track's filePath gives both the download URL and the file name saved under the app's
        // own storage root.
        String downloadUrl = MusicUtils.getMusicUrl(musicInfo.filePath);
        DownloadRequest request = new DownloadRequest(downloadUrl);
        request.context = this;
        request.execute(new FileCallback(songPath, musicInfo.filePath) {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                BaseUtils.toastMessage("已保存到下载目录");
                loadEnd();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                BaseUtils.toastMessage("保存失败，请检查权限");
                loadEnd();
            }
        });
    }
}
