/*
 * Gson-mapped result of dispatching a red envelope: an amount, a record string, the envelope's
 * draw info and a list of history strings, which getHistoryJson re-encodes as a JSON object.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchRedEnvelopes implements Serializable {

    private static final long serialVersionUID = -2847549776541910014L;

    @SerializedName("history")
    private List<String> mHistory;

    @SerializedName("money")
    private int money;

    @SerializedName("record")
    private String mRecord = "";

    @SerializedName("drawInfo")
    private RedEnvelopes mRedEnvelopes;

    /**
     * History starts empty so an instance without a "history" field still has a list, though
     * getHistoryJson still checks for null.
     */
    public DispatchRedEnvelopes() {
        mHistory = new ArrayList<String>();
    }

    public int getMoney() {
        return money;
    }

    public String getMoneyDesc() {
        // Decimal text of money, e.g. 150 becomes "150".
        return money + "";
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public RedEnvelopes getRedEnvelopes() {
        return mRedEnvelopes;
    }

    public void setRedEnvelopes(RedEnvelopes redEnvelopes) {
        mRedEnvelopes = redEnvelopes;
    }

    public String getRecord() {
        return mRecord;
    }

    /**
     * Wraps history in an object under "history": ["a","b"] gives {"history":["a","b"]}, and a
     * null or empty list gives {"history":[]}. A JSONException is printed and the object is
     * returned as built so far.
     */
    public String getHistoryJson() {

        JSONObject jsonObject = new JSONObject();

        JSONArray list = new JSONArray();
        if (mHistory != null) {
            for (String history : mHistory) {
                list.put(history);
            }
        }
        try {
            jsonObject.put("history", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
