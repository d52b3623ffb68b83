/*
 * Plain mutable holder for one download's id, type, url, speed, byte counts, progress, state and
 * finish time, with public fields and no logic.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

public class MyDownload {
    public String id;
    public int type;
    public String url;

    public long speed;
    // 已下载大小
    public long downloadSize;
    public long totalSize;
    public long progress;
    public int state;
    public long finishTime;

    public MyDownload() {
    }

    /**
     * Sets every field except finishTime, which stays 0.
     */
    public MyDownload(String id, int type, String url, long speed, long downloadSize, long totalSize, long progress, int state) {
        this.id = id;
        this.type = type;
        this.url = url;

        this.speed = speed;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.progress = progress;
        this.state = state;
    }
}
