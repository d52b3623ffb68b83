/*
 * A User whose getUserName and getUserRemark first refresh the remark from the cached copy of the
 * same user, but only when this user is followed.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.cache.CommonDataManager;

public class VisitUser extends User {
    private static final long serialVersionUID = 1999961249549668508L;

    public void updateUser(String name, String avatar, int uid) {
        setAvatar(avatar);
        setNickname(name);
        setUid(uid);
    }

    @Override
    public String getUserName() {
        updateRemark();

        return super.getUserName();
    }

    @Override
    public String getUserRemark() {
        updateRemark();

        return super.getUserRemark();
    }

    /**
     * Only a non-empty cached remark replaces the current one, so a missing cache entry or a blank
     * remark keeps the existing value.
     */
    private void updateRemark() {

        if (isFollowed()) {
            User followUser = CommonDataManager.getInstance().getCachedUser(getUid());
            String remark = "";
            if (followUser != null) {
                remark = followUser.getRemark();
            }

            if (!TextUtils.isEmpty(remark)) {
                setRemark(remark);
            }
        }
    }
}
