/*
 * Plain holder of the server settings, filled by field name from the JSON data. Booleans and ints
 * stay false and 0 when a key is absent.
 */
package com.seltavan.opern.model;

/**
 * Answer of action=config; LocalValue.saveConfig stores every field.
 */
public class ConfigResponse {
    public String host;
    public String resourceHost;
    public String webHost;
    public String shareHost;
    public boolean isShareRemind;
    public int zanstatus;
    public boolean isOpenCloud;
    public String splashurl;
    public String splashremind;
    public String shareTitle;
    public String shareDescription;
    public int shareLevel;
    public String bibleversion;
    public String protocol;
}
