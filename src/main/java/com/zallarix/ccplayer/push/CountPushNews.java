package com.zallarix.ccplayer.push;

import java.util.ArrayList;

/**
 * A push that carries several news at once; each is stored on its own.
 */
public class CountPushNews extends PushNews {
    /**
     * Starts empty and not null, so callers can add to it or iterate it without checking.
     */
    public ArrayList<PushNews> newsList = new ArrayList<>();
}
