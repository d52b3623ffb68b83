/*
 * Gson-mapped, serializable summary of the user's points: the current total, this week's sign-in
 * count and a list of per-day entries with a label and a points string. TransactionRecordModelList
 * extends it, and its init copies these three values through the setters here.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoreDetail implements Serializable {

    private static final long serialVersionUID = -7568421557239084909L;
    @SerializedName("thisWeekSignCount")
    private int mCount;
    @SerializedName("showArray")
    private ArrayList<ScoreBySignIn> mScoreBySignIns = new ArrayList<>();
    @SerializedName("mypoints")
    private int mPoints;

    public ScoreDetail() {

    }

    public int getPoints() {
        return mPoints;
    }

    public void setPoints(int points) {
        this.mPoints = points;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public ArrayList<ScoreBySignIn> getScoreBySignIns() {
        return mScoreBySignIns;
    }

    /**
     * Replaces the list reference, so a caller passing another object's list shares it rather than
     * copying it.
     */
    public void setScoreBySignIns(ArrayList<ScoreBySignIn> scoreBySignIns) {
        this.mScoreBySignIns = scoreBySignIns;
    }

    /**
     * Static nested, so it is built without an enclosing ScoreDetail. Both values stay strings
     * exactly as received.
     */
    public static class ScoreBySignIn implements Serializable {
        private static final long serialVersionUID = 3290183512628981434L;
        @SerializedName("value")
        private String mPointString = ""; //31399
        @SerializedName("name")
        private String mDayString = ""; //10-20

        public String getPointString() {
            return mPointString;
        }

        public String getDayString() {
            return mDayString;
        }
    }
}
