/*
 * Supplies the empty view for the no-network state by inflating the activity's empty-view ViewStub
 * the first time it is needed and reusing it afterwards.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.view.ViewStub;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;

class ArticleNoNetworkEmptyViewHost implements EmptyViewFactory.EmptyViewHost {
    final WebSubjectArticleActivity activity;

    ArticleNoNetworkEmptyViewHost(WebSubjectArticleActivity webSubjectArticleActivity) {
        this.activity = webSubjectArticleActivity;
    }

    @Override
    public View reInflateEmptyView() {
        // The error host also fills this field, so both states share one inflated view, and the
        // stub is never inflated twice.
        if (this.activity.mEmptyView == null) {
            this.activity.mEmptyView = ((ViewStub) this.activity.findViewById(R.id.empty_view_vs)).inflate();
        }
        return this.activity.mEmptyView;
    }
}
