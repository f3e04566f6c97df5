/*
 * Shows a dialog for a song, built from the metadata passed to newInstance: the title at the top
 * and one added row that saves the song. The metadata travels in the arguments bundle and is read
 * back in onCreateView.
 */
package com.seltavan.opern.fragment;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.seltavan.opern.R;
import com.seltavan.opern.utils.MusicUtils;

/**
 * The player's more menu: the song's title and saving the song to the Downloads folder.
 */
public class MoreFragment extends DialogFragment {

    public static MoreFragment newInstance(MediaMetadataCompat metadata) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        // Parcelable arguments let the metadata be restored when the fragment is recreated.
        args.putParcelable("metadata", metadata);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediaMetadataCompat metadata = getArguments().getParcelable("metadata");
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.more_fragment, container, false);
        ((TextView) view.findViewById(R.id.title))
                .setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // Inflated with the list as parent for its layout params but not attached; addView below
        // attaches it.
        TextView save = (TextView) inflater.inflate(R.layout.moremenu_item, view, false);
        save.setText("保存到本地");
        save.setOnClickListener(v -> {
            // The custom source URL key holds the song's file path. getMusicUrl builds the
            // download URL from it, and the path itself is passed along as well.
            String filePath = metadata.getString(MusicUtils.CUSTOM_METADATA_SOURCE_URL);
            // Passes null as the last argument; the dialog closes once downloadAudio returns.
            MusicUtils.downloadAudio(getActivity(), MusicUtils.getMusicUrl(filePath), filePath, null);
            dismiss();
        });
        view.addView(save);
        return view;
    }
}
