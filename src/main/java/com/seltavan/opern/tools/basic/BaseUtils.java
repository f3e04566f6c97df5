package com.seltavan.opern.tools.basic;

import android.os.Looper;
import android.widget.Toast;

import com.seltavan.opern.tools.Apps;

public class BaseUtils {

    public static void toastMessage(String message) {
        Toast.makeText(Apps.getContext(), message, Toast.LENGTH_SHORT).show();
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
