/*
 * Handles save-and-exit on the publish screen using editor content already read into an
 * HtmlResult. An existing post (mSId > 0) has its mSendPost updated from the result, broadcast and
 * cached; otherwise the result is cached as an HTML draft keyed by group or topic id. The activity
 * finishes on either path.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.community.models.HtmlResult;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.util.cache.AppCache;

import org.greenrobot.eventbus.EventBus;

class PublishSaveDraftClickListener implements View.OnClickListener {
    final WebCommunityPublishActivity activity;
    final HtmlResult result;

    PublishSaveDraftClickListener(WebCommunityPublishActivity activity, HtmlResult htmlResult) {
        this.activity = activity;
        this.result = htmlResult;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.mSId > 0) {
            // saveDraft runs before mSendPost is updated from the result.
            this.activity.saveDraft(this.activity.mSId);
            this.activity.mSendPost.setTitle(this.result.title);
            this.activity.mSendPost.setContent(this.result.content);
            this.activity.mSendPost.setAtUsers(this.result.atUserList);
            this.activity.mSendPost.setMediaList(this.result.picUrls);
            this.activity.mSendPost.setVote(this.result.mVote);
            // Posted after all five setters, so subscribers receive the fully updated post.
            EventBus.getDefault().post(EBUpdateSendPostUI.getInstance(this.activity.mSendPost));
            // Cached under the post's own getSId(), not mSId directly.
            AppCache.saveRecommend(this.activity.mSendPost.getSId(), this.activity.mSendPost);
        } else {
            // Same key choice as discard: type 0 uses gId, any other type tId.
            int rid = this.activity.type == 0 ? this.activity.gId : this.activity.tId;
            this.activity.saveDraft(rid);
            AppCache.saveHtmlDraft(rid, this.result);
            if (this.activity.type == 1) {
                // Writes 1 for this topic in TcDraftTable; discard writes 0 instead.
                TcDraftTable.insert(this.activity.tId, 1);
            }
        }
        this.activity.finish();
    }
}
