/*
 * Holds a payment order response whose JSON keys follow WeChat Pay naming (return_code, prepay_id,
 * nonce_str and so on). Getters expose the partner id, nonce, signature, prepay id and timestamp.
 * The return code, message, app id, trade type and order number are parsed but have no accessor
 * here.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXTradeInfo implements Serializable {
    private static final long serialVersionUID = 1530972149115738761L;

    @SerializedName("return_code")
    private String mCode = "";

    @SerializedName("return_msg")
    private String mMsg = "";

    @SerializedName("appid")
    private String mAppID = "";

    /**
     * The "mch_id" merchant id is exposed under the name partner id.
     */
    @SerializedName("mch_id")
    private String mPartnerID = "";

    @SerializedName("nonce_str")
    private String mNonceStr = "";

    @SerializedName("sign")
    private String mSign = "";

    @SerializedName("prepay_id")
    private String mPrepayID = "";

    @SerializedName("trade_type")
    private String mTradeType = "";

    @SerializedName("out_trade_no")
    private String mOutTradeNumber = "";

    /**
     * The timestamp is kept as the string the server sent, not converted to a number.
     */
    @SerializedName("timestamp")
    private String mTimeStamp = "";

    public String getPartnerID() {
        return mPartnerID;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public String getSign() {
        return mSign;
    }

    public String getPrepayID() {
        return mPrepayID;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }
}
