/*
 * Wraps one private SharedPreferences file, named by the caller's tag, with typed getters and
 * setters. The getters fall back to fixed defaults, and every setter writes its single key through
 * its own editor.
 */
package com.zallarix.ccplayer.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private SharedPreferences prefs; // 共享变量

    public PrefsStore(Context context, String tag) {
        prefs = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * A missing key reads as -1, so a stored -1 cannot be told apart from no value. getLong
     * behaves the same way.
     */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk asynchronously. Several puts
     * each commit separately rather than as one batch.
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

}
