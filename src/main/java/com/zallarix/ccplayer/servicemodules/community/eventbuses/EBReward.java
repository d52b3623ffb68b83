/*
 * Carries user head URLs to insert into the reward list when a reward is given.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import java.util.ArrayList;
import java.util.List;

/**
 * Description打赏的时候，插入打赏列表
 */

public class EBReward {


    private List<String> mUserHeadUrlList = new ArrayList<>();

    public EBReward() {
    }

    public static EBReward getInstance(List<String> userHeadUrlList) {
        EBReward eb = new EBReward();
        // Stores the caller's list itself, not a copy, in place of the default empty list; a null
        // argument leaves the list null.
        eb.mUserHeadUrlList = userHeadUrlList;
        return eb;
    }


    public List<String> getUserHeadUrlList() {
        return mUserHeadUrlList;
    }
}
