/*
 * Callback that runs after a permission request for adding a video to the cache. When permission
 * is granted, it records the item in the shared static VideosCacheActivity.cacheDataMap under its
 * id, then hands this whole callback to an AddCacheTask run through AppContext. When permission is
 * denied, it only shows a failure toast.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

final class CacheAddPermissionCallback implements PermissionCallback {
    final RecommendData data;
    final BaseActivity activity;
    /**
     * The position is only stored here, and the AddCacheTask constructor receives this callback
     * object.
     */
    final int index;

    CacheAddPermissionCallback(RecommendData recommendData, BaseActivity baseActivity, int i) {
        this.data = recommendData;
        this.activity = baseActivity;
        this.index = i;
    }

    @Override
    public void onPermissionGranted() {
        VideosCacheActivity.cacheDataMap.put(this.data.getId(), this.data);
        AppContext.getInstance().executeTask(new AddCacheTask(this));
    }

    @Override
    public void onPermissionDenied() {
        ToastUtil.show(AppInfoUtil.getString(R.string.msg_add_video_cache_fail));
    }
}
