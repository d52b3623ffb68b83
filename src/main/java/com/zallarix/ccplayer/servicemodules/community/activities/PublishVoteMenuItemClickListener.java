/*
 * Handles the vote bottom menu. Delete removes the vote from the editor and clears the local
 * mVote; edit requests the editor result with mGetJSResultType set to 4.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class PublishVoteMenuItemClickListener implements AdapterView.OnItemClickListener {
    final WebCommunityPublishActivity activity;

    PublishVoteMenuItemClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Branches on the clicked item's view id; position is ignored and any other id does
        // nothing.
        if (view.getId() == R.id.id_bottom_dialog_item_delete) {
            this.activity.exeJavaScript("javascript:m.removeVote()");
            // mVote may be null; the script above runs regardless.
            if (this.activity.mVote != null) {
                this.activity.mVote.setVoteId(0);
                this.activity.mVote.setVoteMode(0);
                // Clears the list in place rather than replacing it, so anything holding the same
                // list sees it empty.
                this.activity.mVote.getVoteItemList().clear();
            }
        } else if (view.getId() == R.id.id_bottom_dialog_item_edit) {
            this.activity.mGetJSResultType = 4;
            this.activity.exeJavaScript("javascript:control.setResult(m.result)");
        }
    }
}
