/*
 * Serializable data holder for one item: author details, counters, text and image fields, its
 * attached Comment list, a share URL and two flags.
 */
package com.lin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Awkward implements Serializable {

    private static final long serialVersionUID = -4215203622839074856L;
    public int id;
    public int userId;
    public String niceName;
    public String time;
    public int up;
    public int visit;
    public int count;
    public String content;
    public String icon;
    public String micon;
    public String say;
    public int swidth;
    public int sheight;
    public String sicon;
    public ArrayList<Comment> comments;
    public String shareUrl;
    /**
     * Both flags start out true on every new instance.
     */
    public boolean isSave = true;// 是否可以保存
    public boolean isClose = true;

}
