/*
 * Holds three public, mutable boolean switches, all true by default, read directly as static
 * fields.
 */
package com.zallarix.ccplayer.cache;

/**
 * @ClassName: FeatureFlags
 * @Description: 控制特定的功能开启和关闭
 */
public class FeatureFlags {

    public FeatureFlags() {

    }

    public static boolean FLAG_ONE = true;
    public static boolean FLAG_TWO = true;
    public static boolean FLAG_THREE = true;

}
