/*
 * Wraps one string that the of factory sets and getText returns; a null passed in comes back as
 * null.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * 字符串盒子
 *
 */
public class StringHolder {
    private String text;

    public String getText() {
        return text;
    }

    public static StringHolder of(String text) {
        StringHolder holder = new StringHolder();
        holder.text = text;
        return holder;
    }
}
