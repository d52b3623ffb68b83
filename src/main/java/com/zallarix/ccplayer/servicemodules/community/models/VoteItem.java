/*
 * Represents one poll option with its vote count, image and title, comparable so that lists sort
 * from the most votes to the fewest. init copies the JSON fields and records the option's
 * position. getPercent computes and caches its share of a given total, and getImagePicUrl wraps
 * the image address on first use. toJsonObject writes the fields back for init to read.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteItem implements Serializable, Comparable<VoteItem> {

    /**
     * 序列Id
     */
    private static final long serialVersionUID = -805377339381362296L;

    @SerializedName("voteID")
    private int mVoteId;

    /**
     * 投票选项Id
     */
    @SerializedName("voID")
    private int mId;
    @SerializedName("voNum")
    private int mVoteCount; // 该投票人数
    /**
     * 图片地址
     */
    @SerializedName("icon")
    private String mImage = "";
    @SerializedName("desc")
    private String mTitle = "";
    /**
     * 图片地址对应的PicUrl
     */
    private PicUrl mImagePicUrl;
    /**
     * Holds the last result of getPercent or setPercent; getPercent overwrites it on every call
     * except one where formatting fails.
     */
    private int mPercent;
    /**
     * Position in the source array, set by init; it is kept through sorting, so the arrival order
     * can be recovered.
     */
    private int mOrder;


    /**
     * optString gives "" rather than null for a missing "icon" or "desc". A null obj throws
     * NullPointerException. A PicUrl already built by getImagePicUrl is kept and still holds the
     * earlier image.
     */
    public void init(JSONObject obj, int order,int totalCount) {
        setVoteId(obj.optInt("voteID"));
        setId(obj.optInt("voID"));
        setVoteCount(obj.optInt("voNum"));
        mImage = obj.optString("icon");
        mTitle = obj.optString("desc");
        mOrder = order;
    }


    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    /**
     * Share of totalCount as a whole percent. Example: 1 of 3 votes formats as 0.33 and gives 33.
     * With no votes in total the share is 0.
     */
    public int getPercent(int totalCount) {
        if (getVoteCount() == 0 || totalCount == 0) {
            mPercent = 0;
        } else {
            try {
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                numberFormat.setMaximumFractionDigits(2);
                // The US format writes the point that Float.valueOf reads, whatever the device's
                // locale.
                float percent = Float.valueOf(numberFormat.format((float) getVoteCount() / (float) totalCount));
                // The cast truncates: 2 of 3 formats as 0.67 and gives 67. When the count is at
                // least 999.995 times the total, the US format adds grouping, as in "1,500".
                // Float.valueOf rejects that, so the catch logs it and the previous mPercent is
                // returned.
                mPercent = (int) (percent * 100);
            } catch (NumberFormatException e) {
                AppLogger.warn("VoteItem",e.getMessage());
            }
        }

        return mPercent;
    }

    public void setPercent(int percent) {
        mPercent = percent;
    }


    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        // Does not clear the cached mImagePicUrl, so a PicUrl built earlier keeps the old address.
        mImage = image;
    }

    public PicUrl getImagePicUrl() {
        // Built once from mImage and reused on later calls.
        if (mImagePicUrl == null) {
            mImagePicUrl = new PicUrl(mImage);
        }
        return mImagePicUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getVoteId() {
        return mVoteId;
    }

    public void setVoteId(int voteId) {
        mVoteId = voteId;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getVoteCount() {
        return mVoteCount;
    }

    public void setVoteCount(int voteCount) {
        mVoteCount = voteCount;
    }

    @Override
    public int compareTo(VoteItem voteItem) {
        if (voteItem == null) {
            return 0;
        }
        // A higher count sorts first: if this item has 3 votes and the other has 5, the result is
        // 2, placing this item after the other. A null argument compares as equal.
        return voteItem.getVoteCount() - getVoteCount();
    }

    public JSONObject toJsonObject() {
        // mPercent, mOrder and the PicUrl are not written; after a round trip, order comes from
        // the array position and the percent from the next getPercent call.
        JSONObject jsonObject = new JSONObject();
        try {
            // The same keys init reads: the vote id under "voteID", the option id under "voID".
            jsonObject.put("voteID", mVoteId);
            jsonObject.put("voID", mId);
            jsonObject.put("voNum", mVoteCount);
            jsonObject.put("icon", mImage);
            jsonObject.put("desc", mTitle);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return jsonObject;
    }
}
