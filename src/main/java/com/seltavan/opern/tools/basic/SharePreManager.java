/*
 * Wraps one private preferences file named opern behind a singleton, with typed puts and gets plus
 * named accessors for settings such as web host, zan status and font size. Every put goes into one
 * shared editor and stays pending until commit() writes the batch. Gets read the file, so a value
 * that was put but not yet committed is not seen.
 */
package com.seltavan.opern.tools.basic;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltavan.opern.config.MainConfig;
import com.seltavan.opern.tools.Apps;

/**
 * All stored values, in one SharedPreferences file. Values put are written on commit().
 */
public class SharePreManager {
    private static SharePreManager instance;
    private final Context context;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private SharePreManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("opern", Context.MODE_PRIVATE);
        // Only one editor is kept, so puts from any caller collect in the same batch until the
        // next commit.
        editor = preferences.edit();
    }

    public static synchronized SharePreManager getInstance() {
        // one instance for the application context
        if (instance == null || instance.context != Apps.getContext()) {
            // A new instance is built the first time and whenever Apps returns a context other
            // than the one kept; pending puts in the old editor go with it.
            instance = new SharePreManager(Apps.getContext());
        }
        return instance;
    }

    public void putValue(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putValue(String key, String value) {
        editor.putString(key, value);
    }

    public void putValue(String key, int value) {
        editor.putInt(key, value);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void commit() {
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    public void setWebHost(String webHost) {
        putValue("webHost", webHost);
    }

    public String getWebHost() {
        return getString("webHost", "");
    }

    public void setZanStatus(int zanStatus) {
        putValue("zanStatus", zanStatus);
    }

    public int getZanStatus() {
        return getInt("zanStatus", 0);
    }

    public void setProtocol(String protocol) {
        putValue("protocol", protocol);
    }

    public void setBibleversion(String bibleversion) {
        putValue("bibleversion", bibleversion);
    }

    public void setFontSize(int fontSize) {
        putValue("fontSize", fontSize);
    }

    public int getFontSize() {
        // With nothing stored, the font size falls back to MainConfig.DEFAULT_FONT_SIZE, while the
        // zan status and background index fall back to 0.
        return getInt("fontSize", MainConfig.DEFAULT_FONT_SIZE);
    }

    public void setBibleBgIndex(int index) {
        putValue("bibleBgIndex", index);
    }

    public int getBibleBgIndex() {
        return getInt("bibleBgIndex", 0);
    }
}
