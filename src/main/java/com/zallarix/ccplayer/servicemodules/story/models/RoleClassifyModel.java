/*
 * Loads the role categories over the network and keeps the latest result. The callback calls
 * setClassify for both cached and fresh data, and each result gets the created tab added.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.DataCallbacks;

public class RoleClassifyModel {
    RoleClassify roleClassify = new RoleClassify();

    /**
     * 网络加载分类
     */
    public void loadClassify(Object tag, DataCallbacks.Listener<RoleClassify> callback) {
        ApiRequests.getRoleClassify(tag, new RoleClassifyCallback(this, callback));
    }

    final void setClassify(RoleClassify roleClassify) {
        this.roleClassify = roleClassify;
        this.roleClassify.addCreatedTab();
    }

}
