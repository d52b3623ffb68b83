/*
 * Opens the community page for one game, passed in as a serialized BaseGame extra. getIntentData
 * stores the game and also makes it the selected game in the GlobalGame singleton. createFragment
 * builds a SingleCommunityFragment from the stored game, and that fragment supplies the root view.
 * Back presses go to the video player first, and onDestroy runs ProcessCleaner and releases the
 * fragment's post-sending view.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivityFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.community.IGetRootView;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.SingleCommunityFragment;
import com.zallarix.util.ProcessCleaner;
import com.zallarix.widget.video.VideoPlayerStandard;

public class CommunityActivity extends BaseActivityFragment implements IGetRootView  {

    private SingleCommunityFragment mSingleCommunityFragment;

    private BaseGame mBaseGame;

    public static void startToMe(Context context, BaseGame baseGame) {
        Intent intent = new Intent(context, CommunityActivity.class);
        intent.putExtra("game", baseGame);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // If the extra is missing, mBaseGame is null and null is also passed to GlobalGame.
        mBaseGame = (BaseGame) intent.getSerializableExtra("game");
        GlobalGame.getInstance().setSelectedGame(mBaseGame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void bindData() {
        super.bindData();

    }

    @Override
    protected TitleBarFragment createFragment() {
        mSingleCommunityFragment = SingleCommunityFragment.createFragment(mBaseGame, true);
        return mSingleCommunityFragment;
    }

    @Override
    public View getRootView() {
        // If this is called before createFragment, a bare fragment with no game is created, and
        // createFragment overwrites it if it runs afterwards.
        if (mSingleCommunityFragment == null){
            mSingleCommunityFragment = new SingleCommunityFragment();
        }
        return mSingleCommunityFragment.getRootView();
    }

    @Override
    public void onBackPressed() {
        // When VideoPlayerStandard.backPress() returns true the player has handled the press, so
        // the activity stays open.
        if (!VideoPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ProcessCleaner.clean();
        // Each link in the chain is checked, so the release runs only when the fragment, its view
        // implementation and its send-post proxy all exist.
        if (mSingleCommunityFragment != null && mSingleCommunityFragment.getSingleCommunityViewImpl() != null
                && mSingleCommunityFragment.getSingleCommunityViewImpl().getSendPostViewProxy() != null) {
            mSingleCommunityFragment.getSingleCommunityViewImpl().getSendPostViewProxy().releaseResourceView();
        }
    }
}
