/*
 * Carries a polling interval and a timeline of two long values, friends and tieba, that Gson
 * parses. The outer getters reach into the nested TimeLine and return 0 when timeline is null.
 */
package com.zallarix.ccplayer.servicemodules.home.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTimeLine implements Serializable {

    private static final long serialVersionUID = 6091041699112506050L;

    public static class TimeLine implements Serializable{

        private static final long serialVersionUID = 6008826682405534648L;

        @SerializedName("friends")
        private long mFriends;

        @SerializedName("tieba")
        private long mTieBa;

        /**
         * Private, so only this file and Gson's reflective construction create instances.
         */
        private TimeLine() {}

        public long getFriends() {
            return mFriends;
        }

        public void setFriends(long friends) {
            this.mFriends = friends;
        }

        private long getTieBa() {
            return mTieBa;
        }
    }

    @SerializedName("interval")
    private int mInterval;

    public int getInterval() {
        return mInterval;
    }


    @SerializedName("timeline")
    private TimeLine mTimeLine = new TimeLine();

    public long getFriendsTimeLine(){
        return getTimeLine()!=null?getTimeLine().getFriends():0;
    }

    public long getTieBaTimeLine(){
        // The outer class may call the private getTieBa because nested class members are
        // accessible within the enclosing class.
        return getTimeLine()!=null?getTimeLine().getTieBa():0;
    }

    private UserTimeLine.TimeLine getTimeLine() {
        return mTimeLine;
    }
}
