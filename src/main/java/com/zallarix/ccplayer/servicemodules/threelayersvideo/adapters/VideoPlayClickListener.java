/*
 * Click handler that gives its video to the shared action popup and displays the popup.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.actionmenu.VideoActionPopup;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;

class VideoPlayClickListener implements View.OnClickListener {
    final ThirdLayerVideoItemView view;
    final VideoActionPopup playController;
    final VideoItemData videoItem;

    VideoPlayClickListener(ThirdLayerVideoItemView view, VideoActionPopup playController, VideoItemData videoItem) {
        this.view = view;
        this.playController = playController;
        this.videoItem = videoItem;
    }

    @Override
    public void onClick(View v) {
        // show(videoItem) runs before the no-argument show(), so the item is handed over before
        // the popup is displayed.
        playController.show(videoItem);
        playController.show();
    }
}
