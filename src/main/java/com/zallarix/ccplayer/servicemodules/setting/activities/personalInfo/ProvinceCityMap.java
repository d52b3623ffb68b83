package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Context;

import com.zallarix.ccplayer.app.AppContext;
import com.jiajiu.yxdm.R;

import java.util.HashMap;

/**
 * The cities of each province, from the province_cities array ("province:city,city,...").
 */
class ProvinceCityMap extends HashMap<String, String[]> {

    ProvinceCityMap(Context context) {
        // PersonalInfoCityActivity builds this before it is attached, so the resources come from
        // the application.
        for (String entry : AppContext.getInstance().getResources().getStringArray(R.array.province_cities)) {
            // Every entry needs a colon: with none, indexOf gives -1 and substring throws. "P:a,b"
            // maps P to {"a", "b"}, and a repeated province replaces the earlier one.
            int colon = entry.indexOf(':');
            put(entry.substring(0, colon), entry.substring(colon + 1).split(","));
        }
    }
}
