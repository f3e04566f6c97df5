/*
 * Shows the user's photo from MainConfig and name from LocalValue, plus three actions. Tapping the
 * photo or name opens SetNameActivity, the collection row opens the collection, and the logout row
 * calls MainConfig's logout. Each action dismisses the dialog, and onDismiss then notifies the
 * optional listener.
 */
package com.seltavan.opern.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.seltavan.opern.R;
import com.seltavan.opern.activity.SetNameActivity;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.utils.MusicUtils;

/**
 * The avatar's menu: profile (photo and name), my collection and log out. Every choice closes it,
 * and the listener hears of each close.
 */
public class MineMenuFragment extends DialogFragment {

    private OnDialogDismissListener listener;

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_dialog_layout, container, false);
        ImageView header = view.findViewById(R.id.header_img);
        // Shows the default header image while the photo loads.
        Glide.with(this).load(MainConfig.getInstance().getPhotoUrl())
                .placeholder(MusicUtils.getDefaultHeader()).into(header);
        TextView name = view.findViewById(R.id.name_text);
        name.setText(LocalValue.getUserName());
        // The photo and the name lead to the same profile screen.
        header.setOnClickListener(v -> setName());
        name.setOnClickListener(v -> setName());
        view.findViewById(R.id.collect_layout).setOnClickListener(v -> {
            MusicUtils.goCollect(getActivity());
            dismiss();
        });
        view.findViewById(R.id.logout_layout).setOnClickListener(v -> {
            // Logs out first and then closes, so the listener hears of the close after the logout.
            MainConfig.getInstance().setLogout();
            dismiss();
        });
        return view;
    }

    private void setName() {
        startActivity(new Intent(getActivity(), SetNameActivity.class));
        dismiss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional. It also hears of closes by the back key or a tap outside,
        // since onDismiss runs for every dismissal.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
