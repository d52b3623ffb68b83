/*
 * Event carrying an int type and a PwFCWrapper; both are set only by the of factory and exposed
 * through read-only getters.
 */
package com.zallarix.ccplayer.servicemodules.comic.event;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;

public class ComicCommentEvent {
    private int type;

    private PwFCWrapper wrapper;

    public static ComicCommentEvent of(int type, PwFCWrapper wrapper){
        ComicCommentEvent event = new ComicCommentEvent();
        event.type = type;
        event.wrapper = wrapper;
        return event;
    }


    public int getType() {
        return type;
    }

    public PwFCWrapper getWrapper() {
        return wrapper;
    }
}
