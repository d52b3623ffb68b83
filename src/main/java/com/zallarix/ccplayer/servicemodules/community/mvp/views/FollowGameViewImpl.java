/*
 * Shows a draggable grid of games taken from a HotSpace, and tapping a cell opens
 * CommunityActivity for that game. Only a pull-down from the top reloads, by calling the
 * presenter's getHotSpace with type 1. Results are handled by the two-argument onGetDataSuccess,
 * which fills the adapter and switches the empty view. The three-argument variant and the
 * selection methods do nothing, and getSelectedGame returns null. When the user drags a cell, the
 * adapter reorders its list and then calls back here to set mIsDataChanged.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.community.activities.CommunityActivity;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.HotSpace;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IHotSpacePresenter;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshDragGridView;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.DragGridView.DragGridView;
import com.zallarix.widget.DragGridView.IDragGridViewAdapter;
import com.jiajiu.yxdm.R;

import java.util.List;

import org.msgpack.annotation.NotNullable;

public class FollowGameViewImpl implements IFollowGame.IFollowGameView<HotSpace, IHotSpacePresenter> {

    /**
     * Set through setPresenter and used by the pull-down callback.
     */
    IHotSpacePresenter mPresenter;

    /**
     * Set by attach and used for the context, the request tag and starting CommunityActivity.
     */
    IHome mHomeFragment;

    /**
     * The anchor given to setArchView, which openGamesView passes to showPopupWindow; it is null
     * if setArchView was never called.
     */
    private View mArchView;
    private EmptyView mEmptyView;

    FollowGamesAdapter mFollowGamesAdapter;
    private PullToRefreshDragGridView mGridView;

    @Override
    public void findViews(View rootView) {
        mGridView = rootView.findViewById(R.id.gridView);
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mEmptyView = rootView.findViewById(R.id.empty_view);
    }

    public void bindData() {
    }

    @Override
    public void setListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header rows, so the position is used directly as the adapter
                // index after a bounds check.
                if (position >= 0 && position < mFollowGamesAdapter.getCount()) {
                    BaseGame game = mFollowGamesAdapter.getItem(position);
                    if (game != null) {
                        CommunityActivity.startToMe(mHomeFragment.getContext(), game);
                    }
                }
            }
        });

        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<DragGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DragGridView> refreshView) {
                // Type 1 is the only request this view makes.
                mPresenter.getHotSpace(mHomeFragment.getOkGoTag(), 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DragGridView> refreshView) {
            }
        });
    }

    @Override
    public void setArchView(View archView) {
        this.mArchView = archView;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Object getOkGoTag() {
        return mHomeFragment.getOkGoTag();
    }

    @Override
    public Context getContext() {
        return mHomeFragment.getContext();
    }

    @Override
    public void setIsUpdateSelectedGame(boolean isUpdate) {

    }

    @Override
    public void updateSelectedGame(BaseGame selectedGame) {

    }

    @Override
    public BaseGame getSelectedGame() {
        // Callers of this view always get null here.
        return null;
    }

    /**
     * Set true by the swap callback below after the user drags a cell to a new place.
     */
    boolean mIsDataChanged;

    /**
     * The first call builds the adapter around the given list and registers the drag callback;
     * later calls only redraw the existing adapter.
     */
    protected void setAdapter(@NotNullable List<BaseGame> nearbys) {
        if (mFollowGamesAdapter == null) {
            mFollowGamesAdapter = new FollowGamesAdapter(mHomeFragment.getContext(), nearbys);
            mFollowGamesAdapter.setIDragGridViewAdapter(new IDragGridViewAdapter() {
                @Override
                public void hideView(int position) {

                }

                @Override
                public void showHideView() {

                }

                @Override
                public void swapView(int draggedPos, int destPos) {
                    // FollowGamesAdapter has already reordered its list before it forwards the
                    // swap, so this only records that the order changed.
                    mIsDataChanged = true;
                }
            });
            mGridView.setAdapter(mFollowGamesAdapter);
        } else {
            mFollowGamesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetDataSuccess(HotSpace t, boolean isCache, int type) {

    }

    @Override
    public void onGetDataSuccess(HotSpace t, boolean isCache) {
        // getGames feeds both the adapter and the empty check below.
        setAdapter(t.getGames());
        mGridView.onRefreshComplete();

        if (t.getGames().isEmpty()) {
            mEmptyView.showEmptyState(2, View.VISIBLE, AppInfoUtil.getString(R.string.no_follow_circle), null);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetDataFail(String msg, HotSpace t, boolean isCache) {

    }

    @Override
    public IHotSpacePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(IHotSpacePresenter presenterImpl) {
        this.mPresenter = presenterImpl;
    }

    @Override
    public void openGamesView() {
        showPopupWindow(mArchView);
    }

    @Override
    public void doCloseGamesView(BaseGame baseGame) {

    }

    @Override
    public View getGamesView() {
        return mGridView;
    }

    private void showPopupWindow(View anchor) {
    }

    @Override
    public void attach(IHome iHome) {
        this.mHomeFragment = iHome;
    }

    @Override
    public void create() {

    }
}
