/*
 * Holds the user avatar URLs that Gson reads from "userHeaders"; the list starts empty, so it is
 * empty rather than null when the key is absent.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardResult implements Serializable{
    /**
     * 序列Id
     */
    private static final long serialVersionUID = -7076350613234448633L;
    @SerializedName("userHeaders")
    private List<String> mUserHeadUrlList = new ArrayList<>();

    public List<String> getUserHeadUrlList() {
        return mUserHeadUrlList;
    }
}
