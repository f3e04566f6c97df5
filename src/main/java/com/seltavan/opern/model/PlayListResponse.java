package com.seltavan.opern.model;

import java.util.List;

/**
 * Answer of action=list_music: the list's info and its songs.
 */
public class PlayListResponse {
    public PlayListInfo info;
    public List<MusicInfo> musics;
}
