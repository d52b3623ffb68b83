/*
 * Type-and-label pair; of() sets both fields without any validation.
 */
package com.zallarix.ccplayer.servicemodules.setting.models;

public class SettingItem {
    public int type ;
    public String label ;
    public static SettingItem of(int type , String label) {
        SettingItem item = new SettingItem();
        item.type = type ;
        item.label = label ;
        return item;
    }
}
