/*
 * Lets a java.util.Timer task change its own next run time and repeat period by writing
 * TimerTask's private fields through reflection.
 */
package com.zallarix.util;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.TimerTask;

public abstract class FlexibleTimerTask extends TimerTask {

    /**
     * @param nextTime 下一次时间偏移
     */
    public void reSchedule(int nextTime) {
        // nextTime is added to the current epoch milliseconds, so it is in milliseconds. For
        // example, 5000 sets the next run 5 s from now and the period to 5000. The boolean results
        // are ignored.
        setDeclaredField(TimerTask.class, this, "nextExecutionTime", new Date().getTime()+nextTime);
        setDeclaredField(TimerTask.class, this, "period", nextTime);
    }

    /**
     * 设置实例变量的值
     */
    protected static boolean setDeclaredField(Class<?> clazz, Object adapter, String name, Object value) {
        Field declaredField;
        boolean bool = true;
        try {
            declaredField = clazz.getDeclaredField(name);
            declaredField.setAccessible(true);
            declaredField.set(adapter, value);
        } catch (Exception e) {
            e.printStackTrace();
            bool = false;
        }
        return bool;
    }
}
