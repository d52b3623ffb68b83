/*
 * Event carrying a favor change's PwFCWrapper; ComicDetailActivity posts it and applies received
 * ones whose target id matches its comic.
 */
package com.zallarix.ccplayer.servicemodules.comic.event;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;

/**
 * [动漫]:刷新事件
 */
public class ComicRefreshEvent {

    private PwFCWrapper wrapper;

	public static ComicRefreshEvent of(final PwFCWrapper wrapper) {
        final ComicRefreshEvent event = new ComicRefreshEvent();
        event.wrapper = wrapper;
		return event;
	}

    /**
     * @return the wrapper
     */
    public PwFCWrapper getWrapper() {
        return wrapper;
    }


}
