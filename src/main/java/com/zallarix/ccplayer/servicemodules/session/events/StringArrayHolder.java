/*
 * Holds a string array, and getItems returns the stored array reference itself rather than a copy.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * 字符串数组
 *
 */

public class StringArrayHolder {
    private String[] items;

    public String[] getItems() {
        return items;
    }
}
