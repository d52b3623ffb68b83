package com.zallarix.ccplayer.servicemodules.yxcircle.adapters;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.panorama.VRLibManager;
import com.zallarix.ccplayer.servicemodules.recommend.adapters.RecommendAdapter;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

import java.util.List;

/** The posts of a circle, shown as the post lists show them (list type 1). */
public class CircleAdapter extends RecommendAdapter {

    /**
     * Everything comes from RecommendAdapter; this only fixes its type argument to 1.
     */
    public CircleAdapter(Context context, List<Recommend> list, VRLibManager vrLibManager) {
        super(context, list, vrLibManager, 1);
    }
}
