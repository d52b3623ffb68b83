/*
 * When the send view hides, saves the draft under the fragment's current itemPosition and resets
 * the spacer height to 0.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.widget.SendView;

class CommentSendListener implements SendView.OnHideListener {
    final BaseGameHubRefreshListViewFragment fragment;

    CommentSendListener(BaseGameHubRefreshListViewFragment fragment) {
       super();
        this.fragment = fragment;

    }

    @Override
    public void onHide() {
        fragment.saveDraft(fragment.itemPosition);
        fragment.setSpacerHeight(0);
    }
}
