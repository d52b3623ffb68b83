/*
 * Receives the results of one list request for the article activity. It carries the request's load
 * type and position and passes both back, so the activity can match each reply to the load that
 * asked for it. Cached, network and failure results each come back through separate callbacks.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.html5.callback.H5Response;
import com.zallarix.ccplayer.servicemodules.html5.callback.H5ResponseCallback;
import com.zallarix.ccplayer.servicemodules.recommend.model.RecommendResult;

import okhttp3.Response;
import okhttp3.Call;

class ArticleListLoadCallback extends H5ResponseCallback<H5Response<RecommendResult>> {
    final WebSubjectArticleActivity activity;
    final int loadType;
    final int position;

    ArticleListLoadCallback(WebSubjectArticleActivity webSubjectArticleActivity, int loadType, int position) {
        this.activity = webSubjectArticleActivity;
        this.loadType = loadType;
        this.position = position;
    }

    @Override
    public void onCacheSuccess(H5Response<RecommendResult> response, Call call) {
        // Cached data is used only for initial loads. For any other load type the cached reply is
        // dropped, and only the network reply updates the list.
        if (BaseXListViewActivity.isTypeInit(this.loadType)) {
            this.activity.handleGetDataSuccess(this.loadType, this.position, response);
        }
    }

    @Override
    public void onSuccess(H5Response<RecommendResult> response, Call call, Response response2) {
        this.activity.handleGetDataSuccess(this.loadType, this.position, response);
    }

    @Override
    public void onFailure(H5Response<RecommendResult> response, Call call, Response response2) {
        // A failure is reported with the load type only, because the handler takes no position.
        this.activity.handleGetDataFail(this.loadType, response);
    }
}
