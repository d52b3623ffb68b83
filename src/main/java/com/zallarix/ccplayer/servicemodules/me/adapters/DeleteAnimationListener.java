/*
 * Runs when a collection row's collapse animation ends: deletes that collection from the database
 * by its id, drops the row from the adapter's list, refreshes the list and lets the hosting
 * collection activity update its empty-data tip.
 */
package com.zallarix.ccplayer.servicemodules.me.adapters;

import android.view.animation.Animation;

import com.zallarix.ccplayer.servicemodules.database.MyCollectionDao;
import com.zallarix.ccplayer.servicemodules.me.activities.MyCollectionActivity;

class DeleteAnimationListener implements Animation.AnimationListener {
    final MyCollectionAdapter adapter;
    final int position;

    DeleteAnimationListener(MyCollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 删除数据库和list
        int collectId = adapter.list.get(position).getCollectid();
        MyCollectionDao.deleteById(collectId);
        // The row is removed only after its id has been read; position was fixed when the
        // animation started, so it must still index the same row.
        adapter.list.remove(position);
        adapter.getAdapter().notifyDataSetChanged();

        // 给activity一个通知
        ((MyCollectionActivity) adapter.context).setEmptyTipsForNoData();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
