/*
 * Album picker that reads an optional inType extra (default 0), sends title-bar left-button clicks
 * to a ReturnHomeClickListener, and plays the back animation when it opens.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Intent;

import com.zallarix.lib.localalbum.SystemAlbumActivity2;

public class SelectImageActivity extends SystemAlbumActivity2 {
    int inType;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        inType = intent.getIntExtra("inType", 0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mTitleBar.setLeftButtonClickListener(new ReturnHomeClickListener(this));
    }

    @Override
    public void openAnim() {
        backAnim();
    }
}
