/*
 * Collects profile fields to change as key-value pairs through chained params calls, and
 * getUpdateInfos hands back the live map.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import android.support.v4.util.ArrayMap;

public class UserInfoModify {
    private ArrayMap<String, String> mUpdateInfos;

    public UserInfoModify() {
        mUpdateInfos = new ArrayMap<String, String>(2);
    }

    public UserInfoModify params(String key, String value) {
        // A repeated key overwrites the earlier value; the initial capacity of 2 grows as needed.
        mUpdateInfos.put(key, value);
        return this;
    }

    public ArrayMap<String, String> getUpdateInfos(){
        return mUpdateInfos;
    }

    public static UserInfoModify createInstance() {
        return new UserInfoModify();
    }
}
