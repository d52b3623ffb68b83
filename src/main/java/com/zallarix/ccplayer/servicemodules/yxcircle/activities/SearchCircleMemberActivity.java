/*
 * Search screen for the members of one circle. start packs the circle id, owner id and search key
 * into the intent, getIntentData reads the two ids back, and createFragment builds a
 * SearchCircleMemberFragment from them plus the inherited searchKey.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.search.views.BaseSingleSearchActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.fragments.SearchCircleMemberFragment;

public class SearchCircleMemberActivity extends BaseSingleSearchActivity {
    private int circleId;
    private int ownerId;

    public static void start(Context context,int circleId, int ownerId, String searchKey) {
        Intent intent = new Intent(context, SearchCircleMemberActivity.class);
        intent.putExtra("id", circleId);
        intent.putExtra("ownId", ownerId);
        intent.putExtra("searchKey", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // Missing extras default to 0.
        circleId = intent.getIntExtra("id", 0);
        ownerId = intent.getIntExtra("ownId", 0);
    }

    @Override
    protected TitleBarFragment createFragment() {
        // The fragment is stored in the inherited field as well as returned, cast to
        // TitleBarFragment.
        fragment = SearchCircleMemberFragment.newInstance(null, circleId, ownerId, searchKey);
        return (TitleBarFragment) fragment;
    }
}
