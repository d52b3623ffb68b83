/*
 * Carries a tag id and a load phase for the EventBus: the classify fragment posts type 1 when a
 * pull-refresh starts and type 2 when data arrives.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.event;

public class HeroEvent {

    /**
     * 对应HeroTag
     */
    public int tagId;

    /**
     * 标记事件类型  1:开始加载  2：加载完毕
     */
    public int type;

    public HeroEvent(int tagId,int type){
        this.tagId=tagId;
        this.type=type;
    }
    public static HeroEvent create(int tagId,int type){
        return new HeroEvent(tagId,type);
    }
}
