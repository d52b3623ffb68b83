/*
 * Holds an int code and a boolean flag, set once by the static of() factory and read only through
 * getters.
 */
package com.zallarix.ccplayer.base;

public class ValueFlagPair {
    private boolean enabled;
    private int code;

    public static ValueFlagPair of(int code, boolean enabled) {
        ValueFlagPair pair = new ValueFlagPair();
        pair.code = code;
        pair.enabled = enabled;
        return pair;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
