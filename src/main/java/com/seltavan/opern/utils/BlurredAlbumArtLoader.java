/*
 * Loads the image at a URL through Glide, blurs it and puts it into the given ImageView. The
 * request is tied to the activity passed in.
 */
package com.seltavan.opern.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Loads an album cover, strongly blurred, into a background view.
 */
public class BlurredAlbumArtLoader {
    private final Activity activity;
    private final ImageView imageView;

    public BlurredAlbumArtLoader(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    public void loadBlurredAlbumArt(String url) {
        // BlurTransformation(25, 3) blurs with radius 25 after shrinking the image by a factor of
        // 3.
        Glide.with(activity).load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(imageView);
    }
}
