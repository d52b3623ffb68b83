/*
 * JSON callback for a vote request made from a ChatStoryVoteView. Both outcomes reset the view's
 * voteButton to state 0. Failure shows the response description in a toast. Success calls
 * cutLeftTickets, copies rank and score from the response into the view's storyVote, and rebinds
 * the view.
 */
package com.zallarix.ccplayer.servicemodules.story;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.story.models.StoryVote;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import okhttp3.Response;
import okhttp3.Call;

class StoryVoteCallback extends JsonCallback<LzyResponse<StoryVote>> {

    final ChatStoryVoteView view;

    StoryVoteCallback(ChatStoryVoteView view) {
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
        // data is cast to SimpleResponse so ApiRequests can extract its description.
        ToastUtil.show(ApiRequests.getResponseDesc((SimpleResponse) data));
        view.voteButton.setState(0);
    }


    public void onVoteSucceeded(LzyResponse<StoryVote> data, Call call, Response response) {
        view.voteButton.setState(0);
        // Rank and score are copied into the existing storyVote instead of replacing it, so its
        // other fields stay as they were.
        StoryVote vote = data.getData();
        view.storyVote.cutLeftTickets();
        view.storyVote.setRank(vote.getRank());
        view.storyVote.setScore(vote.getScore());
        view.bindData();
    }
}
