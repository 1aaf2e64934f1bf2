/*
 * Builds menu data: three groups of TypeEntity items, each wrapped with a localized title in a
 * TypeBaseEntity, plus a list of settings entries as SetModel. Each builder reads its labels from
 * the given Context's resources and builds new lists on every call. A text-length limit fetched
 * through ApiHelper is cached in a static field shared across the process.
 */
package com.lin.utils;

import android.content.Context;
import android.content.res.Resources;

import com.lin.R;
import com.lin.app.MApplication;
import com.lin.entity.SetModel;
import com.lin.entity.TypeBaseEntity;
import com.lin.entity.TypeEntity;
import com.lin.social.ApiHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class MenuConfig {
    /**
     * Starts at 0, which lies in the refetch range of getMaxTextLength, so the first call always
     * fetches.
     */
    public static int maxTextLength = 0;
    public static Set<String> nameSet = new HashSet();

    /**
     * An item's first argument is a numeric code, not a position; the order of adds (1, 3, 9, 10)
     * sets the list order, and each item carries its code along. This group passes -2 as the third
     * argument, where the other two groups pass -1.
     */
    public static TypeBaseEntity buildGroupOne(Context context) {
        Resources resources = context.getResources();
        ArrayList<TypeEntity> children = new ArrayList<>();
        children.add(new TypeEntity(1, resources.getString(R.string.type_date), -2));
        children.add(new TypeEntity(3, resources.getString(R.string.type_image), -2));
        children.add(new TypeEntity(9, resources.getString(R.string.type_searchuser), -2));
        children.add(new TypeEntity(10, resources.getString(R.string.type_search), -2));
        return new TypeBaseEntity(resources.getString(R.string.type_category_other), children);
    }

    /**
     * List order is independent of the codes; for example, 21 sits between 4 and 6, so moving
     * lines changes where an item appears but not the code it carries.
     */
    public static TypeBaseEntity buildGroupTwo(Context context) {
        Resources resources = context.getResources();
        ArrayList<TypeEntity> children = new ArrayList<>();
        children.add(new TypeEntity(2, resources.getString(R.string.type_random), -1));
        children.add(new TypeEntity(4, resources.getString(R.string.type_sort48), -1));
        children.add(new TypeEntity(21, resources.getString(R.string.type_news), -1));
        children.add(new TypeEntity(6, resources.getString(R.string.type_sorthmonthe), -1));
        children.add(new TypeEntity(7, resources.getString(R.string.type_sortall), -1));
        children.add(new TypeEntity(8, resources.getString(R.string.type_sortpublish), -1));
        children.add(new TypeEntity(15, resources.getString(R.string.type_user_last), -1));
        children.add(new TypeEntity(16, resources.getString(R.string.type_user_save), -1));
        return new TypeBaseEntity(resources.getString(R.string.type_category_soft), children);
    }

    /**
     * Across the three groups, each code from 1 to 21 except 5 appears exactly once, so no code is
     * shared between groups.
     */
    public static TypeBaseEntity buildGroupThree(Context context) {
        Resources resources = context.getResources();
        ArrayList<TypeEntity> children = new ArrayList<>();
        children.add(new TypeEntity(17, resources.getString(R.string.type_user_fensi), -1));
        children.add(new TypeEntity(18, resources.getString(R.string.type_user_attention), -1));
        children.add(new TypeEntity(19, resources.getString(R.string.type_message), -1));
        children.add(new TypeEntity(20, resources.getString(R.string.type_friend), -1));
        children.add(new TypeEntity(11, resources.getString(R.string.type_save_native), -1));
        children.add(new TypeEntity(13, resources.getString(R.string.type_save_web), -1));
        children.add(new TypeEntity(12, resources.getString(R.string.type_my_pub), -1));
        children.add(new TypeEntity(14, resources.getString(R.string.type_my_comment), -1));
        return new TypeBaseEntity(resources.getString(R.string.type_category_self), children);
    }

    /**
     * Adds five of the six SettingType values, leaving out THEME, and returns them in the order
     * they are added.
     */
    public static ArrayList<SetModel> buildSetModels() {
        ArrayList<SetModel> models = new ArrayList<>();
        models.add(new SetModel(SettingType.MARKET, R.string.setting_market));
        models.add(new SetModel(SettingType.SETTING, R.string.setting_setting));
        models.add(new SetModel(SettingType.REBACK, R.string.setting_reback));
        models.add(new SetModel(SettingType.HELP, R.string.setting_help));
        models.add(new SetModel(SettingType.UPDATE, R.string.setting_update));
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
            // Resources come from the application singleton, not from a passed Context, so
            // MApplication.getInstance() must already return an instance when this first runs.
            maxTextLength = ApiHelper.getMaxNumValue(MApplication.getInstance().getResources());
            // values above 1000 are treated as unlimited
            if (maxTextLength > 1000) {
                maxTextLength = Integer.MAX_VALUE;
            }
        }
        return maxTextLength;
    }
}
