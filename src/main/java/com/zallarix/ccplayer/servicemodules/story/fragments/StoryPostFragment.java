/*
 * Shows a recommend feed in story-post mode, where the user marks posts to join a story activity
 * and submits them. getData loads the feed through the story activity request, reusing one
 * MyJsonCallback and updating its load type on each call. submitJoinedStories collects the marked
 * post ids, disables submission, shows a processing dialog and sends the vote. StoryPostCallback
 * then either restores that state or closes the screen.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.RecommendFragment;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;
import com.zallarix.ccplayer.servicemodules.story.activities.StoryPostActivity;
import com.zallarix.ccplayer.servicemodules.story.view.IStoryPostView;

public class StoryPostFragment extends RecommendFragment implements IStoryPostView {

    /**
     * uid and activityId are read from the arguments in onCreate and stay 0 when there are no
     * arguments. activityId identifies the activity voted on in submitJoinedStories.
     */
    private int uid;
    private int activityId;

    public static StoryPostFragment newInstance(TabViewPagerHelper.ICategory category, int uid, int activityId) {
        StoryPostFragment postFragment = new StoryPostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category",category);
        bundle.putInt("uid",uid);
        bundle.putInt("activityId",activityId);
        postFragment.setArguments(bundle);
        return postFragment;
    }

    @Override
    protected void getIntentData(Bundle intent) {
        super.getIntentData(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(null != bundle) {
            uid = bundle.getInt("uid");
            activityId = bundle.getInt("activityId");
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Runs after the base binding so that mRecommendAdapter exists. The adapter is switched to
        // story-post mode and given this fragment as its IStoryPostView.
        mRecommendAdapter.setStoryPostMode(true);
        mRecommendAdapter.setStoryPostView((IStoryPostView)this);
    }

    @Override
    public void getData(int loadType, String maxTime) {
        com.lzy.okgo.request.BaseRequest objectRequest = ApiRequests.buildStoryActivityRequest(this,1,maxTime,loadType);
        // The first call creates the callback; later calls keep it and only update its load type.
        if(mCallback == null){
            mCallback = new MyJsonCallback();
        }
        else {
            mCallback.setLoadType(loadType);
        }
        objectRequest.b(mCallback);
    }

    public void submitJoinedStories() {
        // Builds a comma-separated id list. For example, marked posts 12 and 40 give "12,40,",
        // which becomes "12,40" once the trailing comma is cut. With no marked posts nothing is
        // sent.
        String ids = "";
        for(Recommend recommend : mDataList) {
            if(recommend.isJoinStory()) {
                ids = ids + recommend.getId() + ",";
            }
        }
        if(!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0,ids.length() - 1);
            setProcessingState(false);
            showProcessingDialog(true);
            ApiRequests.voteStoryPosts(getContext(),activityId,ids,new StoryPostCallback(this));
        }
    }

    @Override
    public void setProcessingState(boolean enable) {
        // Only a StoryPostActivity host has a submit control to enable or disable; with any other
        // host the call does nothing.
        if(getActivity() != null && getActivity() instanceof StoryPostActivity) {
            ((StoryPostActivity) getActivity()).setSubmitEnabled(enable);
        }
    }

}
