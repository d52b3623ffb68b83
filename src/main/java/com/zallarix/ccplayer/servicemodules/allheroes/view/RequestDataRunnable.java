/*
 * Task that passes a category id and a timestamp to HeroDao.save, so the write runs on whatever
 * thread the task is posted to.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import com.zallarix.ccplayer.servicemodules.database.HeroDao;

class RequestDataRunnable implements Runnable {
    final HeroClassifyFragment fragment;
    final int categoryId;
    final long timestamp;

    RequestDataRunnable(HeroClassifyFragment fragment, int categoryId, long timestamp) {
        this.fragment = fragment;
        this.categoryId = categoryId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        HeroDao.save(categoryId, timestamp);
    }
}
