/*
 * Starts cancelling one collected item when a list item is clicked. It shows a processing dialog,
 * then sends the cancel request with a MyCollectionActionCallback that later reports back through
 * this listener.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;

import java.util.List;

class MyCollectionItemClickListener implements AdapterView.OnItemClickListener {

    final MyCollectionActivity activity;

    /**
     * 当前点击的条目位置
     */
    final int position;

    /**
     * 当前点击的view.
     */
    final View view;

    /**
     * The position and view are fixed here, and the click handler and MyCollectionActionCallback
     * use them rather than the arguments onItemClick receives.
     */
    MyCollectionItemClickListener(MyCollectionActivity activity, int position, View view) {
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

        if (activity.adapter != null) {
            List data = activity.adapter.getData();
            // Guards against a stale position, such as position 5 after the list has shrunk to 5
            // items, which would make data.get throw.
            if (this.position < data.size()) {
                // 点击时，直接删除
                MyCollection collection = (MyCollection) data.get(this.position);
                activity.showProcessingDialog(true);
                ApiRequests.cancelCollection(activity, collection.getCollectid(), collection.getTid(), new MyCollectionActionCallback(this));
            }
        }
    }

}
