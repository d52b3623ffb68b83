/*
 * When run, looks up the view with id root inside the layout and raises it above its sibling
 * views.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

import com.jiajiu.yxdm.R;

class BringToFrontTask implements Runnable {

    final CreateStoryLayout layout;

    BringToFrontTask(CreateStoryLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        View root = layout.findViewById(R.id.root);
        root.bringToFront();
    }
}
