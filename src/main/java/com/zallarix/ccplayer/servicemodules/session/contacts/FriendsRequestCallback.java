/*
 * Receives the friends-list request results for a FriendsListHelper. Each converted response with
 * data is sorted through the owner. Server successes, and only the first cached success, replace
 * the owner's list, and failures forward the response's code and description to the owner's view.
 */
package com.zallarix.ccplayer.servicemodules.session.contacts;

import com.zallarix.ccplayer.servicemodules.session.models.FriendsList;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.lzy.okcallback.LzyResponse;

import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

class FriendsRequestCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<FriendsList>> {

    /**
     * The helper that receives sorted results and the view notifications.
     */
    final FriendsListHelper owner;

   FriendsRequestCallback(FriendsListHelper owner) {
      this.owner = owner;
   }

   @Override
   public void onFailure(LzyResponse<FriendsList> data, Call call, Response response) {
      owner.searchView.onFailure(data.getCode(), data.getDesc());
   }

   @Override
   public void onCacheSuccess(LzyResponse<FriendsList> response, Call call) {
      super.onCacheSuccess(response, call);
      // Only the first cached response is applied, because the flag is cleared before the list is
      // replaced.
      if(owner.cacheDelivered){
         owner.cacheDelivered = false;
         owner.onFriendsLoaded(response);
      }
   }

   @Override
   public void onSuccess(LzyResponse<FriendsList> response, Call call, Response response2) {
      owner.onFriendsLoaded(response);
   }

   @Override
   public void convertSuccessAfter(LzyResponse<FriendsList> friendsListLzyResponse, Call call, Response response, boolean isFromCache) {
      super.convertSuccessAfter(friendsListLzyResponse, call, response, isFromCache);
      // Sorting happens here, on each converted response that has data, so the list passed on is
      // already ordered.
      if(friendsListLzyResponse.getData() != null){
         List<GoodFriend> friendsList = friendsListLzyResponse.getData().getFriends();
         owner.sortContacts(friendsList);
      }
   }
}
