/*
 * After permission is granted, opens TrendsPublishActivity from the fragment's activity with
 * request code 1, with the selectPhoto and fromMySpace extras set to true, and slides it in from
 * the bottom. Nothing happens on denial or when the fragment has no activity.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsPublishActivity;
import com.zallarix.lib.permission.PermissionCallback;
import com.jiajiu.yxdm.R;

class PublishPermissionListener implements PermissionCallback {
    PublishPermissionListener(BaseTrendsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final BaseTrendsFragment fragment;

    @Override
    public void onPermissionDenied() {
    }

    @Override
    public void onPermissionGranted() {
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), TrendsPublishActivity.class);
            intent.putExtra("selectPhoto", true);
            intent.putExtra("fromMySpace", true);
            fragment.getActivity().startActivityForResult(intent, 1);
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);

        }
    }
}
