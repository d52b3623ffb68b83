package com.zallarix.ccplayer.servicemodules.home.models;

/**
 * A category of a game's content that a tab shows: its id and name.
 */
public interface OnGameCategory {
    /**
     * Implemented by the category models; the interface holds no data of its own.
     */
    int getId();

    String getName();
}
