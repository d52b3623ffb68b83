/*
 * Carries a single string, fixed at creation by the of factory and readable through getText.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class StringValue {
    private String text;

    public String getText() {
        return text;
    }

    public static StringValue of(String value) {
        StringValue obj = new StringValue();
        obj.text = value;
        return obj;
    }
}
