package com.lin.data;

import java.io.Serializable;

/**
 * @brief 通用实体类
 * 1.当返回有信息跟实体数据时使用
 * data为JSON对象数据
 * 
 * 2.当返回有信息没有实体数据时使用
 * data为空数据
 */
public class BaseMsgEntity implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -3700604087186745751L;

	public BaseMsgEntity(int result, String msg, String data) {
		super();
		this.result = result;
		this.msg = msg;
		this.data = data;
	}

	/**
	 * data stays null with this constructor.
	 */
	public BaseMsgEntity(int result, String msg) {
		super();
		this.result = result;
		this.msg = msg;
	}

	public int result;
	public String msg;
	public String data;
	
	
}
