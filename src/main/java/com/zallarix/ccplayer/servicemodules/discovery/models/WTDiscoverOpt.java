/*
 * Gson-mapped, Java-serializable record of one discovery option: app id, name, group id and group
 * name, an ignore-version flag, zone id, a config string and a community status. The string fields
 * start as empty strings, so their getters return "" rather than null when the JSON leaves those
 * keys out. Callers read the community status only through isShowCommunity.
 */
package com.zallarix.ccplayer.servicemodules.discovery.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WTDiscoverOpt implements Serializable {
    /**
     * A fixed value lets serialized instances still be read after compatible changes to the class.
     */
    private static final long serialVersionUID = 8654995464527792870L;
    @SerializedName("appid")
    private int mAppId;
    @SerializedName("name")
    private String mName = "";
    @SerializedName("gid")
    private int mGid;
    @SerializedName("ignoreversion")
    private int mIgnoreVersion;
    @SerializedName("gName")
    private String mGName = "";
    @SerializedName("zoneId")
    private int mZoneId;
    @SerializedName("config")
    private String mConfig = "";
    @SerializedName("communityStatus")
    private int mCommunityStatus;

    public String getConfig() {
        return mConfig;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getName() {
        return mName;
    }

    public int getGid() {
        return mGid;
    }

    public int getIgnoreVersion() {
        return mIgnoreVersion;
    }

    public String getGName() {
        return mGName;
    }

    public int getZoneId() {
        return mZoneId;
    }

    /**
     * Private, so outside code sees the status only as the boolean from isShowCommunity.
     */
    private int getCommunityStatus() {
        return mCommunityStatus;
    }

    public void setCommunityStatus(int communityStatus) {
        this.mCommunityStatus = communityStatus;
    }

    /**
     * True only for exactly 1. The default 0 and every other value hide the community entry.
     */
    public boolean isShowCommunity() {
        return getCommunityStatus() == 1;
    }

    public void setAppId(int appId) {
        this.mAppId = appId;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setGid(int gid) {
        this.mGid = gid;
    }

    public void setIgnoreVersion(int ignoreVersion) {
        this.mIgnoreVersion = ignoreVersion;
    }

    public void setGName(String GName) {
        this.mGName = GName;
    }

    public void setZoneId(int zoneId) {
        this.mZoneId = zoneId;
    }

    public void setConfig(String config) {
        this.mConfig = config;
    }
}
