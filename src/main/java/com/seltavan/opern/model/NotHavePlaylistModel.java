package com.seltavan.opern.model;

/**
 * The row shown in place of songs when a playlist is empty.
 */
public class NotHavePlaylistModel {
    public String text;

    public static NotHavePlaylistModel getInstance(String text) {
        NotHavePlaylistModel model = new NotHavePlaylistModel();
        model.text = text;
        return model;
    }
}
