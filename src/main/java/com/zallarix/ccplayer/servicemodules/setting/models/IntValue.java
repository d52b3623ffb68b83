/*
 * Mutable int event payload; value 2 makes SettingFragment close a non-home activity.
 */
package com.zallarix.ccplayer.servicemodules.setting.models;

public class IntValue {
    public int value ;
    public IntValue(int value) {
        this.value = value ;
    }
}
