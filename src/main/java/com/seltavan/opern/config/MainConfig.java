/*
 * Holds app-wide constants and one MainConfig instance that mirrors the user's login data and part
 * of the server config in memory. The instance loads them from LocalValue when it is constructed.
 * Getters for the hosts, font size, background index, zan status and databases fill their field on
 * first use and then keep it, while the setters update the field and write through to LocalValue
 * or SharePreManager. A global refresh flag plus a per-key map lets each screen key see one
 * pending refresh after login or logout until it marks itself refreshed.
 */
package com.seltavan.opern.config;

import android.text.TextUtils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.LiteOrmConfig;
import com.seltavan.opern.model.CalendarDayModel;
import com.seltavan.opern.model.ConfigResponse;
import com.seltavan.opern.model.LoginSuccess;
import com.seltavan.opern.model.UserInfoModel;
import com.seltavan.opern.tools.Apps;
import com.seltavan.opern.tools.basic.RSA;
import com.seltavan.opern.tools.basic.SharePreManager;
import com.seltavan.opern.tools.basic.TimeUtil;
import com.seltavan.opern.utils.MusicKey;
import com.seltavan.opern.utils.MusicUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MainConfig {
    public static int version = 5;
    public static String channel = "opern";
    public static boolean isOfficial = false;
    /**
     * When set, the LiteOrm instances run in debug mode and LocalValue.getFeastWords appends its
     * update counter.
     */
    public static boolean isdebug;
    /**
     * When set, getHost and getWebHost use debugApiHost instead of the stored or MusicKey host.
     */
    public static boolean isDebugHost;
    public static boolean isHuaWei = false;
    public static final String wxAppId = "YOUR_WX_APP_ID";
    public static final String apiPath = "/google/api";
    public static final String debugApiHost = "http://debug-api.example";
    private static String apiUrl;
    public static final String bibleDbName = "bible.db";
    public static final String dbName = "songs.db";
    public static final int dbVersion = 12;
    public static String IMG_SMALL = "img_100";
    public static String IMG_BIG = "img_400";
    public static String SUPPORT_IMG_PATH = "ad/support_header.png";
    public static String SONG_DOCUMENT = "sdcard/shengge/songs";
    private String tradeNo;
    private CalendarDayModel dayModel;
    public static int maxCacheCount = 20;
    public static String HTTP_TAG = "response";
    public static int cloudError = 4013;
    public static int DEFAULT_FONT_SIZE = 50;
    public static long sendTime = 60*1000;

    private static final String TAG = "MainConfig";
    private String resourceHost;
    /**
     * The holder class creates the instance when getInstance first touches it. Because the
     * constructor reads LocalValue, SharePreManager must be usable before that first call.
     */
    public static class MainConfigUtils {
        private static MainConfig config = new MainConfig();

        private MainConfigUtils() {}
    }

    public static String getChannel() {
        if (isOfficial) {
            return "opern_qr";
        }
        return channel;
    }

    public static String getHost() {
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = isDebugHost? debugApiHost : new MusicKey().getHost(Apps.getContext());
            apiUrl = apiUrl + apiPath;
        }
        return apiUrl;
    }

    /**
     * Builds "uid=<id>&appkey=<key>&time=<seconds>" and encrypts it with the RSA public key; a
     * clock of 1234567 ms gives time=1234. After setLogout the id and key fields are null, so the
     * text then contains "uid=null&appkey=null".
     */
    public static String getKey() {
        String keystr = "";
        keystr += "uid=" + MainConfig.getInstance().userId;
        keystr += "&appkey=" +MainConfig.getInstance().userkey;
        keystr += "&time=" +System.currentTimeMillis()/1000;
        String str = RSA.encryptByPublic(keystr);
        return str;
    }

    /**
     * Falls back to the fixed resource URL when nothing is stored. initConfig overwrites the cache
     * directly, so a later config reply takes effect without a reload.
     */
    public String getResourceHost() {
        if (TextUtils.isEmpty(resourceHost)) {
            resourceHost =  LocalValue.getResourceHost("https://resource.example");
        }
        return resourceHost;
    }

    /**
     * If the stored share host is empty, the field stays empty and storage is read again on every
     * call.
     */
    public String getShareHost() {
        if (TextUtils.isEmpty(shareHost)) {
            shareHost = LocalValue.getShareHost();
        }
        return shareHost;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getChooseDateStr() {
        return chooseDateStr;
    }

    /**
     * True when the server config opened cloud access or the user status is positive; for example,
     * isOpenCloud false with status 2 still gives true.
     */
    public boolean getCloudStatus() {
        return  isOpenCloud || userStatus > 0;
    }

    public CalendarDayModel getDayModel() {
        return dayModel;
    }

    public void setChooseDateStr(String chooseDateStr) {
        this.chooseDateStr = chooseDateStr;
    }

    public void setPlaylistRefresh(boolean playlistRefresh) {
        isPlaylistRefresh = playlistRefresh;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public boolean isPlaylistRefresh() {
        return isPlaylistRefresh;
    }

    /**
     * Several fields use sentinels to mean "not loaded yet": backposition -1, fontSize 0,
     * zanStatus 0 and todayDateStr null.
     */
    private boolean isInitHost = false;
    public boolean loginStatus;
    private String RSA_PUBLIC;
    private int getRsaTries = 0;
    private int getRsaMaxTries = 4;
    private int fontSize = 0;
    private int backposition = -1;
    private int zanStatus = 0;
    private String todayDateStr = null;
    private String chooseDateStr = null;
    private boolean isNeedRefresh = false;
    private boolean isPlaylistRefresh = false;
    private LiteOrm liteOrm, bibleLiteOrm;
    private String userkey, userId, userName;
    private String email;
    private String photoUrl;
    private String webHost;
    private String shareHost;
    private int userStatus;
    private boolean isOpenCloud;
    private int isPass;
    private Map<String, Boolean> homeRefreshStatus;

    /**
     * Copies the persisted login state into memory, so isLogin and the user getters work without
     * touching storage; the refresh map starts empty.
     */
    private MainConfig() {
        loginStatus = LocalValue.getLoginStatus();
        userkey = LocalValue.getAppKey();
        userId = LocalValue.getUserId();
        userName = LocalValue.getUserName();
        email = LocalValue.getUserEmail();
        photoUrl = LocalValue.getUserPhotoUrl();
        userStatus = LocalValue.getUserStatus();
        isOpenCloud = LocalValue.getIsOpenCloud();
        isPass = LocalValue.getIsPass();
        homeRefreshStatus = new HashMap<>();
    }

    public static MainConfig getInstance() {
        return MainConfigUtils.config;
    }

    /**
     * A negative value means not yet read; if the stored index is itself negative, storage is read
     * again on each call.
     */
    public int getBackposition() {
        if(backposition < 0) {
            backposition = SharePreManager.getInstance().getBibleBgIndex();
        }
        return backposition;
    }

    /**
     * Opens the bible database at the path from MusicUtils, using the same schema version as the
     * songs database and no upgrade listener.
     */
    public LiteOrm getBibleLiteOrm() {
        if(bibleLiteOrm == null) {
            LiteOrmConfig config = new LiteOrmConfig(Apps.getContext(), MusicUtils.getBibleDbPath());
            config.dbVersion = dbVersion;
            config.upgradeListener = null;
            bibleLiteOrm = LiteOrm.newInstance(config);
            bibleLiteOrm.setDebugMode(isdebug);
        }
        return bibleLiteOrm;
    }

    /**
     * A font size of 0 means not yet read, so a stored size of 0 causes a storage read on every
     * call.
     */
    public int getFontSize() {
        if(fontSize != 0) return fontSize;
        fontSize = SharePreManager.getInstance().getFontSize();
        return fontSize;
    }

    public LiteOrm getLiteOrm() {
        if(liteOrm == null) {
            LiteOrmConfig config = new LiteOrmConfig(Apps.getContext(), dbName);
            config.dbVersion = dbVersion;
            config.upgradeListener = null;
            liteOrm = LiteOrm.newInstance(config);
            liteOrm.setDebugMode(isdebug);
        }
        return liteOrm;
    }

    /**
     * Returns true only while a refresh is pending and this key has not marked itself done. For
     * example, after login "home" gives true, after setRefreshed("home") it gives false, and
     * setNeedRefresh makes it true again.
     */
    public boolean getRefreshStatus(String key) {
        if (homeRefreshStatus == null) {
            return isNeedRefresh;
        }
        Boolean status = homeRefreshStatus.get(key);
        return isNeedRefresh && (status == null || !status);
    }

    /**
     * The try counter spans the object's whole life. A first call with an empty key recurses until
     * the counter reaches 4 and then returns the empty value; any later call makes one fetch and
     * no retries.
     */
    public String getRsa() {
        getRsaTries++;
        if(TextUtils.isEmpty(RSA_PUBLIC)) {
            RSA_PUBLIC = new MusicKey().getRsaKey(Apps.getContext());
        }
        if(TextUtils.isEmpty(RSA_PUBLIC) && getRsaTries < getRsaMaxTries) {
            return getRsa();
        }
        return RSA_PUBLIC;
    }

    /**
     * Taken from TimeUtil.getToday on first use and kept for the life of the instance.
     */
    public String getTodayDate() {
        if (todayDateStr == null) {
            todayDateStr = TimeUtil.getToday();
        }
        return todayDateStr;
    }

    public String getWebHost() {
        if (TextUtils.isEmpty(webHost)) {
            if (isDebugHost) {
                webHost = debugApiHost;
            } else {
                webHost = SharePreManager.getInstance().getWebHost();
            }
        }
        return webHost;
    }

    /**
     * A status of 0 means not yet read; every value other than 1 counts as enabled, so 2 gives
     * true and 1 gives false.
     */
    public boolean getZanStatus() {
        if (zanStatus == 0) {
            zanStatus = SharePreManager.getInstance().getZanStatus();
        }
        return zanStatus != 1;
    }

    public boolean isInitHost() {
        return isInitHost;
    }

    public boolean isLogin() {
        return loginStatus;
    }

    public boolean isOpenCloud() {
        return isOpenCloud;
    }

    public boolean isPass() {
        return isPass != 0;
    }

    /**
     * Called from LocalValue.saveConfig after the commit, this fills the caches the lazy getters
     * check; an empty webHost here makes getWebHost read storage again.
     */
    public void initConfig(ConfigResponse response) {
        webHost = response.webHost;
        zanStatus = response.zanstatus;
        resourceHost = response.resourceHost;
        isOpenCloud = response.isOpenCloud;
    }

    /**
     * Memory is updated before persisting. The refresh flag is raised, but the per-key map is not
     * reset here, unlike in setLogout.
     */
    public void saveUserInfo(boolean status, LoginSuccess user) {
        loginStatus = status;
        userkey = user.appkey;
        userId = user.userid;
        userName = user.username;
        email = user.email;
        photoUrl = user.headerUrl;
        isNeedRefresh = true;
        isPass = user.ispass;
        userStatus = user.status;
        LocalValue.saveUserInfo(status, user);
    }

    /**
     * Caches the value and commits it at once, so getBackposition does not need to read storage
     * afterwards.
     */
    public void setBackposition(int backposition) {
        this.backposition = backposition;
        SharePreManager.getInstance().setBibleBgIndex(backposition);
        SharePreManager.getInstance().commit();
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        SharePreManager.getInstance().setFontSize(fontSize);
        SharePreManager.getInstance().commit();
    }

    public void setInitHost(boolean initHost) {
        isInitHost = initHost;
    }

    /**
     * In memory the user fields become null, while storage gets empty strings. The pass flag and
     * cloud flag stay as they were. setNeedRefresh then marks every known key as unrefreshed.
     */
    public void setLogout() {
        userkey =  userName =  userId = email = photoUrl = null;
        loginStatus = false;
        isNeedRefresh = true;
        userStatus = 0;
        LocalValue.clearUserInfo();
        setNeedRefresh();
    }

    /**
     * Replacing values for keys that already exist is not a structural change to the HashMap, so
     * the loop can write while iterating over the key set.
     */
    public void setNeedRefresh() {
        isNeedRefresh = true;
        Set<String> keys = homeRefreshStatus.keySet();
        for (String key : keys) {
            homeRefreshStatus.put(key, false);
        }
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
        LocalValue.updatePhotoUrl(photoUrl);
    }

    /**
     * Creates the map if it is missing; a key seen for the first time is added as refreshed.
     */
    public void setRefreshed(String key) {
        if (homeRefreshStatus == null) {
            homeRefreshStatus = new HashMap<>();
        }
        homeRefreshStatus.put(key, true);
    }

    public void setUserName(String username) {
        userName = username;
        LocalValue.updateUserName(username);
    }
    public void setUserStatus(int status) {
        userStatus = status;
        LocalValue.setUserStatus(status);
    }

    public void updateUserInfo(UserInfoModel model) {
        userStatus = model.status;
        isPass = model.isPass;
        userName = model.name;
        LocalValue.updateUserInfo(model);
    }

    public void setDayModel(CalendarDayModel dayModel) {
        this.dayModel = dayModel;
    }
}
