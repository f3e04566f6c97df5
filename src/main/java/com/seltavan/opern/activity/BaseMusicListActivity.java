/*
 * Builds the shared list screen. onCreate inflates the layout, wires a linear RecyclerView to a
 * new MusicListAdapter, and keeps the header image view for initToolBarBg. Subclasses call
 * super.onCreate first, then fill adapter and pass the list's image to initToolBarBg.
 */
package com.seltavan.opern.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltavan.opern.R;
import com.seltavan.opern.adapter.MusicListAdapter;
import com.seltavan.opern.utils.MusicUtils;

/**
 * A list screen: toolbar over a header background image, and a RecyclerView whose rows the
 * subclass fills through adapter.
 */
public class BaseMusicListActivity extends BasePlayActivity {
    public MusicListAdapter adapter;
    private ImageView toolbarBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.musiclist_layout);
        toolbarBg = findViewById(R.id.album_art);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MusicListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public void initToolBarBg(String imgurl) {
        // Loads the URL that getImgUrl400 builds from imgurl, center-cropped into the header;
        // onCreate must have run so that toolbarBg is set.
        Glide.with(this).load(MusicUtils.getImgUrl400(imgurl)).centerCrop().into(toolbarBg);
    }
}
