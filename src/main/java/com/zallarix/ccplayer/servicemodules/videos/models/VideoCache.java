/*
 * Serializable pair of a download record and the RecommendData it belongs to, with plain getters
 * and setters.
 */
package com.zallarix.ccplayer.servicemodules.videos.models;

import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.lzy.okserver.download.DownloadInfo;

import java.io.Serializable;

public class VideoCache implements Serializable {
    private static final long serialVersionUID = -3183480563505538819L;
    /**
     * Java serialization of a VideoCache also writes both referenced objects. For it to succeed,
     * each must be serializable or null.
     */
    private DownloadInfo mDownloadInfo;
    private RecommendData mRecommendData;

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public void setDownloadInfo(DownloadInfo mDownloadInfo) {
        this.mDownloadInfo = mDownloadInfo;
    }

    public RecommendData getRecommendData() {
        return mRecommendData;
    }

    public void setRecommendData(RecommendData mRecommendData) {
        this.mRecommendData = mRecommendData;
    }
}
