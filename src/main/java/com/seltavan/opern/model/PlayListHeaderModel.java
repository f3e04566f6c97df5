package com.seltavan.opern.model;

/**
 * The header row of a playlist screen; isOwn lets the owner open the list's settings.
 */
public class PlayListHeaderModel {
    public String id;
    public String imgurl;
    public String name;
    public boolean isOwn;

    public static PlayListHeaderModel getInstance(String id, String imgurl, String name, boolean isOwn) {
        PlayListHeaderModel model = new PlayListHeaderModel();
        model.id = id;
        model.imgurl = imgurl;
        model.name = name;
        model.isOwn = isOwn;
        return model;
    }
}
