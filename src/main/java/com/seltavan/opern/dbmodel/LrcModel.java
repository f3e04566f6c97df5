package com.seltavan.opern.dbmodel;

/**
 * A cached lyric text; LiteOrm table with the columns lrcname and lrc.
 */
public class LrcModel {
    public String lrcname;
    public String lrc;

    public static LrcModel newInstance(String lrcname, String lrc) {
        LrcModel model = new LrcModel();
        model.lrcname = lrcname;
        model.lrc = lrc;
        return model;
    }

    public String getLrc() {
        return lrc;
    }
}
