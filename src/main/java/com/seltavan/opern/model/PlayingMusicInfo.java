package com.seltavan.opern.model;

/**
 * Answer of action=play_info: islove 0 means not collected, ishaveopern 1 means it has a score.
 */
public class PlayingMusicInfo {
    public MusicInfo musicinfo;
    public int islove;
    public int ishaveopern;
}
