/*
 * Serializable wrapper holding a size count alongside a list of Comment objects.
 */
package com.lin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentBaseEntity implements Serializable {


    private static final long serialVersionUID = -7097692607770660440L;
    public int size;
    public ArrayList<Comment> data;

}
