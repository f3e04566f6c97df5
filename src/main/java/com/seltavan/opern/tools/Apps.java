package com.seltavan.opern.tools;

import android.content.Context;

import java.util.Locale;

/**
 * The application context and language, for code that has no context of its own.
 */
public class Apps {
    public static String lang = Locale.getDefault().getLanguage();
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        Apps.context = context;
    }
}
