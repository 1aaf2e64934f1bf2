/*
 * Names the settings entries; MenuConfig.buildSetModels uses every value except THEME.
 */
package com.lin.utils;

public enum SettingType {
    MARKET,
    THEME,
    SETTING,
    REBACK,
    HELP,
    UPDATE;
}
