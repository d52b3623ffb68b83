/*
 * Handles the response to a fan-list request by merging it into the repository's shared FansList
 * and notifying the load listener. A cached response is applied only for the initial load type: it
 * clears and refills the list, then reports onCacheLoaded. A network response clears the list on
 * refresh, otherwise appends, then copies count and orderKey and reports onLoaded. A failure
 * reports onError with the response code and description. Every path passes the repository's same
 * list object, which the presenter's adapter also holds.
 */
package com.zallarix.ccplayer.servicemodules.fans.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

  class FansListCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<FansList>> {
	final FansRepositoryImpl repository ;
	final FansRepository.FansLoadListener listener;
	final int pageType ;

	
	FansListCallback(FansRepositoryImpl repository,FansRepository.FansLoadListener listener,int pageType) {
		this.repository = repository ;
		this.listener = listener ;
		this.pageType = pageType ;
	}
	
	@Override
	public void onCacheSuccess(LzyResponse<FansList> response, Call call) {
		handleCache(response, call);
	}
	
	@Override
	public void onFailure(LzyResponse<FansList> response, Call call,
			Response response2) {
		handleFailure(response, call, response2);
	}
	
	@Override
	public void onSuccess(LzyResponse<FansList> response, Call call, Response response2) {
		handleSuccess(response, call, response2);
	}
	

	public void handleFailure(LzyResponse<FansList> response, Call call,
			Response response2) {
		listener.onError(ApiRequests.getResponseCode(response), ApiRequests.getResponseDesc((SimpleResponse) response));
	};

	public void handleCache(LzyResponse<FansList> response, Call call) {
		// Later page loads ignore cached data, so a cached first page never resets pages already
		// accumulated.
		if(BaseXListViewActivity.isTypeInit(pageType)){
			repository.list.clear();
			repository.list.addAll(response.getData().getUsers());
			listener.onCacheLoaded(repository.list);
		}
	};

	public void handleSuccess(LzyResponse<FansList> response, Call call,
			Response response2) {
		// On refresh the list starts over; otherwise the page is appended, e.g. 20 users already
		// held plus 20 returned gives 40.
		if(BaseXListViewActivity.isTypeRefresh(pageType)){
			repository.list.clear();
		}
		FansList data = response.getData();
        repository.list.addAll(data.getUsers());
        repository.list.setCount(data.getCount());
        repository.list.setOrderKey(data.getOrderKey());
		// More pages are signalled only when the new orderKey is non-empty; "" gives false.
		listener.onLoaded(repository.list, !TextUtils.isEmpty(repository.list.getOrderKey()));
	};

	

	
}
