/*
 * Opens the news feed as a screen of its own: start launches it from any Context, and
 * createFragment fills it with a new YouXinFragment.
 */
package com.zallarix.ccplayer.servicemodules.home.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.home.fragments.YouXinFragment;

/**
 * 资讯页：单独打开的首页资讯（分类标签 + 资讯列表）
 */
public class YouXinActivity extends BaseActivityFragment {

    public static void start(Context context) {
        context.startActivity(new Intent(context, YouXinActivity.class));
    }

    @Override
    protected TitleBarFragment createFragment() {
        return new YouXinFragment();
    }
}
