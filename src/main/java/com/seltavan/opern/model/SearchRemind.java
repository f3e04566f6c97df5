/*
 * Holds one name string as a plain public field.
 */
package com.seltavan.opern.model;

public class SearchRemind {
    public String name;
}
