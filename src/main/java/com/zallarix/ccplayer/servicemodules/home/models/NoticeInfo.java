/*
 * Holds the marquee notices as parsed, plus a transient play queue. initData must run after
 * parsing to build the queue that getRealDatas returns.
 */
package com.zallarix.ccplayer.servicemodules.home.models;

import android.text.TextUtils;

import com.zallarix.widget.marquee.MarqueeData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯公告：公告列表和下次拉取的间隔（毫秒，0 为不再拉取）
 */
public class NoticeInfo implements Serializable {

    private static final long serialVersionUID = -2106322781790941523L;

    @SerializedName("list")
    private List<MarqueeData> mDatas = new ArrayList<>();
    @SerializedName("delay")
    private int mDelay;

    /**
     * Transient, so it is never serialized. After Gson or Java deserialization it can be null
     * until initData runs.
     */
    private transient ArrayList<MarqueeData> mRealDatas = new ArrayList<>();

    /**
     * Builds the display queue: each notice with text, as many times as its count says.
     */
    public void initData() {
        // The queue is rebuilt from scratch on each call, so calling it twice does not double the
        // entries.
        mRealDatas = new ArrayList<>();
        if (mDatas == null) {
            return;
        }
        for (MarqueeData data : mDatas) {
            if (data == null || TextUtils.isEmpty(data.getContent())) {
                continue;
            }
            // A notice with count 3 is queued 3 times. A count of 0 or less adds nothing.
            for (int i = 0; i < data.getCount(); i++) {
                mRealDatas.add(data);
            }
        }
    }

    public ArrayList<MarqueeData> getRealDatas() {
        // A null queue yields a new empty list, so callers never get null.
        return mRealDatas == null ? new ArrayList<MarqueeData>() : mRealDatas;
    }

    public int getDelay() {
        return mDelay;
    }
}
