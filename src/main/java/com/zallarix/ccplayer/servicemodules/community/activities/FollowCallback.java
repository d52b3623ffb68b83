/*
 * Receives the outcome of a follow request made through FansRepository. Both paths hide the
 * processing dialog; success then reloads the screen through pullDownToRefresh, and failure shows
 * the error text as a toast.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.widget.util.ToastUtil;

class FollowCallback implements FansRepository.FollowListener {
    final WebSubjectArticleActivity activity;

    FollowCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User user) {
        this.activity.hideProcessingDialog();
        this.activity.pullDownToRefresh();
    }

    @Override
    public void onFail(int code, String errorStr) {
        this.activity.hideProcessingDialog();
        ToastUtil.show(errorStr);
    }
}
