/*
 * Serializable record held in an Awkward's comment list: ids, author name and icon, time and text.
 */
package com.lin.entity;

import java.io.Serializable;

public class Comment implements Serializable {

    private static final long serialVersionUID = -1088378244648204214L;
    public int id;
    public int awkwardId;
    public int userId;
    public String niceName;
    public String icon;
    public String time;
    public String content;

}
