/*
 * Stores and reads app settings and the logged-in user's profile through the SharePreManager
 * singleton, using the key strings declared here. The save methods write a group of values and
 * then commit, while each getter reads one key with a fallback default. saveConfig also pushes the
 * server config into MainConfig's in-memory copy so the two agree. MainConfig in turn calls back
 * into the user methods here from saveUserInfo, setLogout and its other setters.
 */
package com.seltavan.opern.config;

import com.seltavan.opern.model.ConfigResponse;
import com.seltavan.opern.model.LoginSuccess;
import com.seltavan.opern.model.UserInfoModel;
import com.seltavan.opern.model.WidgetFeastInfo;
import com.seltavan.opern.tools.basic.SharePreManager;
import com.seltavan.opern.tools.basic.TimeUtil;

/**
 * Static access to values persisted through SharePreManager. Each setter below commits at once.
 */
public class LocalValue {
    /**
     * These strings are the names that the getters and setters below look values up by; changing
     * one means values saved under the old name are no longer read.
     */
    private final static String isPassKey = "is_pass";
    private static final String userTokenKey = "appkey";
    private static final String userIdKey = "userid";
    private static final String userNameKey = "username";
    private static final String userEmailKey = "useremail";
    private static final String userPhotoUrlKey = "userphotourl";
    private static final String userStatusKey = "user_status";
    private static final String isOpenCloudKey = "is_open_cloud";
    private static final String loginStatusKey = "login_status";
    private static String apiHostKey = "apiHost";
    private static String resourceHostKey = "resource_host";
    private static String shareHostKey = "share_host";
    private static String currentHostKey = "current_host";
    private static String shareLevelKey = "share_level";
    private static String fixZanKey = "fixZan";
    private static String privacyKey = "is_privacy";
    private static String playIndexKey = "playIndex";
    private static String splashImgUrl = "splashImgUrl";
    private static String splashRemindText = "splashRemindText";
    private static String isShareRemindKey = "is_share_remind";
    private static String lastShareRemindDateKey = "last_share_remind";
    private static String loginTypeKey = "loginType";
    private static String appShareTitle = "app_share_title";
    private static String appShareDescribe = "app_share_describe";

    /**
     * Unlike the other keys, these four are public and non-final, so other classes can read or
     * reassign them.
     */
    public static String feastTitleKey = "feasttitle";
    public static String feastDaysKey = "feastdays";
    public static String feastWordsKey = "feastwords";
    public static String lastUpdateFeastKey = "lastupdatedate";

    /**
     * Sets the login flag to false and blanks the token, id, name, email and photo URL with empty
     * strings. The user status and pass keys are left as they were, so getUserStatus and getIsPass
     * keep returning their old values.
     */
    public static void clearUserInfo() {
        SharePreManager.getInstance().putValue(loginStatusKey, false);
        SharePreManager.getInstance().putValue(userTokenKey, "");
        SharePreManager.getInstance().putValue(userIdKey, "");
        SharePreManager.getInstance().putValue(userNameKey, "");
        SharePreManager.getInstance().putValue(userEmailKey, "");
        SharePreManager.getInstance().putValue(userPhotoUrlKey, "");
        SharePreManager.getInstance().commit();
    }

    /**
     * In debug builds the widget update counter is appended, and reading it also increments it.
     * For example, stored words "Hello" with a counter of 3 return "Hello3" and leave the counter
     * at 4.
     */
    public static String getFeastWords() {
        String words = SharePreManager.getInstance().getString(feastWordsKey, "");
        if (MainConfig.isdebug) {
            return words + getWidgetUpdateCounts();
        }
        return words;
    }

    /**
     * Returns the count from before the increment, then stores count + 1 and commits at once, so
     * every debug read of the feast words advances it.
     */
    private static int getWidgetUpdateCounts() {
        int count = SharePreManager.getInstance().getInt("updatecount", 0);
        SharePreManager.getInstance().putValue("updatecount", count + 1);
        commit();
        return count;
    }

    /**
     * Everything is committed before initConfig runs, so MainConfig's cached webHost, zan status,
     * resource host and cloud flag match storage. The API host, share host and share texts are
     * only persisted here; MainConfig reads the share host lazily and keeps the first non-empty
     * value.
     */
    public static void saveConfig(ConfigResponse response) {
        /**
         * 保存 webHost protocol
         */
        SharePreManager.getInstance().setWebHost(response.webHost);
        SharePreManager.getInstance().setBibleversion(response.bibleversion);
        SharePreManager.getInstance().setZanStatus(response.zanstatus);
        SharePreManager.getInstance().setProtocol(response.protocol);
        SharePreManager.getInstance().putValue(splashImgUrl, response.splashurl);
        SharePreManager.getInstance().putValue(splashRemindText, response.splashremind);
        SharePreManager.getInstance().putValue(apiHostKey, response.host);
        SharePreManager.getInstance().putValue(resourceHostKey, response.resourceHost);
        SharePreManager.getInstance().putValue(shareHostKey, response.shareHost);
        SharePreManager.getInstance().putValue(shareLevelKey, response.shareLevel);

        SharePreManager.getInstance().putValue(isOpenCloudKey, response.isOpenCloud);
        SharePreManager.getInstance().putValue(isShareRemindKey, response.isShareRemind);
        SharePreManager.getInstance().putValue(appShareTitle, response.shareTitle);
        SharePreManager.getInstance().putValue(appShareDescribe, response.shareDescription);
        SharePreManager.getInstance().commit();
        MainConfig.getInstance().initConfig(response);
    }

    /**
     * The time stamp comes from TimeUtil.getFomateDate and is what getLastFeastDate returns later.
     */
    public static void saveFeastInfo(WidgetFeastInfo model) {
        SharePreManager.getInstance().putValue(feastDaysKey, model.days);
        SharePreManager.getInstance().putValue(feastWordsKey, model.words);
        SharePreManager.getInstance().putValue(feastTitleKey, model.feast);
        SharePreManager.getInstance().putValue(lastUpdateFeastKey, TimeUtil.getFomateDate());
        SharePreManager.getInstance().commit();
    }

    /**
     * The login flag comes from the status argument, and every other value comes from success,
     * whose fields are all read, so it must not be null.
     */
    public static void saveUserInfo(boolean status, LoginSuccess success) {
        SharePreManager.getInstance().putValue(loginStatusKey, status);
        SharePreManager.getInstance().putValue(userTokenKey, success.appkey);
        SharePreManager.getInstance().putValue(userIdKey, success.userid);
        SharePreManager.getInstance().putValue(userNameKey, success.username);
        SharePreManager.getInstance().putValue(userEmailKey, success.email);
        SharePreManager.getInstance().putValue(userPhotoUrlKey, success.headerUrl);
        SharePreManager.getInstance().putValue(userStatusKey, success.status);
        SharePreManager.getInstance().putValue(isPassKey, success.ispass);
        SharePreManager.getInstance().commit();
    }

    public static void setAgreePrivacy() {
        SharePreManager.getInstance().putValue(privacyKey, true);
        commit();
    }

    public static void setCurrentHost(String host) {
        SharePreManager.getInstance().putValue(currentHostKey, host);
        SharePreManager.getInstance().commit();
    }

    public static void setPlayIndex(int index) {
        SharePreManager.getInstance().putValue(playIndexKey, index);
        commit();
    }

    public static void setRemindFixZan() {
        SharePreManager.getInstance().putValue(fixZanKey, true);
        commit();
    }

    public static void setUserStatus(int userStatus) {
        SharePreManager.getInstance().putValue(userStatusKey, userStatus);
        commit();
    }

    public static void updatePhotoUrl(String url) {
        SharePreManager.getInstance().putValue(userPhotoUrlKey, url);
        commit();
    }

    public static void updateUserInfo(UserInfoModel model) {
        SharePreManager.getInstance().putValue(userStatusKey, model.status);
        SharePreManager.getInstance().putValue(isPassKey, model.isPass);
        SharePreManager.getInstance().putValue(userNameKey, model.name);
        commit();
    }

    public static void updateUserName(String name) {
        SharePreManager.getInstance().putValue(userNameKey, name);
        commit();
    }

    private static void commit() {
        SharePreManager.getInstance().commit();
    }

    /**
     * Returns defHost only when nothing has been saved under the API host key, for example before
     * saveConfig has run.
     */
    public static String getApiHost(String defHost) {
        return SharePreManager.getInstance().getString(apiHostKey, defHost);
    }

    public static String getAppKey() {
        return SharePreManager.getInstance().getString(userTokenKey, "");
    }

    public static String getAppShareDescribe() {
        return SharePreManager.getInstance().getString(appShareDescribe, "");
    }

    public static String getAppShareTitle() {
        return SharePreManager.getInstance().getString(appShareTitle, "");
    }

    public static String getCurrentHost() {
        return SharePreManager.getInstance().getString(currentHostKey, "");
    }

    public static String getFeastDays() {
        return SharePreManager.getInstance().getString(feastDaysKey, "");
    }

    public static String getFeastTitle() {
        return SharePreManager.getInstance().getString(feastTitleKey, "");
    }

    /**
     * Defaults to true when the key is absent, unlike the other boolean getters here, which
     * default to false.
     */
    public static boolean getIsOpenCloud() {
        return SharePreManager.getInstance().getBoolean(isOpenCloudKey, true);
    }

    /**
     * Stored as an int; MainConfig.isPass treats any non-zero value as passed.
     */
    public static int getIsPass() {
        return SharePreManager.getInstance().getInt(isPassKey, 0);
    }

    public static boolean getIsShareRemind() {
        return SharePreManager.getInstance().getBoolean(isShareRemindKey, false);
    }

    public static String getLastFeastDate() {
        return SharePreManager.getInstance().getString(lastUpdateFeastKey, "");
    }

    /**
     * The date is stored as whatever string setLastShareRemind was given; no format is enforced
     * here.
     */
    public static String getLastShareRemind() {
        return SharePreManager.getInstance().getString(lastShareRemindDateKey, "");
    }

    public static boolean getLoginStatus() {
        return SharePreManager.getInstance().getBoolean(loginStatusKey, false);
    }

    /**
     * Defaults to 0 when no play index has been saved.
     */
    public static int getPlayIndex() {
        return SharePreManager.getInstance().getInt(playIndexKey, 0);
    }

    public static String getResourceHost(String defHost) {
        return SharePreManager.getInstance().getString(resourceHostKey, defHost);
    }

    public static String getShareHost() {
        return SharePreManager.getInstance().getString(shareHostKey, "");
    }

    public static int getShareLevel() {
        return SharePreManager.getInstance().getInt(shareLevelKey, 0);
    }

    public static String getSplashRemind() {
        return SharePreManager.getInstance().getString(splashRemindText, "");
    }

    public static String getSplashUrl() {
        return SharePreManager.getInstance().getString(splashImgUrl, "");
    }

    public static String getUserEmail() {
        return SharePreManager.getInstance().getString(userEmailKey, "");
    }

    public static String getUserId() {
        return SharePreManager.getInstance().getString(userIdKey, "");
    }

    public static String getUserName() {
        return SharePreManager.getInstance().getString(userNameKey, "");
    }

    public static String getUserPhotoUrl() {
        return SharePreManager.getInstance().getString(userPhotoUrlKey, "");
    }

    /**
     * Defaults to 0 when unset; MainConfig.getCloudStatus treats any value above 0 as cloud
     * access.
     */
    public static int getUserStatus() {
        return SharePreManager.getInstance().getInt(userStatusKey, 0);
    }

    public static boolean isAgreePrivacy() {
        return SharePreManager.getInstance().getBoolean(privacyKey, false);
    }

    public static boolean isRemindFixZan() {
        return SharePreManager.getInstance().getBoolean(fixZanKey, false);
    }

    public static void setLastShareRemind(String date) {
        SharePreManager.getInstance().putValue(lastShareRemindDateKey, date);
        commit();
    }

}
