/*
 * create() returns a new instance on every call; the class has no state.
 */
package com.zallarix.ccplayer.servicemodules.setting.models;

public class SettingFactory {
    public static SettingFactory create() {
        return new SettingFactory();
    }
}
