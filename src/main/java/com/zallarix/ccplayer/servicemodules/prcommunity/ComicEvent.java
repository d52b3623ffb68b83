/*
 * EventBus message carrying the comic whose collect state just changed; both comic adapters post
 * it.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import com.zallarix.ccplayer.servicemodules.comic.models.Comic;

public class ComicEvent {

    private Comic comic;

    public ComicEvent(Comic comic) {
        this.comic = comic;
    }

    public Comic getComic() {
        return comic;
    }

}
