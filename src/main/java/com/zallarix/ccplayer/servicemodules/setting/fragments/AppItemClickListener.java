/*
 * Handles a tap on an app or game tile in the guide settings screen. It logs a statistics event
 * and then opens the tapped entry's URL in WebActivity. GLSettingFragment passes in the same list
 * that backs the tile adapter, so each tapped position matches the tile shown.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.discovery.models.Apps;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.util.ListUtil;
import com.zallarix.util.StatisticsUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

class AppItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * This is the section container id. Only R.id.game_view logs "me_set_game"; any other id logs
     * "me_set_gl".
     */
    final int resId ;
    final List<Apps> apps ;
    final GLSettingFragment fragment;

    AppItemClickListener(GLSettingFragment fragment , int resId , List<Apps> apps) {
        this.fragment = fragment;
        this.resId = resId ;
        this.apps = apps ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        StatisticsUtil.onEvent(fragment.getActivity(), resId == R.id.game_view ? "me_set_game" : "me_set_gl");
        // If ListUtil.getItem returns null for this position, nothing is opened.
        Apps app = ListUtil.getItem(apps , position);
        if(app != null) {
            WebActivity.open(fragment.getActivity() , app.getUrl());
        }
    }
}
