package com.lin.entity;

import java.io.Serializable;

/**
 * 后台返回的基类
 */
public class BaseMsgEntity implements Serializable {

    public BaseMsgEntity(int result, String msg, String data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Leaves data null, for replies that carry only a status code and a message.
     */
    public BaseMsgEntity(int result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    private static final long serialVersionUID = -3700604087186745751L;
    public int result;// 状态
    public String msg;
    public String data;

}
