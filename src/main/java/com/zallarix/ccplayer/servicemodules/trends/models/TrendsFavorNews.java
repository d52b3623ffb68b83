/*
 * Models a trends notification about a like. initDetail reads the like id and delete time from the
 * nested "favor" object into private fields, which stay 0 when that object is missing.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import org.json.JSONObject;

public class TrendsFavorNews extends TrendsNews {
    private static final long serialVersionUID = -3544534461829260086L;
    private int favorId;
    private long deleteTime;

    TrendsFavorNews() {
    }

    @Override
    public void initDetail(JSONObject object) {
        JSONObject detailObject;
        detailObject = object.optJSONObject("favor");
        if (detailObject != null) {
            favorId = detailObject.optInt("cfid");
            deleteTime = detailObject.optLong("deleteTime");
        }
    }
}
