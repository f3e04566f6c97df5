/*
 * Lists the play queue from MediaUtils by song name in a single-choice list and checks the song
 * MediaUtils marks as current. A tap asks MediaUtils to play that same list from the tapped
 * position, then closes the dialog.
 */
package com.seltavan.opern.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.seltavan.opern.R;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.utils.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The play queue, the current song checked; a tap plays that song and closes the dialog.
 */
public class MusicListFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.musiclist_fragment_layout, container, false);
        List<MusicInfo> musicInfos = MediaUtils.getInstance().getMusicInfos();
        // Names are added in queue order, so a row's position is also that song's index in
        // musicInfos.
        List<String> names = new ArrayList<>();
        for (MusicInfo info : musicInfos) {
            names.add(info.name);
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_single_choice, names));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(MediaUtils.getInstance().getPlayIndex(), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The whole list goes along with the position, so the queue is kept and playback jumps
            // within it.
            MediaUtils.getInstance().play(musicInfos, position);
            dismiss();
        });
        return listView;
    }
}
