package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zallarix.ccplayer.base.BaseTitleBarActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.community.models.PostTabModel;

import java.util.HashMap;

/**
 * Shows a recommend post list whose type and title come from a query-style string passed in the
 * intent.
 */
public class EditorRecommendActivity extends BaseTitleBarActivityFragment {
    private HashMap<String, String> mParamsMap = new HashMap<>();

    public static void startToMe(Context context, String params) {
        Intent intent = new Intent(context, EditorRecommendActivity.class);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        String paramStr = data.getStringExtra("params");
        if (!TextUtils.isEmpty(paramStr)) {
            // The string is split as key=value pairs joined by &; for "type=1&title=Hot" the map
            // holds type to 1 and title to Hot. Pairs without exactly one "=" are skipped, and a
            // repeated key keeps its last value.
            String[] params = paramStr.split("&");
            for (int i = 0; i < params.length; i++) {
                if (params[i] != null) {
                    String[] strings = params[i].split("=");

                    if (strings.length == 2) {
                        mParamsMap.put(strings[0], strings[1]);
                    }
                }
            }
        }

    }


    @Override
    protected TitleBarFragment createFragment() {
        PostTabModel postTabModel = new PostTabModel();
        // The type key must be present and numeric, or Integer.valueOf throws here.
        postTabModel.setType(Integer.valueOf(mParamsMap.get("type")));
        String name = mParamsMap.get("title");
        if (TextUtils.isEmpty(name)) {
            // Without a title, type 1 is named as an editor recommendation and any other type as a
            // latest recommendation.
            if (postTabModel.getType() == 1) {
                postTabModel.setName("编辑推荐");
            } else {
                postTabModel.setName("最新推荐");
            }
        } else {
            postTabModel.setName(name);
        }


        return EditorRecommendFragment.createFragment(postTabModel, mParamsMap);
    }


    @Override
    protected void bindData() {
        super.bindData();
        // Repeats the title choice from createFragment so the title bar matches the fragment's tab
        // name.
        int type = Integer.valueOf(mParamsMap.get("type"));
        String name = mParamsMap.get("title");
        if (TextUtils.isEmpty(name)) {
            if (type == 1) {
                mTitleBar.setTitle("编辑推荐");
            } else {
                mTitleBar.setTitle("最新推荐");
            }
        } else {
            mTitleBar.setTitle(name);
        }


    }

}
