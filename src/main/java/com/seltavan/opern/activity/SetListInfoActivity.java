/*
 * Edits a playlist's name and cover picture, identified by the listid, listname and listalbum
 * intent extras. A name is checked locally and then posted as set_list_title. A new cover goes
 * through pick, square crop, upload under a generated name, then a set_list_album post: onClick
 * starts the picker, onActivityResult passes the pick to beginCrop and the crop result to
 * handleCrop, requestChangeAlbum uploads, and a Handler moves the result to refreshImg. loading()
 * is shown from the start of the upload until it fails or the album post succeeds.
 */
package com.seltavan.opern.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.SetPlaylistName;
import com.seltavan.opern.tools.activity.BaseActivity;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.tools.view.ClearEditText;
import com.seltavan.opern.utils.AliUtils;
import com.seltavan.opern.utils.MusicUtils;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import okhttp3.Call;
import okhttp3.Response;

import java.io.File;

public class SetListInfoActivity extends BaseActivity
        implements View.OnClickListener {
    @BindView(R.id.sub_btn)
    public Button subBtn;

    @BindView(R.id.name_edit)
    public ClearEditText nameEdit;

    @BindView(R.id.album_img)
    public ImageView albumImg;

    private static final String TAG = "SetListInfoActivity";

    /**
     * Playlist id sent with both name and album requests.
     */
    private String listid;
    private String listName;
    private String oldAlbum;
    /**
     * Generated object name used as the upload key and later sent to the server as the album path,
     * so both steps refer to the same image.
     */
    private String newAlbumPath;
    /**
     * The upload callback posts here so that refreshImg, which touches views, runs on the main
     * thread that created this handler.
     */
    private Handler refreshImgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshImg();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setlistinfo_layout);
        ButterKnife.bind(this);
        listid = getIntent().getStringExtra("listid");
        listName = getIntent().getStringExtra("listname");
        oldAlbum = getIntent().getStringExtra("listalbum");
        nameEdit.setText("" + listName);
        initTitle("歌单设置");
        subBtn.setOnClickListener(this);
        albumImg.setOnClickListener(this);
        init(oldAlbum);
        // Both refresh flags are set as soon as the screen opens, whether or not anything is
        // changed afterwards.
        MainConfig.getInstance().setPlaylistRefresh(true);
        MainConfig.getInstance().setNeedRefresh();
    }

    /**
     * Converts the given path or name through MusicUtils.getImgUrl100, then loads it
     * center-cropped with full disk caching and the a98 placeholder while loading.
     */
    private void init(String img) {
        Glide.with(this)
                .load(MusicUtils.getImgUrl100(img))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.a98)
                .into(albumImg);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_btn: {
                changeName();
            }
            break;
            case R.id.album_img:
                // The picker's result comes back through onActivityResult with Crop.REQUEST_PICK.
                Crop.pickImage(this);
                break;
        }
    }

    /**
     * Rejects an empty name or one longer than 20 characters with a toast; for example, 21
     * characters is refused and exactly 20 is sent.
     */
    private void changeName() {
        String listname = nameEdit.getText().toString();
        if (TextUtils.isEmpty(listname)) {
            BaseUtils.toastMessage("名称不可为空");
        } else if (listname.length() > 20) {
            BaseUtils.toastMessage("长度最大为20");
        } else {
            String url = MainConfig.getHost();
            PostRequest request = new PostRequest(url);
            request.addParam("key", MainConfig.getKey());
            request.addParam("action", "set_list_title");
            request.addParam("title", listname);
            request.addParam("listid", listid);
            request.execute(
                    new JsonCallback<LzyResponse<SetPlaylistName>>() {
                        @Override
                        public void onSuccess(
                                LzyResponse<SetPlaylistName> lzyResponse, Call call, Response response) {
                            BaseUtils.toastMessage("设置成功");
                        }
                    }
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // REQUEST_CROP is the request code used in beginCrop; its result is handled for every
        // resultCode, while REQUEST_PICK is handled only on RESULT_OK.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    private void beginCrop(Uri source) {
        // The crop is always written to one file named "cropped" in the app's storage root, so
        // each crop replaces the last.
        Uri destination = Uri.fromFile(new File(MusicUtils.getSelfStorageRoot(this), "cropped"));
        String sourcePath = source.toString();
        // Previews the picked, still uncropped image right away from its URI string.
        init(sourcePath);
        Intent result = new Intent();
        result.setData(source);
        result.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        // Equal x and y aspect values ask the crop screen for a square image.
        result.putExtra("aspect_x", 1);
        result.putExtra("aspect_y", 1);
        result.setClass(this, CropImageActivity.class);
        startActivityForResult(result, Crop.REQUEST_CROP);
    }


    /**
     * RESULT_OK uploads the file at the output URI's path, RESULT_ERROR shows the message of the
     * "error" extra, and other codes are ignored.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The cropped file is read back from the same EXTRA_OUTPUT URI set in beginCrop.
            String path = ((Uri) (result.getParcelableExtra(MediaStore.EXTRA_OUTPUT))).getPath();
            requestChangeAlbum(path);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(SetListInfoActivity.this, ((Throwable) result.getSerializableExtra("error")).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void requestChangeAlbum(String path) {
        loading();
        // A new name is generated for each upload, so an earlier cover image is never overwritten.
        newAlbumPath = MusicUtils.generateImageName();
        AliUtils.upload(path, newAlbumPath,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Success only posts a message; the preview and server update happen in
                        // refreshImg on the main thread.
                        refreshImgHandler.obtainMessage().sendToTarget();
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                        }
                        // On failure the loading state ends here, while on success it ends only
                        // after the album post succeeds.
                        loadEnd();
                        BaseUtils.toastMessage("上传失败");

                    }
                });
    }

    /**
     * Shows the uploaded image by its new name, then posts set_list_album with that name and
     * listid, ending the loading state when the post succeeds.
     */
    private void refreshImg() {
        init(newAlbumPath);
        String url = MainConfig.getHost();
        PostRequest request = new PostRequest(url);
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", "set_list_album");
        request.addParam("path", newAlbumPath);
        request.addParam("listid", listid);
        request.execute(
                new JsonCallback<LzyResponse<Void>>() {
                    @Override
                    public void onSuccess(
                            LzyResponse<Void> lzyResponse, Call call, Response response) {
                        BaseUtils.toastMessage("设置成功");
                        loadEnd();
                    }
                }
        );
    }

}
