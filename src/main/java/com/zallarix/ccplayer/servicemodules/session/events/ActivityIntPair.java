/*
 * Adds an int code and a weak Activity reference to BaseIntPair's left and right values; the of
 * factory fills all four fields in one call.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityIntPair extends BaseIntPair {
    protected int code;
    /**
     * Being weak, this reference does not keep the Activity alive, and get() returns null once the
     * Activity has been collected.
     */
    protected WeakReference<Activity> activity;

    public static ActivityIntPair of(int first, int second, int code, WeakReference<Activity> activity) {
        ActivityIntPair obj = new ActivityIntPair();
        obj.left = first;
        obj.right = second;
        obj.code = code;
        obj.activity = activity;
        return obj;
    }
}
