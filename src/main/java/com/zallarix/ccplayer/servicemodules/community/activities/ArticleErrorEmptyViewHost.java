/*
 * Supplies the empty view shown for the error state by inflating the activity's ViewStub only the
 * first time it is asked for one.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;
import android.view.ViewStub;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.jiajiu.yxdm.R;

class ArticleErrorEmptyViewHost implements EmptyViewFactory.EmptyViewHost {
    final WebSubjectArticleActivity activity;

    ArticleErrorEmptyViewHost(WebSubjectArticleActivity webSubjectArticleActivity) {
        this.activity = webSubjectArticleActivity;
    }

    @Override
    public View reInflateEmptyView() {
        // A ViewStub can be inflated only once, so the view is kept in mEmptyView. The no-network
        // host writes the same field, so whichever host runs first inflates the stub and the other
        // reuses that view.
        if (this.activity.mEmptyView == null) {
            this.activity.mEmptyView = ((ViewStub) this.activity.findViewById(R.id.empty_view_vs)).inflate();
        }
        return this.activity.mEmptyView;
    }
}
