package com.lin.entity;

import com.lin.utils.SettingType;

import java.io.Serializable;

/**
 * Field id holds a SettingType, not a number; nameId is the int.
 */
public class SetModel implements Serializable {

    private static final long serialVersionUID = 6101287547222202444L;
    public SettingType id;
    public int nameId;

    public SetModel(SettingType id, int nameId) {
        this.id = id;
        this.nameId = nameId;
    }

}
