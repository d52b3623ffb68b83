/*
 * Opens a section's "more" URL in WebActivity when its link area is tapped, logging "me_opt"
 * first. GLSettingFragment supplies the URL for each section; an unknown section gets an empty
 * one.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.util.StatisticsUtil;

class MoreClickListener implements View.OnClickListener{

    final String url ;
    final GLSettingFragment fragment;

    MoreClickListener(GLSettingFragment fragment , String url) {
        this.fragment = fragment ;
        this.url = url ;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtil.onEvent(fragment.getActivity(), "me_opt");
        WebActivity.open(fragment.getActivity() , url);
    }
}
