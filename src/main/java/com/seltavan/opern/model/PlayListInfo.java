/*
 * Holds a playlist's id, name, image URL and userid.
 */
package com.seltavan.opern.model;

public class PlayListInfo {
    public String id;
    public String name;
    public String imgurl;
    public String userid;
}
