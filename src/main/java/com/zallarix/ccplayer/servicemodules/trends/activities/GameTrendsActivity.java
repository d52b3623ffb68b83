/*
 * Hosts a GameTrendsFragment for one game's trends and returns the fragment's changed and deleted
 * trends to the caller. start packs the game id and name into the intent and launches this screen
 * for result 5. createFragment turns those extras into fragment arguments, and finish sends the
 * fragment's lists back with RESULT_OK. findView must run before setListener, because the keyboard
 * listener is attached to the root that findView stores.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.trends.fragments.GameTrendsFragment;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;
import com.jiajiu.yxdm.R;

public class GameTrendsActivity extends BaseActivityFragment {

    protected View rootView;

    int gameId;

    /**
     * The context must be an Activity, because it is cast in order to launch for a result.
     * CLEAR_TOP together with SINGLE_TOP brings back an existing instance instead of stacking a
     * second one.
     */
    public static void start(Context context, int gameId, String gameName) {
        Intent intent = new Intent(context, GameTrendsActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("gameName", gameName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((Activity) context).startActivityForResult(intent, 5);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_game_trends);
    }

    @Override
    protected void findView() {
        super.findView();
        rootView = findViewById(R.id.root);
    }


    @Override
    protected TitleBarFragment createFragment() {
        Intent intent = this.getIntent();
        // A missing gameId falls back to 0; pageType 2 is passed to the fragment unchanged.
        int gameId = intent.getIntExtra("gameId", 0);
        String gameName = intent.getStringExtra("gameName");
        GameTrendsFragment fragment = new GameTrendsFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", 2);
        args.putInt("gameId", gameId);
        args.putString("gameName", gameName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setListener() {
        super.setListener();
        setKeyboardListener();
    }

    protected void setKeyboardListener() {
        // The layout root must be a RelativeLayoutThatDetectsSoftKeyboard, or this cast throws.
        RelativeLayoutThatDetectsSoftKeyboard layout = (RelativeLayoutThatDetectsSoftKeyboard) rootView;
        layout.setListener(new GameTrendsKeyboardListener(GameTrendsActivity.this));
    }

    public void scrollToTop() {
        if (null != mFragment) {
            ((GameTrendsFragment) mFragment).scrollToPosition(0);
        }
    }

    @Override
    public void finish() {
        // Assumes the fragment exists and is a GameTrendsFragment. RESULT_OK is set on every
        // finish, even when both lists are unchanged.
        GameTrendsFragment fragment = (GameTrendsFragment) mFragment;
        Intent data = new Intent();
        data.putExtra("changedTrendsList", fragment.changedTrends);
        data.putExtra("deleteTrendsList", fragment.deletedTrends);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
    }

    @Override
    protected void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        super.handleOnRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // The fragment also receives every result that this activity handles.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
