package com.seltavan.opern.model;

/**
 * One score page; path is relative to the resource host.
 */
public class WallPaperModel {
    public String path;
}
