/*
 * Gets the post's short URL. convertSuccessAfter stores it in AppCache under the post id tId, and
 * onSuccess keeps it in the activity's shortUrl field. Failures are ignored, so shortUrl keeps its
 * earlier value.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.models.PostBarUrlModel;
import com.zallarix.util.cache.AppCache;
import com.lzy.okcallback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

class ShortUrlCallback extends JsonCallback<PostBarUrlModel> {
    final WebSubjectArticleActivity activity;

    ShortUrlCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void convertSuccessAfter(PostBarUrlModel response, Call call, Response response2, boolean cached) {
        // The cache write runs after the superclass step and does not check the cached flag, so
        // results that came from the cache are saved again as well.
        super.convertSuccessAfter(response, call, response2, cached);
        AppCache.saveShortUrl(this.activity.tId, response.getUrl());
    }

    @Override
    public void onFailure(PostBarUrlModel response, Call call, Response response2) {
    }

    @Override
    public void onSuccess(PostBarUrlModel response, Call call, Response response2) {
        this.activity.shortUrl = response.getUrl();
    }
}
