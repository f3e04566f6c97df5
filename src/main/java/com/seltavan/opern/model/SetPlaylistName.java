/*
 * Pairs an id with a name, both plain public strings.
 */
package com.seltavan.opern.model;

public class SetPlaylistName {
    public String id;
    public String name;
}
