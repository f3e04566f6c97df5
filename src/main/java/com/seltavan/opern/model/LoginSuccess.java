package com.seltavan.opern.model;

/**
 * Answer of action=login, saved by MainConfig.saveUserInfo.
 */
public class LoginSuccess {
    public String appkey;
    public String userid;
    public String username;
    public String email;
    public String headerUrl;
    public int status;
    public int ispass;
}
