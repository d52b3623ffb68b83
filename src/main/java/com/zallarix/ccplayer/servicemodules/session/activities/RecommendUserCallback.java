/*
 * Relays the outcome of one recommended-users request to its fragment, carrying the action type
 * given when the request was made.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.servicemodules.session.models.RecommendFollowUsers;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands the recommended users of one load (its action type) to the fragment.
 */
class RecommendUserCallback extends JsonCallback<LzyResponse<RecommendFollowUsers>> {

  private final RecommendUserFragment fragment;
  private final int actionType;

  RecommendUserCallback(RecommendUserFragment fragment, int actionType) {
    this.fragment = fragment;
    this.actionType = actionType;
  }

  @Override
  public void onSuccess(LzyResponse<RecommendFollowUsers> response, Call call, Response rawResponse) {
    // The action type is passed back unchanged, so the fragment can tell which load these users
    // answer.
    fragment.onUsersLoaded(actionType, response.getData());
  }

  @Override
  public void onFailure(LzyResponse<RecommendFollowUsers> response, Call call, Response rawResponse) {
    // A failure carries no action type.
    fragment.onLoadFailed();
  }
}
