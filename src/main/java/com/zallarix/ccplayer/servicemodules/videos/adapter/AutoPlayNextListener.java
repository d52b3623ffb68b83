/*
 * Finish listener that InTurnPlayAdapter puts on each row's player, so the list moves on when a
 * video ends.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.widget.video.ListVideoPlayerStandard;

//播放结束自动播放下一个listener
class AutoPlayNextListener implements ListVideoPlayerStandard.OnFinishListener {
    final int position;
    final InTurnPlayAdapter adapter;

    AutoPlayNextListener(InTurnPlayAdapter inTurnPlayAdapter, int i) {
        this.adapter = inTurnPlayAdapter;
        this.position = i;
    }

    @Override
    public void onFinish() {
        // Example: at position 2 of 5 it scrolls, but only on Wi-Fi. At position 4 of 5, the last
        // row, it clears the adapter's playing state instead.
        if (this.position < this.adapter.getCount() - 1) {
            if (NetworkUtils.isWifiNetwork()) {
                // scrollToNext adds one again, so position 2 leads to a scroll to list position 4.
                this.adapter.scrollToNext(this.position + 1);
            }
        } else {
            this.adapter.setPlayingState(false);
        }
    }
}
