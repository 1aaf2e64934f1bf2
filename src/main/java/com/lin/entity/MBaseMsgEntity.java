/*
 * A serializable server reply made of a result code, a message and a payload of type T.
 */
package com.lin.entity;

import java.io.Serializable;

/**
 * Server reply whose data is an object of type T.
 */
public class MBaseMsgEntity<T> implements Serializable {
	private static final long serialVersionUID = 3811942806135092712L;

	public int result;
	public String msg;
	public T data;

	/**
	 * Loaders pass the server msg as data too, so data takes any object.
	 */
	@SuppressWarnings("unchecked")
	public MBaseMsgEntity(int result, String msg, Object data) {
		this.result = result;
		this.msg = msg;
		// The cast is unchecked, so a payload of the wrong type fails only where data is later
		// read as T.
		this.data = (T) data;
	}
}
