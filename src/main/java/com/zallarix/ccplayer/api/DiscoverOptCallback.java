/*
 * Handles the in-app discovery response and keeps its result in AppConfigManager and AppCache. The
 * conversion step lets JsonCallback run first, then parses the config and saves the app id from
 * the same parsed object. onSuccess stores the whole object, and onFailure clears it by setting
 * null.
 */
package com.zallarix.ccplayer.api;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.models.WTDiscoverOpt;
import com.zallarix.util.cache.AppCache;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 应用内探索请求，保存应用信息
 */
final class DiscoverOptCallback extends JsonCallback<LzyResponse<WTDiscoverOpt>> {

    @Override
    public void convertSuccessAfter(LzyResponse<WTDiscoverOpt> data, Call call, Response response, boolean isNeedDefaultLoadingDialog) {
        handleConvertSuccess(data, call, response, isNeedDefaultLoadingDialog);
    }

    @Override
    public void onFailure(LzyResponse<WTDiscoverOpt> response, Call call, Response rawResponse) {
        handleFailure(response, call, rawResponse);
    }

    @Override
    public void onSuccess(LzyResponse<WTDiscoverOpt> response, Call call, Response rawResponse) {
        handleSuccess(response, call, rawResponse);
    }

    public void handleFailure(LzyResponse<WTDiscoverOpt> response, Call call, Response rawResponse) {
        // The cast ties the null literal to the setDiscoverOpt(WTDiscoverOpt) signature.
        AppConfigManager.getInstance().setDiscoverOpt((WTDiscoverOpt) null);
    }

    public void handleConvertSuccess(LzyResponse<WTDiscoverOpt> data, Call call, Response response, boolean isNeedDefaultLoadingDialog) {
        super.convertSuccessAfter(data, call, response, isNeedDefaultLoadingDialog);
        WTDiscoverOpt opt = data.getData();
        // Runs after the super call, so JsonCallback's own conversion handling comes before the
        // config and app id are saved.
        AppConfigManager.getInstance().parseConfigAndSave(opt.getConfig());
        AppCache.saveAppId(opt.getAppId());
    }

    public void handleSuccess(LzyResponse<WTDiscoverOpt> response, Call call, Response rawResponse) {
        AppConfigManager.getInstance().setDiscoverOpt(response.getData());
    }
}
