/*
 * Handles the server reply to an analytics-log upload. On failure it merges the tasks this upload
 * carried back into AnalyticsTask.sTasks, then passes a copy of that list to
 * AppContext.executeTask as a CacheWriteTask. After a converted reply it clears the cached tasks.
 * On success it may toast the server's description, may post a CodeFlag event, and syncs the clock
 * from the reply's create time. The three Object overrides only cast the reply to LzyResponse and
 * delegate to the handle methods.
 */
package com.zallarix.ccplayer.servicemodules.userbehavior;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.me.models.Behavior;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.flags.CodeFlag;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

final class UploadLogCallback extends com.lzy.okcallback.JsonCallback {
    final boolean postEvent;
    final int requestType;
    /**
     * Tasks this upload carried. When null, a failure restores and caches nothing.
     */
    final List oldTasks;
    final boolean showToast;

    UploadLogCallback(List oldTasks, boolean showToast, boolean postEvent, int requestType) {
        this.oldTasks = oldTasks;
        this.showToast = showToast;
        this.postEvent = postEvent;
        this.requestType = requestType;
    }

    @Override
    public void convertSuccessAfter(Object obj, Call call, Response response, boolean isFromCache) {
        handleConvertSuccess((LzyResponse) obj, call, response, isFromCache);
    }

    @Override
    public void onFailure(Object obj, Call call, Response response) {
        handleFailure((LzyResponse) obj, call, response);
    }

    @Override
    public void onSuccess(Object obj, Call call, Response response) {
        handleSuccess((LzyResponse) obj, call, response);
    }

    public void handleFailure(LzyResponse<Behavior> lzyResponse, Call call, Response response) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("统计日志", "统计日志上传失败");
        }
        // Merging comes before the copy, so the cached snapshot already holds the restored tasks
        // along with any queued since the upload began.
        if (this.oldTasks != null) {
            AnalyticsTask.mergeOldTasks(this.oldTasks);
            AppContext.getInstance().executeTask(new CacheWriteTask(this, new ArrayList(AnalyticsTask.sTasks)));
        }
    }

    public void handleConvertSuccess(LzyResponse<Behavior> lzyResponse, Call call, Response response, boolean isFromCache) {
        // The base conversion runs first. Saving null afterwards then clears the cached task list.
        super.convertSuccessAfter(lzyResponse, call, response, isFromCache);
        AppCache.saveAnalyticsTasks((List) null);
    }

    public void handleSuccess(LzyResponse<Behavior> lzyResponse, Call call, Response response) {
        if (AppLogger.isLogEnabled()) {
            AppLogger.info("统计日志", "统计日志上传成功");
        }
        if (this.showToast) {
            // Toasts only when the description differs from the app's success string, so a plain
            // success reply shows nothing.
            if (!TextUtils.equals(AppInfoUtil.getString2(R.string.success), lzyResponse.getDesc())) {
                ToastUtil.show(lzyResponse.getDesc());
            }
        }
        if (this.postEvent) {
            // The event carries this callback's requestType and false, and is posted only when the
            // caller asked for it.
            org.greenrobot.eventbus.EventBus.getDefault().post(CodeFlag.create(this.requestType, false));
        }
        // Expects a success reply to carry data. Its create time becomes the synced time.
        TimeUtils.setSyncedTime(lzyResponse.getData().getCreateTime());
    }
}
