/*
 * On click, switches the layout to media mode, then posts a DelayedPopupTask to footFuncLayout so
 * that the tip runs after the switch.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.view.View;

class LayoutClickListener implements View.OnClickListener {

    final CreateStoryLayout layout;

    LayoutClickListener(CreateStoryLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.switchToMedia();
        layout.footFuncLayout.post(new DelayedPopupTask(this));
    }
}
