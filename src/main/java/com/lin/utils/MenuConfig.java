package com.lin.utils;

import android.content.Context;
import android.content.res.Resources;

import com.lin.app.MApplication;
import com.lin.entity.SetModel;
import com.lin.entity.TypeBaseEntity;
import com.lin.entity.TypeEntity;
import com.lin.social.ApiHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds the menu groups and the settings list from string resources. Every call returns new
 * lists, so a caller can change them without affecting later calls.
 */
public final class MenuConfig {
    public static int maxTextLength = 0;
    public static Set<String> nameSet = new HashSet();

    /**
     * Children keep insertion order. This group passes -2 as the last TypeEntity argument, while
     * the other two groups pass -1.
     */
    public static TypeBaseEntity buildGroupOne(Context context) {
        Resources resources = context.getResources();
        ArrayList<TypeEntity> children = new ArrayList<>();
        children.add(new TypeEntity(1, resources.getString(2131034148), -2));
        children.add(new TypeEntity(3, resources.getString(2131034150), -2));
        children.add(new TypeEntity(9, resources.getString(2131034157), -2));
        children.add(new TypeEntity(10, resources.getString(2131034158), -2));
        return new TypeBaseEntity(resources.getString(2131034172), children);
    }

    public static TypeBaseEntity buildGroupTwo(Context context) {
        Resources resources = context.getResources();
        ArrayList<TypeEntity> children = new ArrayList<>();
        children.add(new TypeEntity(2, resources.getString(2131034149), -1));
        children.add(new TypeEntity(4, resources.getString(2131034151), -1));
        children.add(new TypeEntity(21, resources.getString(2131034155), -1));
        children.add(new TypeEntity(6, resources.getString(2131034153), -1));
        children.add(new TypeEntity(7, resources.getString(2131034156), -1));
        children.add(new TypeEntity(8, resources.getString(2131034154), -1));
        children.add(new TypeEntity(15, resources.getString(2131034163), -1));
        children.add(new TypeEntity(16, resources.getString(2131034164), -1));
        return new TypeBaseEntity(resources.getString(2131034170), children);
    }

    public static TypeBaseEntity buildGroupThree(Context context) {
        Resources resources = context.getResources();
        ArrayList<TypeEntity> children = new ArrayList<>();
        children.add(new TypeEntity(17, resources.getString(2131034165), -1));
        children.add(new TypeEntity(18, resources.getString(2131034166), -1));
        children.add(new TypeEntity(19, resources.getString(2131034167), -1));
        children.add(new TypeEntity(20, resources.getString(2131034168), -1));
        children.add(new TypeEntity(11, resources.getString(2131034159), -1));
        children.add(new TypeEntity(13, resources.getString(2131034160), -1));
        children.add(new TypeEntity(12, resources.getString(2131034161), -1));
        children.add(new TypeEntity(14, resources.getString(2131034162), -1));
        return new TypeBaseEntity(resources.getString(2131034171), children);
    }

    /**
     * THEME has no entry here, and the order of the adds is the order of the list.
     */
    public static ArrayList<SetModel> buildSetModels() {
        ArrayList<SetModel> models = new ArrayList<>();
        models.add(new SetModel(SettingType.MARKET, 2131034173));
        models.add(new SetModel(SettingType.SETTING, 2131034175));
        models.add(new SetModel(SettingType.REBACK, 2131034176));
        models.add(new SetModel(SettingType.HELP, 2131034177));
        models.add(new SetModel(SettingType.UPDATE, 2131034178));
        return models;
    }

    /**
     * Values of 10 or less are never kept: each call asks ApiHelper.getMaxNumValue() again until it
     * returns more than 10. For example, 5 is returned and fetched again next time, 300 is cached
     * for the process, and 1500 becomes Integer.MAX_VALUE. There is no locking, so two threads may
     * both fetch.
     */
    public static int getMaxTextLength() {
        if (maxTextLength <= 10) {
            maxTextLength = ApiHelper.getMaxNumValue(MApplication.getInstance().getResources());
            // values above 1000 are treated as unlimited
            if (maxTextLength > 1000) {
                maxTextLength = Integer.MAX_VALUE;
            }
        }
        return maxTextLength;
    }
}
