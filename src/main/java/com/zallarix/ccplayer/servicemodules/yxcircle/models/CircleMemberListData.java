/*
 * Holds the member list returned under the "list" JSON key.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleMemberListData implements Serializable {

    private static final long serialVersionUID = 6481014583903920142L;

    @SerializedName("list")
    private ArrayList<CircleMemberData> mCircleMemberList;

    /**
     * Starts with an empty list so that getCircleMemberList yields an empty list, not null, when
     * the key is absent.
     */
    public CircleMemberListData(){
        mCircleMemberList = new ArrayList<>();
    }

    public ArrayList<CircleMemberData> getCircleMemberList() {
        return mCircleMemberList;
    }
}
