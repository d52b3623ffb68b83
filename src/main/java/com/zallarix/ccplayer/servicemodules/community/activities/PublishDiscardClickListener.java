/*
 * Handles the discard button by dropping the local copy of the current work, then closing the
 * publish screen. A positive mSId means an existing sent post; otherwise the work is a draft keyed
 * by group or topic id.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.util.cache.AppCache;

import org.greenrobot.eventbus.EventBus;

class PublishDiscardClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;

    PublishDiscardClickListener(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Existing post: remove its recommend cache entry and send-cache row, then broadcast
        // EBDelPost with the same id.
        if (this.activity.mSId > 0) {
            AppCache.removeRecommend(this.activity.mSId);
            SendCacheTable.deleteBySid(this.activity.mSId);
            EventBus.getDefault().post(EBDelPost.getInstance(this.activity.mSId));
        } else {
            // Type 0 keys the draft by gId, any other type by tId; for example type 1 with tId 42
            // removes draft 42.
            int rid = this.activity.type == 0 ? this.activity.gId : this.activity.tId;
            this.activity.removeDraft(rid);
            AppCache.removeHtmlDraft(rid);
            if (this.activity.type == 1) {
                // Writes 0 for the topic in TcDraftTable, the counterpart of the 1 written when a
                // draft is saved.
                TcDraftTable.insert(this.activity.tId, 0);
            }
        }
        // Reached on both branches.
        this.activity.finish();
    }
}
