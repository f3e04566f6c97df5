/*
 * Formats dates and durations as text with the US locale, so the digits stay ASCII whatever the
 * device language.
 */
package com.seltavan.opern.tools.basic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getToday() {
        return getFomateDate();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getFomateDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Milliseconds as mm:ss, e.g. 215000 gives "03:35".
     */
    public static String progressTime(int ms) {
        // Minutes don't wrap at an hour: 3725000 ms gives 62:05.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
