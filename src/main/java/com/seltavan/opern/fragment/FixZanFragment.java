/*
 * Shows the fix-zan dialog with a close image that dismisses it, and records through LocalValue
 * that it has been shown.
 */
package com.seltavan.opern.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.seltavan.opern.R;
import com.seltavan.opern.config.LocalValue;

/**
 * The fix-zan reminder. However it is closed, it is marked shown so it comes only once.
 */
public class FixZanFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fix_zan_layout, container, false);
        view.findViewById(R.id.close_img).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Recording in onDismiss rather than in the close click means the back key or a tap
        // outside also mark it as shown.
        LocalValue.setRemindFixZan();
    }
}
