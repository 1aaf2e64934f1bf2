/*
 * Serializable profile record whose fields are all strings, user id and sex included: icons, name,
 * say text and address.
 */
package com.lin.entity;

import java.io.Serializable;

public class Friend implements Serializable {

    private static final long serialVersionUID = -2844825497714398947L;
    public String userId;
    public String micon;
    public String icon;
    public String niceName;
    public String say;
    public String address;
    public String sex;

}
