package com.seltavan.opern.model;

/**
 * A song. Also the LiteOrm table of the playing list: each public field is a column.
 */
public class MusicInfo {
    public String id;
    public String name;
    public String filePath;
    public String album;
    public String lrcurl;
    public long duration;
}
