/*
 * Continues the permission check started by CommunityMenu: when the permission is granted it
 * starts the scan activity from the menu's context, and denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.servicemodules.community.activities.WholeSituationMipcaActivity;
import com.zallarix.lib.permission.PermissionCallback;

/**
 * 校验二维码权限的回调
 */
class CommunityPermissionCallback implements PermissionCallback {
    final CommunityMenu owner;

    CommunityPermissionCallback(CommunityMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted() {
        WholeSituationMipcaActivity.startToMe(owner.context);
    }

    @Override
    public void onPermissionDenied() {
    }
}
