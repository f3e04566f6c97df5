/*
 * Lets the user pick an image, crop it to a square and upload it to OSS under an object name that
 * subclasses can choose. Control passes through onActivityResult twice. The pick result starts the
 * crop, and the crop result starts upload. upload shows the loading state and ends it either on
 * failure or through uploadSuccess. newAlbumPath keeps the name of the latest upload so that
 * uploadSuccess can use it.
 */
package com.seltavan.opern.activity;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.seltavan.opern.tools.activity.BaseActivity;
import com.seltavan.opern.tools.basic.BaseUtils;
import com.seltavan.opern.utils.AliUtils;
import com.seltavan.opern.utils.MusicUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * A screen that changes an image: the picked image (Crop.pickImage) is cropped to a square,
 * uploaded under getAlbumName() into newAlbumPath, then uploadSuccess() runs.
 */
public class AlbumActivity extends BaseActivity {
    /**
     * Set before the request is sent, so it names the object while the upload is pending; each new
     * upload overwrites it.
     */
    public String newAlbumPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // The crop always writes to one fixed file under the app's storage root, so each crop
            // replaces the last one.
            Uri destination = Uri.fromFile(new File(MusicUtils.getSelfStorageRoot(this), "cropped"));
            Crop.of(result.getData(), destination).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Uploads the cropped file from its local path; cancelled results match neither branch
            // and do nothing.
            upload(Crop.getOutput(result).getPath());
        }
    }

    private void upload(String path) {
        loading();
        newAlbumPath = getAlbumName();
        AliUtils.upload(path, newAlbumPath,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // runOnUiThread moves the UI work to the main thread, whatever thread the
                        // callback arrives on.
                        runOnUiThread(() -> uploadSuccess());
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        runOnUiThread(() -> {
                            // Ends the loading state and shows a failure toast; newAlbumPath still
                            // holds the name that failed.
                            loadEnd();
                            BaseUtils.toastMessage("上传失败");
                        });
                    }
                });
    }

    /** The object name of the upload; playlist covers by default. */
    public String getAlbumName() {
        return MusicUtils.generateImageName();
    }

    /** Runs on the main thread once newAlbumPath is uploaded. */
    public void uploadSuccess() {
        loadEnd();
    }
}
