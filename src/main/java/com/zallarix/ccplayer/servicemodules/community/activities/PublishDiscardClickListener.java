package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.util.cache.AppCache;

import org.greenrobot.eventbus.EventBus;

/**
 * Discard handler: an existing post with mSId above 0 is removed from cache and table, and
 * listeners are told; otherwise the local draft is removed.
 */
class PublishDiscardClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;

    PublishDiscardClickListener(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.mSId > 0) {
            AppCache.removeRecommend(this.this$0.mSId);
            SendCacheTable.deleteBySid(this.this$0.mSId);
            EventBus.getDefault().post(EBDelPost.getInstance(this.this$0.mSId));
        } else {
            // type 0 keys drafts by gId, other types by tId.
            int rid = this.this$0.type == 0 ? this.this$0.gId : this.this$0.tId;
            this.this$0.removeDraft(rid);
            AppCache.removeHtmlDraft(rid);
            if (this.this$0.type == 1) {
                // For type 1 the tId row is marked with 0, meaning no draft is kept.
                TcDraftTable.insert(this.this$0.tId, 0);
            }
        }
        this.this$0.finish();
    }
}
