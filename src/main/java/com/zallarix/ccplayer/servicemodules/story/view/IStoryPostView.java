package com.zallarix.ccplayer.servicemodules.story.view;

/**
 * A screen where the user marks posts and submits them to a story activity.
 */
public interface IStoryPostView {
    void setProcessingState(boolean enable);
}
