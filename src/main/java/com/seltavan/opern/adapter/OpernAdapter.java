/*
 * Pages through score pages in a ViewPager, making an OpernFragment from each WallPaperModel's
 * path and passing the click listener to each one. setData swaps the whole list and redraws. As a
 * FragmentStatePagerAdapter, it lets off-screen pages be destroyed and made again through getItem.
 */
package com.seltavan.opern.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltavan.opern.fragment.OpernFragment;
import com.seltavan.opern.model.WallPaperModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One OpernFragment per score page; a tapped page reports its relative path.
 */
public class OpernAdapter extends FragmentStatePagerAdapter {
    private List<WallPaperModel> data = new ArrayList<>();
    private OnOpernClickLinstener listener;

    public OpernAdapter(FragmentManager fm, String id, String name, OnOpernClickLinstener listener) {
        super(fm);
        this.listener = listener;
    }

    public void setData(List<WallPaperModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment on every call; the listener reaches each page through newInstance.
        return OpernFragment.newInstance(data.get(position).path, listener);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public interface OnOpernClickLinstener {
        void onClick(String path);
    }
}
