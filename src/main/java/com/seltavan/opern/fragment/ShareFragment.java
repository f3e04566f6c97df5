/*
 * Builds a title from the set song's name, or from the app's share title when no song is set, and
 * adds the configured description. It shows that text, and a tap sends it with the share URL built
 * from this package name through a chooser.
 */
package com.seltavan.opern.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.seltavan.opern.R;
import com.seltavan.opern.config.LocalValue;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.utils.MusicUtils;

/**
 * Share dialog: shares the song when one is set, else the app, through the system share sheet.
 */
public class ShareFragment extends DialogFragment {

    private MusicInfo musicInfo;

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    /**
     * Call before the dialog is shown, because onCreateView reads it once to pick the title.
     */
    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_dialog_layout, container, false);
        String title = musicInfo == null ? LocalValue.getAppShareTitle() : musicInfo.name;
        String text = title + "\n" + LocalValue.getAppShareDescribe();
        ((TextView) view.findViewById(R.id.app_share_remind_text)).setText(text);
        view.findViewById(R.id.share_link).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The title serves as both the subject and the chooser heading; the body repeats the
            // shown text and adds the link on its own line.
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT,
                    text + "\n" + MusicUtils.getShareUrl(requireContext().getPackageName()));
            startActivity(Intent.createChooser(intent, title));
            dismiss();
        });
        return view;
    }
}
