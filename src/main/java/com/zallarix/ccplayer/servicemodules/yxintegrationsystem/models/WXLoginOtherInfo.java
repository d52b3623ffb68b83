/*
 * Builds a small JSON string holding only the given trade type; for example, 3 gives
 * {"tradeType":3}.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.models;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class WXLoginOtherInfo implements Serializable {
    private static final long serialVersionUID = -7571985714211246695L;

    public static String createWxLoginOtherInfo(int dataType){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tradeType",dataType);
        return jsonObject.toString();
    }
}
