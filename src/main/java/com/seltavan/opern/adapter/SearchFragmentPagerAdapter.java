package com.seltavan.opern.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.seltavan.opern.fragment.HomeFreshFragment;

/**
 * Search result pages: songs, then playlists; the page index is the search type.
 */
public class SearchFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"歌曲", "歌单"};
    private final HomeFreshFragment[] fragments = {
            HomeFreshFragment.newInstance("search", HomeFreshFragment.KIND_MUSIC),
            HomeFreshFragment.newInstance("search", HomeFreshFragment.KIND_LIST)};

    public SearchFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].setParam("type", String.valueOf(i));
        }
    }

    /**
     * Makes page pindex search text now.
     */
    public void init(String text, int pindex) {
        fragments[pindex].setParam("sk", text);
        // A page whose view is not made yet loads when it is.
        if (fragments[pindex].getView() != null) {
            fragments[pindex].load();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
