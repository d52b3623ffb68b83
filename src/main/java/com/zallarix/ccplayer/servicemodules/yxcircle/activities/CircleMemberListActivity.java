/*
 * Hosts CircleMemberListFragment. It copies the circle id and the owner id from the launching
 * intent into the fragment's arguments under the same keys, "id" and "ownId".
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.yxcircle.fragments.CircleMemberListFragment;

public class CircleMemberListActivity extends BaseActivityFragment {

    /**
     * The extras set here are the ones createFragment reads back, so the fragment only gets real
     * ids when the activity is launched through this method.
     */
    public static void start(Context context, int gid, int ownerId) {
        Intent intent =new Intent(context,CircleMemberListActivity.class);
        intent.putExtra("id",gid);
        intent.putExtra("ownId",ownerId);
        context.startActivity(intent);
    }

    @Override
    protected TitleBarFragment createFragment() {
        mFragment=new CircleMemberListFragment();
        Bundle bundle =new Bundle();
        // Extras that are missing default to 0.
        bundle.putInt("id",getIntent().getIntExtra("id",0));
        bundle.putInt("ownId",getIntent().getIntExtra("ownId",0));
        mFragment.setArguments(bundle);
        return mFragment;
    }
}
