package com.zallarix.ccplayer.servicemodules.story.datasource;

import android.content.Context;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverData;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverMember;

import java.util.ArrayList;

/**
 * Loads story cover pages and holds the categories, covers and paging key loaded so far.
 */
public interface StoryCoverSource {

    interface DataCallback<T> {
        /** Cached data was merged into the source. */
        void onCache();

        /**
         * hasMore tells the list whether to offer loading another page.
         */
        void onSuccess(boolean hasMore);

        void onError(String desc, int code);
    }

    /**
     * SearchStoryCoverActivity passes its keyword as sort, with page and type both 0.
     */
    void loadStoryCovers(Context context, int loadType, String sort, int page, String order, int type, DataCallback<StoryCoverData> cb);

    ArrayList<TabViewPagerHelper.ICategory> getTagList();

    ArrayList<StoryCoverMember> getMemberList();

    String getOrderKey();
}
