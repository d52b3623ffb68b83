/*
 * Field-less signal event, created by getInstance after posting, to refresh a game detail page
 * list.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * description:发帖回调之后刷新游戏详情页列表的
 */

public class EBCompleteRefreshGameFragment {

    public static EBCompleteRefreshGameFragment getInstance() {
        return new EBCompleteRefreshGameFragment();
    }
}
