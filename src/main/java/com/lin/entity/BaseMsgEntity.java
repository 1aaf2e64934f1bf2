/*
 * Serializable response holder with a result code, a message and the payload kept as a raw string.
 */
package com.lin.entity;

import java.io.Serializable;

/**
 * 后台返回的基类
 * @brief 通用实体类
 * 1.当返回有信息跟实体数据时使用
 * data为JSON对象数据
 * 
 * 2.当返回有信息没有实体数据时使用
 * data为空数据
 */
public class BaseMsgEntity implements Serializable {

    public BaseMsgEntity(int result, String msg, String data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    /**
     * Leaves data null; BaseRequestCallback instead passes null explicitly to the three-argument
     * form.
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
