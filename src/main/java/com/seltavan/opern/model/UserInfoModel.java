/*
 * Holds status, isPass and name as plain public fields.
 */
package com.seltavan.opern.model;

public class UserInfoModel {
    public int status;
    public int isPass;
    public String name;
}
