/*
 * Reads the saved feed categories into the host fragment's list, then posts a CategoryUiUpdater so
 * the tabs are built from that list. It only adds, never clears, so running it twice over the same
 * host list duplicates entries.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.util.cache.AppCache;

import java.util.List;

class CategoryLoader implements Runnable {

    final YouXinFragment host;

    CategoryLoader(YouXinFragment fragment) {
        host = fragment;
    }

    @Override
    public void run() {
        /**
         * 读取已保存分类表
         */
        List<YXCategory> mSavedCategories = AppCache.getFeedCategories();

        // A null result, for example after CategoryListCallback stored null, leaves the host list
        // as it was.
        if (mSavedCategories != null) {
            host.categories.addAll(mSavedCategories);
        }
        TaskManager.runUI(new CategoryUiUpdater(this));
    }
}
