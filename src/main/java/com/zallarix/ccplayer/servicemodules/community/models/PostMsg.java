/*
 * Gson model of one post message: id, title, content, url and the author's User, plus an "ext"
 * block. That block holds action, time, a read flag, a Source (title and url) and a Modules entry
 * (text and url). String fields and nested objects start as empty strings or fresh instances, so
 * an absent key leaves a usable default instead of null.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostMsg implements Serializable {

    private static final long serialVersionUID = -7030162240135516779L;

    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("content")
    private String mContent = "";

    @SerializedName("url")
    private String mUrl = "";

    /**
     * Pre-created User; Gson replaces it when "userInfo" is present.
     */
    @SerializedName("userInfo")
    private User mUser = new User();

    @SerializedName("ext")
    private PostMsgExt mExt = new PostMsgExt();

    /**
     * Getter
     */
    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    public User getUser() {
        return mUser;
    }

    public PostMsgExt getExt() {
        return mExt;
    }

    public static class PostMsgExt implements Serializable {

        private static final long serialVersionUID = 6434185565213953737L;

        @SerializedName("source")
        private Source mSource = new Source();

        @SerializedName("modules")
        private Modules mModules = new Modules();

        @SerializedName("action")
        private int mAction;

        /**
         * The raw "time" number, kept as a long; no unit conversion happens here.
         */
        @SerializedName("time")
        private long mTime;

        @SerializedName("read")
        private int mRead;

        /**
         * Getter
         */
        public long getTime() {
            return mTime;
        }

        public int getRead() {
            return mRead;
        }

        public int getAction() {
            return mAction;
        }

        public Source getSource() {
            return mSource;
        }

        /**
         * Replaces a null Modules, which Gson leaves when the JSON holds "modules": null, with an
         * empty one so callers can read text and url directly.
         */
        public Modules getModules() {
            if (mModules == null) {
                mModules = new Modules();
            }
            return mModules;
        }
    }

    public static class Source implements Serializable {

        private static final long serialVersionUID = -5003231159035542532L;

        @SerializedName("title")
        private String mTitle = "";

        @SerializedName("url")
        private String mUrl = "";

        public String getTitle() {
            return mTitle;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    public static class Modules implements Serializable {

        private static final long serialVersionUID = -3327546509673840119L;

        /**
         * No default here, so text and url stay null when absent, unlike the Source fields; the
         * setters let callers fill them after parsing.
         */
        @SerializedName("text")
        private String mText;

        @SerializedName("url")
        private String mUrl;

        /**
         * Getter/Setter
         */
        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
