/*
 * JSON callback for reloading vote data into a ChatStoryVoteView. Both paths clear the view's
 * dataLoading flag. Failure puts the view into loading state 2 with the response description.
 * Success replaces storyVote with the returned object and rebinds the view.
 */
package com.zallarix.ccplayer.servicemodules.story;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.story.models.StoryVote;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import okhttp3.Response;
import okhttp3.Call;

class StoryVoteRetryCallback extends JsonCallback<LzyResponse<StoryVote>> {

    final ChatStoryVoteView view;

    StoryVoteRetryCallback(ChatStoryVoteView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(LzyResponse<StoryVote> data, Call call, Response response) {
        onVoteSucceeded(data, call, response);
    }

    @Override
    public void onFailure(LzyResponse<StoryVote> data, Call call, Response response) {
        onVoteFailed(data, call, response);
    }

    public void onVoteFailed(LzyResponse<StoryVote> data, Call call, Response response) {
        view.dataLoading = false;
        view.setLoadingState(2, new String[]{ApiRequests.getResponseDesc((SimpleResponse) data)});
    }


    public void onVoteSucceeded(LzyResponse<StoryVote> data, Call call, Response response) {
        view.dataLoading = false;
        StoryVote vote = data.getData();
        // Unlike StoryVoteCallback, which patches fields, this swaps in the whole returned vote
        // before bindData runs.
        view.storyVote = vote;
        view.bindData();
    }
}
