/*
 * Serializable user record with login credentials, profile text, counters, images, a friend marker
 * and string user and session ids.
 */
package com.lin.entity;

import java.io.Serializable;

/**
 * 用户实体
 */
public class User implements Serializable {

    public String loginName;
    public String pwd;
    public String niceName;
    public String icon;
    public String registTime;
    public String say;
    public int pnum;
    public int id;
    public int anum;
    public int age;
    public String address;
    public int num;
    public String micon;
    public String sex;

    public int isFriend;// 是否是好友

    /**
     * A string, separate from the integer id field, matching the CookieData pair.
     */
    public String userId;

    public String sessionId;

    private static final long serialVersionUID = 5060969363379889329L;

}
