/*
 * Event reporting that a post-bar plugin was deleted. It holds the plugin's string id and the
 * state before deletion, SUCCEEDED (1) or OTHERS (2).
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

public class EBPostBarPluginDeleted {

    /** 成功 */
    public static final int SUCCEEDED = 1;
    /** 已被删除 */
    public static final int OTHERS = 2;

    public String getId() {
        return mId;
    }

    public int getStateBefore() {
        return stateBefore;
    }

    private String mId;
    private int stateBefore;

    public static EBPostBarPluginDeleted getInstance(String id, @State int stateBefore) {
        EBPostBarPluginDeleted pluginDelete = new EBPostBarPluginDeleted();
        pluginDelete.mId = id;
        pluginDelete.stateBefore = stateBefore;
        return pluginDelete;
    }

    /**
     * Marker annotation with no members, applied to the stateBefore parameter of getInstance.
     */
    public @interface State {
    }
}
