/*
 * Pages the role list of one tab through ApiRequests. Loaded roles and the order key are kept in a
 * RoleClassify that RoleListCallback updates.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;

import java.util.ArrayList;

public class RoleListModel {
    RoleClassify roleClassify = new RoleClassify();

    /**
     * 网络加载列表
     */
    public void loadRoles(Object tag, int type, int requestAmount, String tab, DataCallbacks.Listener<ArrayList<Role>> callback) {
        // A refresh sends an empty order key instead of the stored one; other types continue from
        // the key the last response stored.
        String orderKey = BaseXListViewActivity.isTypeRefresh(type) ? "" : roleClassify.getOrderKey();
        ApiRequests.searchRoleClassify(tag, type, requestAmount, tab, orderKey, new RoleListCallback(this, callback, type)
        );
    }

    /**
     * 是否空
     */
    public boolean isRolesEmpty() {
        return roleClassify.getRoles().isEmpty();
    }

    public ArrayList<Role> getRoles() {
        return roleClassify.getRoles();
    }
}
