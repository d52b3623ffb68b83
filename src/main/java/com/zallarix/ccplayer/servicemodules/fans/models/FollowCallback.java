/*
 * Handles the follow (add-friend) response for one user. On conversion it copies the returned
 * relation into the user, which is the same object the row's button tag holds, and updates or
 * saves the cached user. When the relation equals 500, it also stores a GoodFriend with gid 500
 * and posts an IntPairHolder of the uid and 0. On success it posts a UserEvent, shows the response
 * description as a toast and notifies the listener. On failure it notifies the listener if one is
 * set and toasts the description, or "" when the response is null.
 */
package com.zallarix.ccplayer.servicemodules.fans.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.fans.event.UserEvent;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.events.IntPairHolder;
import com.zallarix.ccplayer.servicemodules.session.models.AddFriendModel;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

 class FollowCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<AddFriendModel>> {
	final FansRepositoryImpl repository ;
	final FansRepository.FollowListener listener;
	final User user ;
	
	FollowCallback(FansRepositoryImpl repository,FansRepository.FollowListener listener,User user) {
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
        if (listener != null) {
            listener.onFail(ApiRequests.getResponseCode(response), ApiRequests.getResponseDesc((SimpleResponse) response));
        }
        // A null response toasts an empty string rather than reading a description.
        ToastUtil.show(response == null ? "" : response.getDesc());
    };

	public void handleConvertSuccess(LzyResponse<AddFriendModel> response, Call call,
			Response response2, boolean isFromCache) {
        AddFriendModel result = response.getData();

        // The user is changed in place, so the list item holding this same object shows the new
        // relation when it is next bound.
        user.setRelation(result.getRelation());
        User localUser = CommonDataManager.getInstance().getUser(user.getUid());
        if(localUser != null){
            localUser.setRelation(user.getRelation());
            // Writes the new relation for this uid to the user table as well as to the cached
            // copy.
            UserTable.updateRelation(user.getUid(), user.getRelation());
        }else{
            CommonDataManager.getInstance().saveUser(user);
        }
        // Only a relation of exactly 500 adds a GoodFriend record and posts the IntPairHolder; any
        // other value stops after the user cache update.
        if(result.getRelation()==500){
            GoodFriend mGoodFriendData = new GoodFriend(user);
            mGoodFriendData.setGid(500);
            CommonDataManager.getInstance().saveFriend(mGoodFriendData);
            EventBus.getDefault().post(IntPairHolder.of(user.getUid(), 0));
        }
	}

	public void handleSuccess(LzyResponse<AddFriendModel> response, Call call,
			Response response2) {
	        // The UserEvent lets the presenter move the user to the top or rebind its row.
	        EventBus.getDefault().post(new UserEvent(user));
	        ToastUtil.show(response.getDesc());
	        if (listener != null) {
	            listener.onSuccess(user);
	        }
        
	}

}
