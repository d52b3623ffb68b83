package com.zallarix.ccplayer.servicemodules.yxcircle.fragments;

import android.view.View;

/** First right icon (the message icon): opens my messages. */
class RightSearchClickListener implements View.OnClickListener {
    final YXCircleFragment fragment;

    RightSearchClickListener(YXCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onMessageClick();
    }
}
