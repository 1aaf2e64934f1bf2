/*
 * Category name plus a list of TypeEntity items, extending BaseListEntity.
 */
package com.lin.entity;

import java.util.ArrayList;

public class TypeBaseEntity extends BaseListEntity<TypeEntity> {

    private static final long serialVersionUID = -6568098096908657981L;

    public TypeBaseEntity(String categoryName, ArrayList<TypeEntity> data) {
        this.categoryName = categoryName;
        this.data = data;
    }

    /**
     * Shadows the inherited field of the same name; the constructor fills this one.
     */
    public ArrayList<TypeEntity> data;
    public String categoryName;


}
