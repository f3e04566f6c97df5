/*
 * Turns a list of keyword strings into clickable text views for a flow layout. setData replaces
 * the list and redraws, and a tap passes that keyword to the listener set by
 * setOnSearchRemindListener.
 */
package com.seltavan.opern.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltavan.opern.R;
import com.seltavan.opern.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot keywords for the FlowLayout; a tapped keyword is reported to the search listener.
 */
public class SearchHotAdapter extends BaseAdapter {
    private Context context;
    private List<String> data = new ArrayList<>();
    private SearchActivity.OnSearchRemindListener onSearchRemindListener;

    public SearchHotAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        // Keeps the caller's list itself rather than a copy.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnSearchRemindListener(SearchActivity.OnSearchRemindListener onSearchRemindListener) {
        this.onSearchRemindListener = onSearchRemindListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can capture this row's keyword.
        final String keyword = data.get(position);
        // Inflates a new view on every call; convertView is not reused.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.search_hot_item, parent, false);
        view.setText(keyword);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any keyword is tapped; it receives this row's
                // keyword string.
                onSearchRemindListener.onSearch(keyword);
            }
        });
        return view;
    }
}
