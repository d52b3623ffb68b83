/*
 * Holds the top-level benefits response: the task groups under the key task and a SignInfo under
 * the key signinStatus, both kept non-null by their initializers when those keys are absent.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class YXBenefitsTasks implements Serializable{
    private static final long serialVersionUID = -5577171468495903888L;

    @SerializedName("task")//任务列表
    private ArrayList<YXBenefitsDataList> mYXBenefitsDataList = new ArrayList<>();

    /**
     * Here signinStatus maps to a whole SignInfo object, while inside SignInfo the same key maps
     * to an int.
     */
    @SerializedName("signinStatus")
    private SignInfo mSignInfo = new SignInfo();

    public SignInfo getSignInfo() {
        return mSignInfo;
    }

    public ArrayList<YXBenefitsDataList> getYXBenefitsDataList() {
        return mYXBenefitsDataList;
    }
}
