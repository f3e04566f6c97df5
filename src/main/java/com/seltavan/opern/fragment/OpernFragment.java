/*
 * Shows one score page image, which Glide loads from the resource URL MusicUtils builds from the
 * page path. A tap passes that same relative path to the click listener.
 */
package com.seltavan.opern.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltavan.opern.R;
import com.seltavan.opern.adapter.OpernAdapter;
import com.seltavan.opern.utils.MusicUtils;

/**
 * One score page of OpernAdapter; a tap hands the page's relative path to the listener.
 */
public class OpernFragment extends BaseFragment {
    private String path;
    private OpernAdapter.OnOpernClickLinstener listener;

    /**
     * Both values must be given here, since onCreateView loads path and calls listener without
     * checking either.
     */
    public static OpernFragment newInstance(String path, OpernAdapter.OnOpernClickLinstener listener) {
        OpernFragment fragment = new OpernFragment();
        fragment.path = path;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = (ImageView) inflater.inflate(R.layout.opern_fragment, container, false);
        // Glide.with(this) ties the load to this fragment's lifecycle, so it stops when the
        // fragment goes away.
        Glide.with(this).load(MusicUtils.getResourceUrl(path)).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(path);
            }
        });
        return image;
    }
}
