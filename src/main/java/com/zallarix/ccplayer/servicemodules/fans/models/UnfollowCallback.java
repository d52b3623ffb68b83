/*
 * Handles the unfollow response for one user. On conversion it copies the returned relation into
 * the user and delegates the cache, contact and unread updates to the repository's
 * updateLocalRelation. On success it posts a UserEvent and notifies the listener if one is set. On
 * failure it notifies the listener only when a Call object is present, and it shows no toast.
 */
package com.zallarix.ccplayer.servicemodules.fans.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.fans.event.UserEvent;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.AddFriendModel;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

 class UnfollowCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<AddFriendModel>> {
	final FansRepositoryImpl repository ;
	final FansRepository.FollowListener listener;
	final User user ;

	UnfollowCallback(FansRepositoryImpl repository,FansRepository.FollowListener listener,User user) {
		this.repository = repository ;
		this.listener = listener ;
		this.user = user ;
	}

	@Override
	public void convertSuccessAfter(LzyResponse<AddFriendModel> response, Call call,
									Response response2, boolean isFromCache) {
		handleConvertSuccess(response, call, response2, isFromCache);
	}

	@Override
	public void onFailure(LzyResponse<AddFriendModel> response, Call call,
						  Response response2) {
		handleFailure(response, call, response2);
	}

	@Override
	public void onSuccess(LzyResponse<AddFriendModel> response, Call call, Response response2) {
		handleSuccess(response, call, response2);
	}


	public void handleFailure(LzyResponse<AddFriendModel> response, Call call,
							  Response response2) {
		// Failures without a Call object are not reported to the listener.
		if(call != null){
			listener.onFail(ApiRequests.getResponseCode(response), ApiRequests.getResponseDesc((SimpleResponse) response));
		}
	};

	public void handleConvertSuccess(LzyResponse<AddFriendModel> response, Call call,
									 Response response2, boolean isFromCache) {
		AddFriendModel result = response.getData();
		user.setRelation(result.getRelation());
		// Passes the updated user so the repository syncs the cached relation and posts the
		// unread-count event.
		repository.updateLocalRelation(user);
	}

	public void handleSuccess(LzyResponse<AddFriendModel> response, Call call,
							  Response response2) {
		EventBus.getDefault().post(new UserEvent(user));
		if (listener != null) {
			listener.onSuccess(user);
		}
	}

}
