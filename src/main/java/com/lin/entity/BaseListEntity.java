/*
 * Generic serializable wrapper holding a result code, a message and a list of typed items.
 */
package com.lin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseListEntity<T> implements Serializable {
    private static final long serialVersionUID = 7204030281985542362L;

    public int result;
    public String msg;
    public ArrayList<T> data;
}
