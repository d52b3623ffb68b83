/*
 * Holds the two uid lists that Gson fills from the keys "1" and "2". It answers whether the
 * signed-in account appears in either list.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.app.AppContext;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子管理成员
 */
public class AdminSet implements Serializable {

    private static final long serialVersionUID = 5701588433405183089L;
    @SerializedName("1")
    private List<Integer> normalAdminUidList = new ArrayList<>();
    @SerializedName("2")
    private List<Integer> superAdminUidList = new ArrayList<>();

    /**
     * Compares each uid with AppContext's account uid, normal admins first and then super admins,
     * and returns true on the first match. Two empty lists give false.
     */
    public boolean isAdmin() {
        for (int uid : normalAdminUidList) {
            if (uid == AppContext.getInstance().getAccountUid()) {
                return true;
            }
        }
        for (int uid : superAdminUidList) {
            if (uid == AppContext.getInstance().getAccountUid()) {
                return true;
            }
        }
        return false;
    }
}
