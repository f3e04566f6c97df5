/*
 * Backs every list in the app with one RecyclerView adapter over a mixed list of objects.
 * getItemViewType finds each item's index in KINDS, and onCreateViewHolder inflates the layout at
 * the same index in LAYOUTS. onBindViewHolder then fills the row and sets its click by the item's
 * class. Song clicks play from musicInfoList, a queue that callers set apart from the rows; offset
 * maps row positions to queue indexes. Rows are added with addData and cleared with remove, and
 * each change redraws the whole list.
 */
package com.seltavan.opern.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seltavan.opern.R;
import com.seltavan.opern.activity.OpernListActivity;
import com.seltavan.opern.activity.PlayVideoActivity;
import com.seltavan.opern.activity.SetListInfoActivity;
import com.seltavan.opern.model.MusicInfo;
import com.seltavan.opern.model.NotHavePlaylistModel;
import com.seltavan.opern.model.PlayListHeaderModel;
import com.seltavan.opern.model.PlayListInfo;
import com.seltavan.opern.response.VideoResponse;
import com.seltavan.opern.utils.MediaUtils;
import com.seltavan.opern.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The one list adapter: songs, playlists, videos, a playlist header and the empty-list row, the
 * row kind chosen by the item's class.
 */
public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Row layouts in view type order: MusicInfo, PlayListInfo, VideoInfo, header, empty row.
    private static final int[] LAYOUTS = {R.layout.songlist_item, R.layout.playlist_item,
            R.layout.video_item, R.layout.musiclist_header, R.layout.holder_nothave_playlist};
    /**
     * Must stay index-aligned with LAYOUTS, since the index found here picks the layout. Matching
     * uses isInstance, so the first listed class an item belongs to wins.
     */
    private static final Class<?>[] KINDS = {MusicInfo.class, PlayListInfo.class,
            VideoResponse.VideoInfo.class, PlayListHeaderModel.class, NotHavePlaylistModel.class};

    private final Context context;
    /**
     * Rows of every kind; only the MusicInfo rows are also in musicInfoList.
     */
    private final List<Object> data = new ArrayList<>();
    /**
     * setMusicInfoList replaces this reference and does not copy, so later changes to the caller's
     * list show here.
     */
    private List<MusicInfo> musicInfoList = new ArrayList<>();
    // Rows before the first song, so a song's row position minus offset is its index in the list.
    private int offset;

    public MusicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears only the rows; musicInfoList and offset keep their values.
     */
    public void remove() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addData(Object item) {
        data.add(item);
        notifyDataSetChanged();
    }

    /**
     * Java picks this overload for any List argument, so a list adds its elements as rows rather
     * than itself as one row.
     */
    public void addData(List<?> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only the key "offset" is handled; any other key is ignored.
     */
    public void setParam(String key, int value) {
        if ("offset".equals(key)) {
            offset = value;
        }
    }

    public void setMusicInfoList(List<MusicInfo> musicInfoList) {
        this.musicInfoList = musicInfoList;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Example: for a PlayListInfo the check fails at index 0 (MusicInfo) and matches at 1, so
        // the row uses playlist_item.
        while (!KINDS[type].isInstance(data.get(position))) {
            type++;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the KINDS index returned by getItemViewType, so it selects the matching
        // layout.
        View view = LayoutInflater.from(context).inflate(LAYOUTS[viewType], parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; views are
        // looked up by id on every bind instead of being cached.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Object item = data.get(position);
        if (item instanceof MusicInfo) {
            MusicInfo info = (MusicInfo) item;
            setText(view, R.id.song_title, info.name);
            view.setOnClickListener(v -> {
                // A song without audio leaves the queue as it is: playTarget shows its score.
                if (!TextUtils.isEmpty(info.filePath)) {
                    // Example: with a header at row 0 and offset set to 1, the song at row 3 plays
                    // queue index 2. This holds only when the song rows follow musicInfoList's
                    // order after the offset rows.
                    MediaUtils.getInstance().play(musicInfoList, position - offset);
                }
                // Runs after the play call in both cases.
                MusicUtils.playTarget(context, info);
            });
        } else if (item instanceof PlayListInfo) {
            PlayListInfo info = (PlayListInfo) item;
            setText(view, R.id.playlist_title, info.name);
            loadImage(view, R.id.playlist_imgview, MusicUtils.getImgUrl100(info.imgurl));
            // The playlist's id goes as the listid extra to OpernListActivity.
            view.setOnClickListener(v -> open(OpernListActivity.class, "listid", info.id));
        } else if (item instanceof VideoResponse.VideoInfo) {
            VideoResponse.VideoInfo info = (VideoResponse.VideoInfo) item;
            setText(view, R.id.title, info.title);
            loadImage(view, R.id.image_view, MusicUtils.getVideoAlbum(info.album));
            view.setOnClickListener(v -> open(PlayVideoActivity.class, "id", info.id));
        } else if (item instanceof PlayListHeaderModel) {
            PlayListHeaderModel header = (PlayListHeaderModel) item;
            setText(view, R.id.playlist_title, header.name);
            loadImage(view, R.id.playlist_art, MusicUtils.getImgUrl100(header.imgurl));
            // Only the owner gets the edit control that opens the list's settings.
            View edit = view.findViewById(R.id.album_details);
            edit.setVisibility(header.isOwn ? View.VISIBLE : View.GONE);
            // The edit screen receives the list's id, name and cover path as extras.
            edit.setOnClickListener(v -> {
                Intent intent = new Intent(context, SetListInfoActivity.class);
                intent.putExtra("listid", header.id);
                intent.putExtra("listname", header.name);
                intent.putExtra("listalbum", header.imgurl);
                context.startActivity(intent);
            });
        } else {
            // Any item not matched above is cast as the empty-list row, and its text goes into the
            // text view.
            setText(view, R.id.text, ((NotHavePlaylistModel) item).text);
        }
    }

    private void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    private void loadImage(View row, int id, String url) {
        // Shows placeholder a98 until the image loads, then center-crops it to fill the view.
        Glide.with(context).load(url).placeholder(R.drawable.a98).centerCrop()
                .into((ImageView) row.findViewById(id));
    }

    /**
     * Puts a single string extra and starts the activity from the context given to the
     * constructor.
     */
    private void open(Class<?> activity, String key, String value) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
}
