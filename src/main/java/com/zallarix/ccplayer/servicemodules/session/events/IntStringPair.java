/*
 * Adds a text label to IntBase's int; the of factory writes the inherited protected value field
 * directly and then sets the label.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class IntStringPair extends IntBase {
    private String label;

    public String getLabel() {
        return label;
    }

    public static IntStringPair of(int value, String text) {
        IntStringPair obj = new IntStringPair();
        obj.value = value;
        obj.label = text;
        return obj;
    }
}
