package com.lin.entity;

import com.lin.utils.MenuItem2;

import java.io.Serializable;

/**
 * Field id holds a MenuItem2, not a number; nameId is the int.
 */
public class SetModel implements Serializable {

    private static final long serialVersionUID = 6101287547222202444L;
    public MenuItem2 id;
    public int nameId;

    public SetModel(MenuItem2 id, int nameId) {
        this.id = id;
        this.nameId = nameId;
    }

}
