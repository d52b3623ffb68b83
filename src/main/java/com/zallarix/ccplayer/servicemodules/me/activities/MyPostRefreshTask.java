/*
 * When run, refreshes the activity's post list for its current post id, passing false as the
 * second argument.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

class MyPostRefreshTask implements Runnable {

    final MyPostActivity activity;

    MyPostRefreshTask(MyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.postList.refresh(activity.postId, false);
    }
}
