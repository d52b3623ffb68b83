/*
 * Community fragment for a single game: createFragment stores the game and a flag for the title
 * bar's left image in the arguments, and the constructor plugs a SingleCommunityViewImpl into the
 * parent's view fields so that the parent's flow runs through it.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;

public class SingleCommunityFragment extends CommunityFragment {

    public static SingleCommunityFragment createFragment(BaseGame game) {
        return createFragment(game, false);
    }

    public static SingleCommunityFragment createFragment(BaseGame game, boolean isShowTitleBarLeftImage) {
        SingleCommunityFragment singleCommunityFragment = new SingleCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", game);
        bundle.putBoolean("showTitleBarLeftImage", isShowTitleBarLeftImage);
        singleCommunityFragment.setArguments(bundle);
        return singleCommunityFragment;
    }

    /**
     * All three fields point to one instance, so the title update in bindData reaches the same
     * view the parent uses.
     */
    public SingleCommunityFragment() {
        mSingleCommunityViewImpl = new SingleCommunityViewImpl();
        mCommunityViewImpl = mSingleCommunityViewImpl;
        mCommunityView = mSingleCommunityViewImpl;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    SingleCommunityViewImpl mSingleCommunityViewImpl;
    @Override
    public void findView(View rootView) {
        super.findView(rootView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // After the parent binds its data, the title is refreshed from mGame.
        mSingleCommunityViewImpl.updateTitle(mGame);
    }

    /**
     * Taps on the title are ignored on this page.
     */
    @Override
    protected void clickTitleView(View v) {

    }

    @Override
    public void getData(int type) {
        // Every load scrolls to the top and refreshes mGame, passing true for both flags.
        mPresenter.scrollToTopAndRefresh(mGame, type, true, true);
    }


    public SingleCommunityViewImpl getSingleCommunityViewImpl() {
        return mSingleCommunityViewImpl;
    }
}
