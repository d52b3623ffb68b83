/*
 * Wraps the story returned under "story" after creation; it starts as an empty StoryDetail, so an
 * instance built without that key still returns one.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryCreatedResult implements Serializable {

    private static final long serialVersionUID = 2155294882872650667L;

    @SerializedName("story")
    private StoryDetail mStoryDetail ;//创建成功的故事

    public StoryCreatedResult() {
        mStoryDetail = new StoryDetail();
    }

    public StoryDetail getStoryDetail() {
        return mStoryDetail;
    }
}
