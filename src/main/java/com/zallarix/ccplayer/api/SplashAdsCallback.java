/*
 * Handles the splash ad response. The conversion step lets JsonCallback finish, then saves a
 * non-null payload to SplashAdCache. onSuccess passes the ad picture URL to
 * ImageUrlBuilder.displayAvatar with null as its first argument, and a failure only writes a debug
 * log.
 */
package com.zallarix.ccplayer.api;

import com.zallarix.ccplayer.servicemodules.config.SplashAds;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.cache.SplashAdCache;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

final class SplashAdsCallback extends JsonCallback<LzyResponse<SplashAds>> {

    @Override
    public void convertSuccessAfter(LzyResponse<SplashAds> data, Call call, Response response, boolean isNeedDefaultLoadingDialog) {
        handleConvertSuccess(data, call, response, isNeedDefaultLoadingDialog);
    }

    @Override
    public void onFailure(LzyResponse<SplashAds> response, Call call, Response rawResponse) {
        handleFailure(response, call, rawResponse);
    }

    @Override
    public void onSuccess(LzyResponse<SplashAds> response, Call call, Response rawResponse) {
        handleSuccess(response, call, rawResponse);
    }

    public void handleFailure(LzyResponse<SplashAds> response, Call call, Response rawResponse) {
        if (AppLogger.isDebugEnabled()) {
            // Logged under ApiRequests.TAG, so splash messages share the tag used for request
            // logging.
            AppLogger.debug(ApiRequests.TAG, "getSplashAds onFailure");
        }
    }

    public void handleConvertSuccess(LzyResponse<SplashAds> data, Call call, Response response, boolean isNeedDefaultLoadingDialog) {
        super.convertSuccessAfter(data, call, response, isNeedDefaultLoadingDialog);
        // A response without data skips the save, so any ad cached earlier is not touched here.
        if (data.getData() != null) {
            SplashAdCache.save(data.getData());
        }
    }

    public void handleSuccess(LzyResponse<SplashAds> data, Call call, Response response) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(ApiRequests.TAG, "getSplashAds onSuccess");
        }
        //缓存启动广告图片
        if (data.getData() != null) {
            // Guarded like the cache write, so an empty payload loads no picture.
            ImageUrlBuilder.displayAvatar(null, data.getData().getPicUrl(), false);
        }
    }
}
