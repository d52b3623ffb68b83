package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Bundle;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TabViewPagerHelper;

import java.util.HashMap;

/**
 * Recommend list that loads its posts with the parameters handed in by EditorRecommendActivity.
 */
public class EditorRecommendFragment extends RecommendFragment {
    private HashMap<String, String> mParamsMap;

    public static EditorRecommendFragment createFragment(TabViewPagerHelper.ICategory postTabModel, HashMap<String, String> params) {
        EditorRecommendFragment fragment = new EditorRecommendFragment();
        Bundle args = new Bundle();
        // The map goes into the arguments as a Serializable so it survives the fragment being
        // recreated.
        args.putSerializable("params", params);
        args.putSerializable("category", postTabModel);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mParamsMap = (HashMap<String, String>) args.getSerializable("params");
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        mRecommendAdapter.setIsEditorRecommend(true);
    }

    @Override
    public void getData(int loadType, String refId) {
        com.lzy.okgo.request.BaseRequest request = ApiRequests.buildStoryRequest(this, loadType, refId, mParamsMap);
        // One callback is reused across loads; only its load type changes, and the first one is
        // made with its default load type.
        if (mCallback == null) {
            mCallback = new MyJsonCallback();
        } else {
            mCallback.setLoadType(loadType);
        }
        request.b(mCallback);
    }
}
