/*
 * Loads the benefit task groups for YXBenefitsFragment and passes them to showTasks, showing the
 * server's description text on network success and on failure. Cached data is used only on the
 * initial load, and a refresh clears the fragment's group titles and tasks before the new data is
 * shown. After each parsed response, the task statuses are updated through
 * YXBenefitsTask.updateStatus.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.YXBenefitsTask;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models.YXBenefitsTasks;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class YXBenefitsCallback extends JsonCallback<LzyResponse<YXBenefitsTasks>> {
    final int loadType;
    final YXBenefitsFragment fragment;

    YXBenefitsCallback(YXBenefitsFragment fragment, int loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onFailure(LzyResponse<YXBenefitsTasks> response, okhttp3.Call call, Response rawResponse) {
        String desc = "";
        if (response != null) {
            desc = response.getDesc();
        }
        // A failure with no response object shows an empty toast text.
        ToastUtil.show(fragment.getContext(), desc);
    }

    @Override
    public void onCacheSuccess(LzyResponse<YXBenefitsTasks> response, okhttp3.Call call) {
        // Cache results are shown only for the initial load, with an empty message, so no toast
        // text comes from cached data.
        if (BaseXListViewActivity.isTypeInit(loadType)) {
            fragment.showTasks(response.getData(), "");
        }
    }

    @Override
    public void onSuccess(LzyResponse<YXBenefitsTasks> response, okhttp3.Call call, Response rawResponse) {
        // On a refresh, both group lists are emptied before showTasks runs, so a refresh starts
        // from empty lists.
        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
            fragment.groupTitles.clear();
            fragment.groupTasks.clear();
        }
        fragment.showTasks(response.getData(), response.getDesc());
    }

    @Override
    public void convertSuccessAfter(LzyResponse<YXBenefitsTasks> response, okhttp3.Call call, Response rawResponse, boolean isFromCache) {
        super.convertSuccessAfter(response, call, rawResponse, isFromCache);
        // Runs after parsing for both cached and network results, as the isFromCache flag shows,
        // and passes the returned benefit list to updateStatus.
        YXBenefitsTask.updateStatus(fragment.getActivity(), response.getData().getYXBenefitsDataList());
    }
}
