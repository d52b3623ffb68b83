/*
 * Launch helpers for a strategy detail screen built on GameStrategyDetailActivity, plus a share
 * override that changes the message type. The shorter launchers fill in defaults and delegate to
 * the longer ones. When the launch comes from the splash flow, the calling Activity is closed
 * after the new screen starts.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;

/**
 *<p>描述：打开攻略详情</p>
 */
public class RecommendDetailActivity extends GameStrategyDetailActivity {

    /**
     * The sid of -1 marks a launch that has only a url.
     */
    public static void startToMe(Context activity, String url) {
        startToMe(activity, url, -1);
    }

    public static void startToMe(Context activity, String url, int sid) {
        Intent intent = new Intent(activity, RecommendDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("sid", sid);
        activity.startActivity(intent);
    }

    /**
     * The image and collect id go under the lowercase keys "imageurl" and "collectid".
     */
    public static void startToMe(Context activity, int sid, String title, String img, String url, int collect_id) {
        Intent intent = new Intent(activity, RecommendDetailActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("title", title);
        intent.putExtra("imageurl", img);
        intent.putExtra("url", url);
        intent.putExtra("collectid", collect_id);
        activity.startActivity(intent);
    }

    /**
     * The delegation fills in defaults: isFromSplash is 0 here, and the next overload adds
     * fromHome as false.
     */
    public static void startToMe(Context activity, int sId, String title, String picTitle, String url, int collectId, boolean b) {
        startToMe(activity, sId, title, picTitle, url, collectId, b, 0);
    }

    public static void startToMe(Context activity, int sId, String title, String picTitle, String url, int collectId, boolean b, int isFromSplash) {
        startToMe(activity, sId, title, picTitle, url, collectId, b, isFromSplash, false);
    }

    public static void startToMe(Context activity, int sId, String title, String picTitle, String url, int collectId, boolean b, int isFromSplash, boolean fromHomePager) {
        Intent intent = new Intent(activity, RecommendDetailActivity.class);
        intent.putExtra("sid", sId);
        intent.putExtra("title", title);
        intent.putExtra("imageurl", picTitle);
        intent.putExtra("url", url);
        intent.putExtra("collectid", collectId);
        intent.putExtra("fullScreen", b);
        intent.putExtra("isFromSplash", isFromSplash);
        intent.putExtra("fromHome", fromHomePager);
        activity.startActivity(intent);
        // Example: with isFromSplash 1 and an Activity as caller, that Activity finishes right
        // after the new screen starts; a non-Activity context, or a value of 0 or less, leaves the
        // caller open.
        if (isFromSplash > 0 && activity instanceof Activity) {
            ((Activity) activity).finish();
        }
    }

    @Override
    public ShareMsg getShareMsg(int wxShareType) {
        // Reuses the message built by the parent and changes only its type field.
        ShareMsg shareMsg = super.getShareMsg(wxShareType);
        shareMsg.type = 3;
        return shareMsg;
    }

}
