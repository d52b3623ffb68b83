package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * Deletes the post after showing a progress dialog.
 */
class DeletePostClickListener implements View.OnClickListener {
    final WebSubjectArticleActivity activity;

    DeletePostClickListener(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showProcessingDialog2(AppInfoUtil.getString2(R.string.deleting), true);
        // The admin endpoint, which needs the author uid, is used only when the account is a forum
        // super admin and the post is not their own. Otherwise the normal delete is used.
        if (AppContext.getInstance().getAccount().isTiebaSuperAdmin() && !this.activity.getHostData().isSelf()) {
            ApiRequests.deletePostByAdmin(this.activity, this.activity.getHostData().getAuthorUid(), this.activity.tId, 1, new AdminDeletePostCallback(this));
        } else {
            ApiRequests.deletePost(this.activity, this.activity.tId, new DeletePostCallback(this));
        }
    }
}
