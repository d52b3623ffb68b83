/*
 * Hosts PhotoWallFragment as the photo wall screen, opened either with a title or, through
 * startVisitor, for viewing one user's walls. The start helpers put extras into the intent,
 * getIntentData reads them back with defaults of 0 and a null title, and createFragment hands them
 * all to the fragment, to which activity results are then forwarded.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.content.Context;
import android.content.Intent;

import com.zallarix.ccplayer.base.ActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.photowall.fragments.PhotoWallFragment;
import com.zallarix.util.StatisticsUtil;

/**
 * 照片墙主窗口
 */
public class PhotoWallActivity extends ActivityFragment {
    /**
     * Does nothing on a null context; otherwise logs the event and opens the screen without
     * key_type, so getIntentData reads type 0.
     */
    public static void startByTitle(Context context, String title) {
        if (context != null) {
            StatisticsUtil.onEvent(context, "zpq_tab");
            Intent intent = new Intent(context, PhotoWallActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    /**
     * Sets key_type to 1 along with the visited user's id, sex and news count; unlike startByTitle
     * it does not check context for null.
     */
    public static void startVisitor(Context context, int uid, int sex, int newsCount) {
        Intent intent = new Intent(context, PhotoWallActivity.class);
        intent.putExtra("key_type", 1);
        intent.putExtra("key_visit_user_id", uid);
        intent.putExtra("key_visit_user_sex", sex);
        intent.putExtra("news_count", newsCount);
        context.startActivity(intent);
    }

    private int type, visitUserId, visitUserSex, newsCount;
    private String title;

    @Override
    protected void getIntentData(Intent intent) {
        type = intent.getIntExtra("key_type", 0);
        visitUserId = intent.getIntExtra("key_visit_user_id", 0);
        visitUserSex = intent.getIntExtra("key_visit_user_sex", 0);
        newsCount = intent.getIntExtra("news_count", 0);
        title = intent.getStringExtra("title");
    }

    /**
     * Keeps the fragment in mFragment so onActivityResult can forward results to it.
     */
    @Override
    protected TitleBarFragment createFragment() {
        mFragment = PhotoWallFragment.newInstance(type, visitUserId, visitUserSex, newsCount, title);
        return mFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
