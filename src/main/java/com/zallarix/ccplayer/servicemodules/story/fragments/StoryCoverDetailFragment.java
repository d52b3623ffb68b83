/*
 * Shows a story's page in a web view from the url given to newInstance. showStoryDetail, which can
 * be called from within this package, puts the story's title in the title bar when the detail has
 * one.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jiajiu.yxdm.R;
import com.zallarix.ccplayer.base.BaseWebViewFragment;
import com.zallarix.ccplayer.servicemodules.story.models.StoryDetail;

/**
 * A story's page, shown from its url; the title bar carries the story's title once it is known.
 */
public class StoryCoverDetailFragment extends BaseWebViewFragment {

    private int storyId;
    private String url;

    public static StoryCoverDetailFragment newInstance(int storyId, String url) {
        StoryCoverDetailFragment fragment = new StoryCoverDetailFragment();
        Bundle args = new Bundle();
        args.putInt("storyId", storyId);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so storyId and url are already set while
        // it runs.
        if (getArguments() != null) {
            storyId = getArguments().getInt("storyId");
            url = getArguments().getString("url");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout that places a title bar with the web view.
        return inflater.inflate(R.layout.fragment_title_webview, container, false);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Loading waits until bindData, after the base class has bound its views; the url is
        // passed on as read, even if null.
        loadUrl(url);
    }

    void showStoryDetail(StoryDetail detail) {
        // A null detail or title leaves the current title unchanged.
        if (detail != null && detail.getTitle() != null) {
            setTitleBarTitle(detail.getTitle());
        }
    }
}
