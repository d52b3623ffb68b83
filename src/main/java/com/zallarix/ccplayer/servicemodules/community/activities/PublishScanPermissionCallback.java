/*
 * Once the permission is granted, packs the group id and name plus the editor's current title and
 * content into a JSON string and starts TiebaMipcaActivity for a result with it.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.models.HtmlResult;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PublishScanPermissionCallback implements PermissionCallback {
    final WebCommunityPublishActivity activity;
    final HtmlResult htmlResult;

    PublishScanPermissionCallback(WebCommunityPublishActivity activity, HtmlResult htmlResult) {
        this.activity = activity;
        this.htmlResult = htmlResult;
    }

    @Override
    public void onPermissionGranted() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("gId", this.activity.gId);
            jSONObject.put("gName", this.activity.gName);
            jSONObject.put("title", this.htmlResult.title);
            jSONObject.put("content", this.htmlResult.content);
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        TiebaMipcaActivity.startToMeForResult(this.activity.getContext(), 2, jSONObject.toString(), 3);
    }

    /**
     * Denial does nothing: no activity starts.
     */
    @Override
    public void onPermissionDenied() {
    }
}
