/*
 * Holds one page of circle entries under "rows", plus a FAQ link string and a count from the same
 * response.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateYouXinCircleMemberListData implements Serializable {


    private static final long serialVersionUID = -8719474876841531660L;
    @SerializedName("rows")
    private ArrayList<CreateYouXinCircleMemberData> mCreateYouXinCircleMemberList;

    @SerializedName("faq")
    private String mFAQUrl = "";

    @SerializedName("cnt")
    private int mCnt;

    /**
     * Starts with an empty list so that getCreateYouXinCircleMemberList returns an empty list, not
     * null, when "rows" is missing.
     */
    public CreateYouXinCircleMemberListData(){
        mCreateYouXinCircleMemberList = new ArrayList<>();
    }

    public ArrayList<CreateYouXinCircleMemberData> getCreateYouXinCircleMemberList() {
        return mCreateYouXinCircleMemberList;
    }

    public String getFAQUrl() {
        return mFAQUrl;
    }
}
