/*
 * Serializable pair of a time string and an integer num field.
 */
package com.lin.entity;

import java.io.Serializable;

public class DateEntity implements Serializable {

    private static final long serialVersionUID = -1185950497884701907L;
    public String time;
    public int num;
}
