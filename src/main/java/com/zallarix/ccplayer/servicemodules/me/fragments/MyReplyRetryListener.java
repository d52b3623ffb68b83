/*
 * Click handler that calls the reply fragment's onRefreshData, so a click asks for the fragment's
 * data again.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;

class MyReplyRetryListener implements View.OnClickListener {
    final MyReplyFragment fragment;

    MyReplyRetryListener(MyReplyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.onRefreshData();
    }
}
