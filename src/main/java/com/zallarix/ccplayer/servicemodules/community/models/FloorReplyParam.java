/*
 * Bundles the values for handling a reply on a post floor: a hit string, an action code, the floor
 * pid, the Recommend item and its position.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

/**
 * 楼层回复处理
 * 
 * 
 */
public class FloorReplyParam {
    public String hit;
    public int action;
    public int pId;
    public Recommend mHandlePostReply;
    public int handlePosition;

    public FloorReplyParam(String hit, int action, int pId, Recommend r, int handlePositon) {
        this.hit = hit;
        this.action = action;
        this.pId = pId;
        this.mHandlePostReply = r;
        this.handlePosition = handlePositon;
    }

}
