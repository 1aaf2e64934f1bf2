/*
 * Serializable entry with an id, a name and an integer flag, all set together by its only
 * constructor.
 */
package com.lin.entity;

import java.io.Serializable;

public class TypeEntity implements Serializable {

    private static final long serialVersionUID = 2628434383356359725L;
    public String name;
    public int id;
    public int flag;

    public TypeEntity(int id, String name, int flag) {
        this.name = name;
        this.id = id;
        this.flag = flag;
    }

}
