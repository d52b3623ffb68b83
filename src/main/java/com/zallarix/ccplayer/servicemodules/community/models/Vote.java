/*
 * Models a poll and its options, built either by Gson or by init from an org.json object. init
 * reads the header fields, builds one VoteItem per option, marks the poll as an image poll when
 * any option has an image, and sorts the options by vote count, highest first. toJsonObject writes
 * the state back for init to read. getVoteUploadJson writes a smaller payload with only the mode
 * and each option's title. getStatus compares the end time with the current clock.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import android.text.TextUtils;

import com.zallarix.util.TimeUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vote implements Serializable{
    /**
     * 序列Id
     */
    private static final long serialVersionUID = -2525890610658394248L;
    /**
     * 投票ID
     */
    @SerializedName("voteID")
    private int mVoteId;
    @SerializedName("voteMode")
    private int mVoteMode;
    @SerializedName("voteSum")
    private int mVoteTotalCount;
    @SerializedName("voteEndTime")
    private long mVoteEndTime;
    @SerializedName("hasVote")
    private int mHasVote;
    @SerializedName("VoteOptions")
    private List<VoteItem> mVoteItemList;
    /** 投票类型，1：带图*/
    private int mVoteType;

    {
        // Runs for every constructor, so init can append without a null check; setVoteItemList can
        // still replace the list.
        mVoteItemList = new ArrayList<>();
    }

    /**
     * A null object leaves the vote unchanged. A present object without "VoteOptions" gives a
     * vote without options.
     */
    public void init(JSONObject jsonObject) {
        if (jsonObject != null) {
            setVoteId(jsonObject.optInt("voteID"));
            mVoteTotalCount = jsonObject.optInt("voteSum");
            setVoteEndTime(jsonObject.optLong("voteEndTime"));
            setVoteMode(jsonObject.optInt("voteMode"));
            setHasVote(jsonObject.optInt("hasVote"));
            JSONArray jsonArray = jsonObject.optJSONArray("VoteOptions");
            // optJSONArray also returns null when "VoteOptions" holds something other than an
            // array, which likewise adds no options.
            int len = jsonArray == null ? 0 : jsonArray.length();
            for (int i = 0; i < len; i++) {
                VoteItem item = new VoteItem();
                // Each option receives its array index as its order, so its arrival position
                // survives the sort below. Options are appended, so calling init twice gives both
                // sets.
                item.init(jsonArray.optJSONObject(i), i,mVoteTotalCount);
                if (!TextUtils.isEmpty(item.getImage())) {
                    // The type is only ever raised to 1 here and never reset to 0, so a later init
                    // without images keeps it at 1.
                    setVoteType(1);
                }
                getVoteItemList().add(item);
            }
            // Uses VoteItem.compareTo, which puts higher counts first. Collections.sort is stable,
            // so tied options keep arrival order: counts 2, 5, 2 end as 5, then the first 2, then
            // the second 2.
            Collections.sort(mVoteItemList);
        }

    }

    public int getStatus(){
        // Returns 1 while the end time is still ahead of the clock and 0 once it is reached. An
        // end time of 0, which init sets when the key is missing, gives 0 for any positive clock
        // reading.
        int status = getVoteEndTime()-TimeUtils.getCurrentTimeMillis()>0?1:0;

        return status;
    }



    public int getVoteTotalCount() {
        return mVoteTotalCount;
    }

    public void setVoteTotalCount(int voteTotalCount) {
        mVoteTotalCount = voteTotalCount;
    }

    public List<VoteItem> getVoteItemList() {
        return mVoteItemList;
    }

    public void setVoteItemList(List<VoteItem> voteItemList) {
        mVoteItemList = voteItemList;
    }

    public int getVoteMode() {
        return mVoteMode;
    }

    public void setVoteMode(int voteMode) {
        mVoteMode = voteMode;
    }

    public long getVoteEndTime() {
        return mVoteEndTime;
    }

    public void setVoteEndTime(long voteEndTime) {
        mVoteEndTime = voteEndTime;
    }

    public int getHasVote() {
        return mHasVote;
    }

    public void setHasVote(int hasVote) {
        mHasVote = hasVote;
    }

    public int getVoteId() {
        return mVoteId;
    }

    public void setVoteId(int voteId) {
        mVoteId = voteId;
    }

    public int getVoteType() {
        return mVoteType;
    }

    public void setVoteType(int voteType) {
        mVoteType = voteType;
    }

    /**
     * Example: mode 1 with options titled "a" and "b" gives
     * {"mode":1,"list":[{"desc":"a"},{"desc":"b"}]}. Options are written in the list's current
     * order, which after init is the sorted one. A null title leaves "desc" out of that entry.
     */
    public String getVoteUploadJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mode", mVoteMode);
            JSONArray jsonArray = new JSONArray();
            for (VoteItem entity : mVoteItemList) {
                JSONObject childJson = new JSONObject();
                    childJson.put("desc", entity.getTitle());
                    jsonArray.put(childJson);
            }
            jsonObject.put("list", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Uses the same keys init reads.
     */
    public JSONObject toJsonObject() {
        // mVoteType is not written; init sets it again only when an option carries an image.
        // Options go out in the current list order through VoteItem.toJsonObject.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("voteID", mVoteId);
            jsonObject.put("voteSum", mVoteTotalCount);
            jsonObject.put("voteEndTime", mVoteEndTime);
            jsonObject.put("voteMode", mVoteMode);
            JSONArray jsonArray = new JSONArray();
            for (VoteItem entity : mVoteItemList) {
                jsonArray.put(entity.toJsonObject());
            }
            jsonObject.put("VoteOptions", jsonArray);
            jsonObject.put("hasVote", mHasVote);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
