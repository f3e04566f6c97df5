/*
 * Shows the items for one entry, chosen by the "id" extra, in a ViewPager and lets the user open a
 * tapped item full screen. onCreate reads id and name, sets the title, posts a request with action
 * opern, and sets up the zoomable PhotoView and the adapter. The response later hands its list to
 * the adapter through setData. Tapping an item shows opern_container and loads the image URL built
 * by MusicUtils.getResourceUrl into the PhotoView. Tapping the PhotoView hides the container
 * again.
 */
package com.seltavan.opern.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.lzy.okgo.request.PostRequest;
import com.seltavan.opern.R;
import com.seltavan.opern.adapter.OpernAdapter;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.model.LzyResponse;
import com.seltavan.opern.model.WallPaperModel;
import com.seltavan.opern.tools.basic.JsonCallback;
import com.seltavan.opern.utils.MusicUtils;

import okhttp3.Call;
import okhttp3.Response;

import java.util.List;

public class OpernActivity extends QuickActivity {
    private static final String TAG = "OpernActivity";
    private OpernAdapter adapter;

    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.opern_big_img)
    public PhotoView photoView;

    @BindView(R.id.opern_container)
    public LinearLayout opernContainer;

    private String id, name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opern_layout);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initTitle(name);
        // Its success callback uses adapter, which is assigned further down in this method.
        getOperns();
        // This PhotoView has zoom gestures only after enable() is called.
        photoView.enable();
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole full-screen container, not only the image, and returns to the
                // pager.
                opernContainer.setVisibility(View.GONE);
            }
        });
        OpernAdapter.OnOpernClickLinstener opernClick = new OpernAdapter.OnOpernClickLinstener() {
            @Override
            public void onClick(String path) {
                opernContainer.setVisibility(View.VISIBLE);
                String image = MusicUtils.getResourceUrl(path);
                Glide.with(OpernActivity.this).load(image).into(photoView);
            }
        };
        // The adapter gets id and name so it can build its pages, and the click listener so a page
        // tap opens the full-screen view.
        adapter = new OpernAdapter(getSupportFragmentManager(), id, name, opernClick);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void getOperns() {
        String url = MainConfig.getHost();
        PostRequest request = new PostRequest(url);
        request.addParam("key", MainConfig.getKey());
        request.addParam("action", "opern");
        request.addParam("id", id);
        request.context = this;
        request.execute(new JsonCallback<LzyResponse<List<WallPaperModel>>>() {
            @Override
            public void onSuccess(LzyResponse<List<WallPaperModel>> response, Call call, Response resp) {
                // response.data is the list of models for this id and is passed to the adapter as
                // is.
                adapter.setData(response.data);
            }
        });
    }
}
