/*
 * Envelope state for a post reply: a showHB flag and a list of record strings, mapped by Gson and
 * also converted by hand to and from org.json objects. getJson writes the same keys that init
 * reads, so an object written by getJson and read back through init restores both fields.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaPostReplyRedEnvelopesInfo implements Serializable {

    private static final long serialVersionUID = 3984477885027604953L;

    @SerializedName("showHB")
    private int mShowHB;

    @SerializedName("hbRecords")
    private ArrayList<String> mRecords;

    /**
     * Starts empty so getJson can iterate without a null check, as long as setRecords is not given
     * null.
     */
    public TiebaPostReplyRedEnvelopesInfo() {
        mRecords = new ArrayList<String>();
    }

    public int getShowHB() {
        return mShowHB;
    }

    public void setShowHB(int showHB) {
        mShowHB = showHB;
    }

    public ArrayList<String> getRecords() {
        return mRecords;
    }

    public void setRecords(ArrayList<String> records) {
        mRecords = records;
    }

    /**
     * 序列化 RedEnvelopesInfo
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("showHB", mShowHB);

            JSONArray list = new JSONArray();
            // Records keep their order, e.g. ["a","b"] becomes "hbRecords":["a","b"].
            for (String record : mRecords) {
                list.put(record);
            }
            jsonObject.put("hbRecords", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 从 JSONObject 读取 showHB 和 hbRecords
     */
    public void init(JSONObject object) {
        // A null object leaves the instance unchanged.
        if (object != null) {
            JSONArray records = object.optJSONArray("hbRecords");
            // Without an "hbRecords" array the current records stay. With one, they are replaced,
            // and optString turns non-string entries into their string form.
            if (records != null) {
                ArrayList<String> records2 = new ArrayList<String>();
                for (int i = 0; i < records.length(); i++) {
                    String content = records.optString(i);
                    records2.add(content);
                }
                setRecords(records2);
            }
            // optInt yields 0 when "showHB" is absent or cannot be read as a number, so showHB is
            // reset rather than kept.
            setShowHB(object.optInt("showHB"));
        }
    }

}
