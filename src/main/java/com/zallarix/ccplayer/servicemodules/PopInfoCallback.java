/*
 * Receives the popinfo response for the splash screen, stores its Extend payload in
 * AppConfigManager and shows one of its launch tips in the splash activity's tip view. The tip
 * that is picked is also cached through AppSettings. A failure only writes a log line, and only
 * when logging is enabled. Conversion passes straight through to the base class.
 */
package com.zallarix.ccplayer.servicemodules;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;
import com.zallarix.util.AppLogger;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

class PopInfoCallback extends JsonCallback<LzyResponse<Extend>> {

    final SplashActivity activity;

    /**
     * Creates popinfo callback for splash screen payload.
     *
     * @param page splash activity
     */
    PopInfoCallback(SplashActivity page) {
        activity = page;
    }

    @Override
    public void onFailure(LzyResponse<Extend> response, Call call, Response rawResponse) {
        reportPopInfoFailure(response, call, rawResponse);
    }

    public void reportPopInfoFailure(LzyResponse<Extend> response, Call call, Response rawResponse) {

        if (AppLogger.isLogEnabled()) {
            AppLogger.info(activity.getClassSimpleName(), "/subapp/popinfo 失败");
        }
    }

    @Override
    public void convertSuccessAfter(LzyResponse<Extend> response, Call call, Response rawResponse, boolean isFromCache) {
        convertPopInfo(response, call, rawResponse, isFromCache);
    }

    public void convertPopInfo(LzyResponse<Extend> response, Call call, Response rawResponse, boolean isFromCache) {
        super.convertSuccessAfter(response, call, rawResponse, isFromCache);
    }

    /**
     * 缓存popInfo
     */
    @Override
    public void onSuccess(LzyResponse<Extend> response, Call call, Response rawResponse) {
        applyPopInfo(response, call, rawResponse);
    }

    public void applyPopInfo(LzyResponse<Extend> response, Call call, Response rawResponse) {
        Extend extend = response.getData();
        AppConfigManager.getInstance().setExtend(extend);

        List<String> tips = extend.getPoptips();

        // The text defaults to empty. With no tips the view is cleared and nothing is cached.
        String content = "";
        if (tips.size() > 0) {
            Random random = new Random();
            // nextInt(size) returns a value from 0 to size-1. With three tips, index 0, 1 or 2 is
            // picked with equal chance.
            content = tips.get(random.nextInt(tips.size()));
            //缓存启动提示
            AppSettings.setGlLaunchTips(content);
        }

        // The tip view is written only when the activity has one; the config and cached tip are
        // stored either way.
        if (activity.tipTextView != null) {
            activity.tipTextView.setText(content);
        }
    }
}
