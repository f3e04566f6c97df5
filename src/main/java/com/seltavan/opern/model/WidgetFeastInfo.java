/*
 * Holds three strings, days, words and feast, as public fields.
 */
package com.seltavan.opern.model;

public class WidgetFeastInfo {
    public String days;
    public String words;
    public String feast;
}
