package com.seltavan.opern.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltavan.opern.fragment.HomeFreshFragment;

/**
 * The home screen's four pages in the bottom navigation's order: songs, playlists, videos and the
 * user's own playlists. Each page is made once, so getItem returns the same fragment every time.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private final HomeFreshFragment[] fragments = {
            HomeFreshFragment.newInstance("home_music", HomeFreshFragment.KIND_MUSIC),
            HomeFreshFragment.newInstance("home_list", HomeFreshFragment.KIND_LIST),
            HomeFreshFragment.newInstance("home_video", HomeFreshFragment.KIND_VIDEO),
            HomeFreshFragment.newInstance("mine_list", HomeFreshFragment.KIND_LIST)};

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public HomeFreshFragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
