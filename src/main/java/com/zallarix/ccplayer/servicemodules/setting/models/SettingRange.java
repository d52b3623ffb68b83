/*
 * Holds an int minimum and maximum; nothing checks that min <= max.
 */
package com.zallarix.ccplayer.servicemodules.setting.models;

public class SettingRange {
    public int min ;
    public int max ;
}
