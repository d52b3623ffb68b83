/*
 * Click handler that hands its video to the shared action popup and then triggers the popup's
 * praise action.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.view.View;

import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.servicemodules.actionmenu.VideoActionPopup;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;

class VideoItemClickListener implements View.OnClickListener {
    final ThirdLayerVideoItemView view;
    final VideoActionPopup playController;
    final VideoItemData videoItem;

    VideoItemClickListener(ThirdLayerVideoItemView view, VideoActionPopup playController, VideoItemData videoItem) {
        this.view = view;
        this.playController = playController;
        this.videoItem = videoItem;
    }

    @Override
    public void onClick(View v) {
        // show(videoItem) runs before the praise call. Casting null to ViewHolder makes the call
        // resolve to the onPraiseClick signature that takes that type.
        playController.show(videoItem);
        playController.onPraiseClick((ViewHolder) null);
    }
}
