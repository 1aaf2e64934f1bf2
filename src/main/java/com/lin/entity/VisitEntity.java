/*
 * Serializable holder for a single integer field, unnum.
 */
package com.lin.entity;

import java.io.Serializable;

public class VisitEntity implements Serializable {

    private static final long serialVersionUID = 7351871296978187706L;

    public int unnum;
}
