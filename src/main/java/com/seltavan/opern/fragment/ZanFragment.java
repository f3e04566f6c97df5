/*
 * A dialog with one button that opens the page from MusicUtils.getZanUrl in the web screen, then
 * closes.
 */
package com.seltavan.opern.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.seltavan.opern.R;
import com.seltavan.opern.utils.MusicUtils;

/**
 * Asks for a tip; the button opens the zan page.
 */
public class ZanFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zan_dialog_layout, container, false);
        // The dialog stays cancelable by default, so back or an outside tap also close it without
        // opening the page.
        view.findViewById(R.id.zan_btn).setOnClickListener(v -> {
            MusicUtils.goWebActivity(getActivity(), MusicUtils.getZanUrl());
            dismiss();
        });
        return view;
    }
}
