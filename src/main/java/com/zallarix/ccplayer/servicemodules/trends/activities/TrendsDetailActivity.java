/*
 * Shows one trends item in a TrendsDetailFragment built from the launch intent. The static
 * starters put trendsId on the intent, and startWithCommend also adds commendId. createFragment
 * copies both into the fragment's arguments along with a fixed pageType and title. Every pause
 * clears four CommonDataManager caches.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.trends.fragments.TrendsDetailFragment;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.LinearLayoutThatDetectsSoftKeyboard;
import com.jiajiu.yxdm.R;

public class TrendsDetailActivity extends GameTrendsActivity {
    boolean scrollToBottom = true;

    /**
     * Launches only when requireLogin returns false; otherwise nothing is started here.
     */
    public static void startIfLoggedIn(Context context, int trendsId) {
        if (!LoginControlActivity.requireLogin(context)) {
            Intent intent = new Intent(context, TrendsDetailActivity.class);
            intent.putExtra("trendsId", trendsId);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike the other two starters, this one does not check login first.
     */
    public static void startWithCommend(Context context, int trendsId, int commendId) {
        Intent intent = new Intent(context, TrendsDetailActivity.class);
        intent.putExtra("trendsId", trendsId);
        intent.putExtra("commendId", commendId);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so callers must pass one; any other Context throws
     * ClassCastException.
     */
    public static void startForResult(Context context, int trendsId, int requestCode) {
        if (!LoginControlActivity.requireLogin(context)) {
            Intent intent = new Intent(context, TrendsDetailActivity.class);
            intent.putExtra("trendsId", trendsId);
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_trends_detail);
    }

    @Override
    protected TitleBarFragment createFragment() {
        Intent intent = getIntent();
        int trendsId = intent.getIntExtra("trendsId", 0);
        // A missing commendId becomes -1, which is what the fragment gets when either
        // login-checked starter was used.
        int needScroll = intent.getIntExtra("commendId", -1);
        TrendsDetailFragment fragment = new TrendsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", 3);
        bundle.putInt("trendsId", trendsId);
        bundle.putInt("commendId", needScroll);
        bundle.putString("gameName", AppInfoUtil.getString2(R.string.details));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setKeyboardListener() {
        ((LinearLayoutThatDetectsSoftKeyboard)rootView).setListener(new TrendsDetailKeyboardListener(this) );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only on exit, so the cached trends, comments and favors are
        // dropped even when another screen only covers this one.
        CommonDataManager.getInstance().clearTrends();
        CommonDataManager.getInstance().clearTrendCache();
        CommonDataManager.getInstance().clearTrendComments();
        CommonDataManager.getInstance().clearTrendFavors();
    }

}
