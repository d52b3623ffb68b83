/*
 * Holds one post count that Gson reads from "counts". It has no setter and stays 0 when the key is
 * absent.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 最新帖子数
 */
public class PostBarCounts implements Serializable {

    private static final long serialVersionUID = -7315984847286135808L;

    @SerializedName("counts")
    private int counts;

    public int getCounts() {
        return counts;
    }
}
