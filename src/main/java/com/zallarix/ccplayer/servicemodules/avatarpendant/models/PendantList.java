/*
 * One named group of pendants read from JSON. The list starts empty, so it is not null when the
 * key is absent.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PendantList implements Serializable {
    private static final long serialVersionUID = 7558527163201259856L;
    @SerializedName("name")
    private String mName;
    @SerializedName("pendants")
    private List<Pendant> mPendantList = new ArrayList<Pendant>();// 挂件列表

    public String getName() {
        return mName;
    }

    public List<Pendant> getPendantList() {
        return mPendantList;
    }
}
