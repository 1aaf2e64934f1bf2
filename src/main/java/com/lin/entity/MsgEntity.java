/*
 * Serializable record of one message holding ids, fname, icon, say and addtime strings, content
 * text and integer flag and state fields.
 */
package com.lin.entity;

import java.io.Serializable;

public class MsgEntity implements Serializable {

    private static final long serialVersionUID = 8953350323847868418L;
    public int id;

    public String fname;
    public int friendId;
    public String icon;
    public String say;
    public String addtime;
    public int flag;
    public String content;
    public int state;

}
