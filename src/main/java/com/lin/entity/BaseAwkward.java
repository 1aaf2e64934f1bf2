/*
 * Serializable wrapper pairing a list of Awkward items with an integer result code.
 */
package com.lin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseAwkward implements Serializable {

    private static final long serialVersionUID = 8874846489257387299L;
    public ArrayList<Awkward> data;
    public int result;

}
