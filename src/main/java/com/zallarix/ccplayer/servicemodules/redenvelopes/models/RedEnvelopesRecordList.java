/*
 * Gson-mapped page of red-envelope records plus a description message, which RecordListModelImpl
 * keeps in one instance and grows page by page. Each record holds an orderKey used as the paging
 * cursor, a title, a "desc" content text and the user it belongs to.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RedEnvelopesRecordList implements Serializable {

    private static final long serialVersionUID = -252465698923041727L;

    /**
     * Mutable list handed out by getRecords. The model and the response handler clear and append
     * to it in place.
     */
    @SerializedName("list")
    private ArrayList<RedEnvelopesRecord> mRecords;

    @SerializedName("desc")
    private String mInfo;

    /**
     * Defaults keep getRecords and getInfo non-null for an instance built in code, though
     * setRecords and setInfo store whatever they are given.
     */
    public RedEnvelopesRecordList() {
        mRecords = new ArrayList<RedEnvelopesRecord>();
        mInfo = "";
    }

    public ArrayList<RedEnvelopesRecord> getRecords() {
        return mRecords;
    }

    public void setRecords(ArrayList<RedEnvelopesRecord> records) {
        mRecords = records;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String desc) {
        mInfo = desc;
    }

    public static class RedEnvelopesRecord implements Serializable {

        private static final long serialVersionUID = 4930731545712145850L;

        /**
         * Opaque cursor: the last record's value is sent as the key for the next page.
         */
        @SerializedName("orderKey")
        private String mOrderKey;

        @SerializedName("title")
        private String mTitle;

        /**
         * The record's content and the list's message both map to "desc", at different nesting
         * levels.
         */
        @SerializedName("desc")
        private String mContent;

        @SerializedName("userInfo")
        private User mUser;

        /**
         * Empty text and a blank User let the adapter bind a record even when those fields are
         * missing.
         */
        public RedEnvelopesRecord() {
            mTitle = "";
            mContent = "";
            mUser = new User();
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }

        public User getUser() {
            return mUser;
        }

        public void setUser(User user) {
            mUser = user;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getOrderKey() {
            return mOrderKey;
        }

    }

}
