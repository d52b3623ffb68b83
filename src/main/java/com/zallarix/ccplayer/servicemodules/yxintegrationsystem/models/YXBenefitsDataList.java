/*
 * Holds one titled group of benefit tasks parsed from JSON; the title and task list default to
 * empty values, not null, when their keys are absent.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class YXBenefitsDataList implements Serializable {
    private static final long serialVersionUID = 8248806776308994160L;

    @SerializedName("title")
    private String mSpTitle = "";//标题
    @SerializedName("dataList")
    private ArrayList<YXBenefitsTask> mYXBenefitsTasks = new ArrayList<>();

    public String getSpTitle() {
        return mSpTitle;
    }

    public ArrayList<YXBenefitsTask> getYXBenefitsTasks() {
        return mYXBenefitsTasks;
    }
}
