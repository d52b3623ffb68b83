package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.community.models.HtmlResult;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.util.cache.AppCache;

import org.greenrobot.eventbus.EventBus;

/**
 * Save-and-leave handler: copies the page result onto the existing post, or keeps it as a local
 * draft.
 */
class PublishSaveDraftClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity this$0;
    final HtmlResult val$result;

    PublishSaveDraftClickListener(WebCommunityPublishActivity this$0, HtmlResult htmlResult) {
        this.this$0 = this$0;
        this.val$result = htmlResult;
    }

    @Override
    public void onClick(View v) {
        // Posts with mSId above 0 get their fields replaced from the result, then listeners and
        // cache are told.
        if (this.this$0.mSId > 0) {
            this.this$0.saveDraft(this.this$0.mSId);
            this.this$0.mSendPost.setTitle(this.val$result.title);
            this.this$0.mSendPost.setContent(this.val$result.content);
            this.this$0.mSendPost.setAtUsers(this.val$result.atUserList);
            this.this$0.mSendPost.setMediaList(this.val$result.picUrls);
            this.this$0.mSendPost.setVote(this.val$result.mVote);
            EventBus.getDefault().post(EBUpdateSendPostUI.getInstance(this.this$0.mSendPost));
            AppCache.saveRecommend(this.this$0.mSendPost.getSId(), this.this$0.mSendPost);
        } else {
            // type 0 keys drafts by gId, other types by tId, matching the discard handler.
            int rid = this.this$0.type == 0 ? this.this$0.gId : this.this$0.tId;
            this.this$0.saveDraft(rid);
            AppCache.saveHtmlDraft(rid, this.val$result);
            if (this.this$0.type == 1) {
                // For type 1 the tId row is marked with 1, meaning a draft is kept.
                TcDraftTable.insert(this.this$0.tId, 1);
            }
        }
        this.this$0.finish();
    }
}
