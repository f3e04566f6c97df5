package com.seltavan.opern.tools.basic;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.seltavan.opern.tools.Apps;

public class BaseUtils {

    /**
     * Shows on the main thread whatever thread calls it.
     */
    public static void toastMessage(String message) {
        Runnable show = () -> Toast.makeText(Apps.getContext(), message, Toast.LENGTH_SHORT).show();
        if (isMainThread()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * yyyy-MM-dd, the format of LocalValue's last share-reminder date.
     */
    public static String getCurrentDate() {
        return TimeUtil.getFomateDate();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
