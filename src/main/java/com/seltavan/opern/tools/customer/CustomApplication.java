package com.seltavan.opern.tools.customer;

import android.app.Application;

import com.seltavan.opern.tools.Apps;

public class CustomApplication extends Application {
    /**
     * Whether a new version has been reminded of; MusicUtils.isCheckedVersion reads it.
     */
    public static boolean versinRemin;

    @Override
    public void onCreate() {
        super.onCreate();
        Apps.setContext(this);
    }
}
