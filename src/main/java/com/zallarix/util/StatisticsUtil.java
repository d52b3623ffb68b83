package com.zallarix.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events and page times, handed to the analytics agent.
 */
public class StatisticsUtil {

    public static final String TAG = "StatisticsUtil";

    /** Page names of the trends tab's pages (newest, hot), by tab index. */
    public static final String[] TAB_TITLES = {"trends_newest", "trends_hot"};

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** An event with labels (label1, label2, ...) and a number such as a count or a time. */
    public static void onEventValue(Context context, String eventId, int value, String... labels) {
        MobclickAgent.onEventValue(context, eventId, toMap(labels), value);
    }

    public static void onEventWithValues(Context context, String eventId, String[] labels) {
        MobclickAgent.onEvent(context, eventId, toMap(labels));
    }

    private static Map<String, String> toMap(String[] labels) {
        Map<String, String> map = new HashMap<>();
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                // Keys count from 1: {"a", "b"} gives label1=a and label2=b. Null labels give an
                // empty map.
                map.put("label" + (i + 1), labels[i]);
            }
        }
        return map;
    }

    public static void startActivityPage(Activity activity, String title) {
        // An activity records both page time and session time. The fragment methods record only
        // the page time and leave the session to their activity.
        MobclickAgent.onPageStart(title);
        MobclickAgent.onResume(activity);
    }

    public static void endActivityPage(Activity activity, String title) {
        MobclickAgent.onPageEnd(title);
        MobclickAgent.onPause(activity);
    }

    public static void startFragmentPage(Fragment fragment, String title) {
        MobclickAgent.onPageStart(title);
    }

    public static void endFragmentPage(Fragment fragment, String title) {
        MobclickAgent.onPageEnd(title);
    }
}
