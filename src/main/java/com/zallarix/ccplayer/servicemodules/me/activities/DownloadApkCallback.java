/*
 * JS bridge handler for download requests from a page. It reads a url field from a JSON payload
 * and, on a mobile network, asks for confirmation before loading it in the WebView; on other
 * networks it loads it at once. A payload that is not a JSON object, a missing url or no network
 * leaves the request ignored, and the responder is never called.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.text.TextUtils;

import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsBridgeWebViewClient;
import com.jiajiu.yxdm.R;

import org.json.JSONObject;

class DownloadApkCallback implements JsBridgeWebViewClient.RequestHandler {

    /**
     * Package-visible so the cancel and confirm click listeners can reach the dialog and WebView
     * of this screen.
     */
    final WebActivity activity;

    DownloadApkCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback responder) {
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("downloadApk", "data=" + data);
        if (data instanceof JSONObject && NetworkUtils.isNetworkAvailable()) {
            JSONObject param = (JSONObject) data;
            String urlStr = param.optString("url");

            // optString returns an empty string when the key is absent, so this check covers both
            // missing and empty urls.
            if (TextUtils.isEmpty(urlStr)) {
                return;
            }
            if (NetworkUtils.isMobileNetwork()) {
                this.activity.showCommonDialog(activity.getString(R.string.is_need_download),
                        null,"暂不下载",new CancelDownloadClickListener(this), "继续下载", new ConfirmDownloadClickListener(this, urlStr));
            } else {
                activity.mWebView.loadUrl(urlStr);
            }
        }
    }
}
