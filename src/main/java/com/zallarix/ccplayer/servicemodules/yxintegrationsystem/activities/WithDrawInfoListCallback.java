/*
 * Handles the withdrawal info request for WithDrawCashFromDepositActivity: on success it stores
 * the returned info on the activity, sets its money to the account's coin count, redraws and shows
 * the response text; on failure it shows the response text as a toast.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class WithDrawInfoListCallback extends JsonCallback<LzyResponse<WithDrawInfo>>
{
	final WithDrawCashFromDepositActivity activity;

	WithDrawInfoListCallback(WithDrawCashFromDepositActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(LzyResponse<WithDrawInfo> response, okhttp3.Call call, Response rawResponse)
	{
		// Falls back to an empty message when no response object exists.
		String desc = "";
		if (response != null)
			desc = response.getDesc();
		ToastUtil.show(activity.getContext(), desc);
	}

	@Override
	public void onSuccess(LzyResponse<WithDrawInfo> response, okhttp3.Call call, Response rawResponse)
	{
		activity.withDrawInfo = response.getData();
		// Money is overwritten with the coin count from the current account before the views are
		// refreshed with refreshViewData(false).
		activity.withDrawInfo.setMoney(AppContext.getInstance().getAccount().getCoin());
		activity.refreshViewData(false);
		ToastUtil.show(activity.getContext(), response.getDesc());
	}
}
