/*
 * Carries a single boolean, fixed at creation by the of factory and read through isFlag; it has no
 * setter.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * 布尔值的盒子
 *
 */
public class BoolHolder {
    private boolean flag;

    public static BoolHolder of(boolean value) {
        BoolHolder obj = new BoolHolder();
        obj.flag = value;
        return obj;
    }

    public boolean isFlag() {
        return flag;
    }
}
