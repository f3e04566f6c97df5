/*
 * Builds a new map on each call from resource file names to asset paths under js/, including the
 * CSS file.
 */
package com.seltavan.opern.config;

import java.util.HashMap;
import java.util.Map;

public class LocalResourceLists {
    public static Map<String, String> getLists() {
        Map<String, String> lists = new HashMap<>();
        lists.put("jquery.min.js", "js/jquery.min.js");
        lists.put("bootstrap.min.js", "js/bootstrap.min.js");
        lists.put("bootstrap.min.css", "js/bootstrap.min.css");
        return lists;
    }
}
