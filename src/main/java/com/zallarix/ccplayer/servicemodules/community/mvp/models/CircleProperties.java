/*
 * Integer constants for community ids, classification and community type; several pairs share the
 * values 1 and 2.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

/**
 * 社区相关常量
 */

public class CircleProperties {
    public static final int ID_ALL = 1;
    public static final int ID_MY_FOLLOWS = 2;
    public static final int CLASSIFY_ALL = 1;
    public static final int CLASSIFY_MY_FOLLOWS = 2;
    public final static int COMMUNITY_TYPE_MINE = 1;
    /**
     * 推荐
     */
    public final static int COMMUNITY_TYPE_RECOMMEND = 2;

    /**
     * Distinct from the other constants only by name; its value also equals 1.
     */
    public static final int BASE = 1;
}
