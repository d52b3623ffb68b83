package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;

/**
 * Retries loading the reply list when the retry view is clicked.
 */
class MyReplyRetryListener implements View.OnClickListener {
    final MyReplyFragment fragment;

    MyReplyRetryListener(MyReplyFragment paramMyReplyFragment) {
        this.fragment = paramMyReplyFragment;
    }

    public void onClick(View view) {
        this.fragment.onRefreshData();
    }
}
