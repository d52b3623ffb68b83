/*
 * Shows a bottom-loading list of BaseGame entries from a CommunityList and lets the user pick one
 * as the selected game. The host passed to attach supplies the context and the request tag, and it
 * receives each pick through updateGameTabBar. Call attach, findViews, setListener and
 * setPresenter before the user can pull, because the listeners use the list, the presenter and the
 * host. Pulls ask the presenter for data, and the results arrive in onGetDataSuccess. That method
 * moves the selected game to the top, fills the adapter, shows or hides the empty view and turns
 * the load-more footer on or off. mSelectedGame is read on every delivery, so a pick survives
 * reloads.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.community.adapers.AddGameAdapter;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityList;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.ISelectCommunityPresenter;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;

import java.util.Iterator;
import java.util.List;

import org.msgpack.annotation.NotNullable;

public class FollowGameListViewImpl implements IFollowGame.IFollowGameView<CommunityList, ISelectCommunityPresenter> {

    /**
     * Set through setPresenter, and both pull callbacks call it, so it must be set before the
     * first pull.
     */
    ISelectCommunityPresenter mPresenter;

    /**
     * Set by attach; the click handler, the pull callbacks, getContext, getOkGoTag and setAdapter
     * all go through it.
     */
    IHome mHomeFragment;

    XListView mXListView;
    /**
     * Stays null until the first data delivery, when setAdapter builds it once.
     */
    AddGameAdapter mFollowGamesAdapter;

    private EmptyView mEmptyView;

    /**
     * Holds the last game picked by tapping; its id, or 0 when null, drives both the highlight and
     * the move to the top on each reload.
     */
    private BaseGame mSelectedGame;

    @Override
    public void findViews(View rootView) {
        mXListView = rootView.findViewById(R.id.refreshListView);
        mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mEmptyView = rootView.findViewById(R.id.empty_view);
    }

    public void bindData() {
    }

    @Override
    public void setListener() {
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so they are shifted to adapter indexes: with
                // one header, a tap at position 3 is adapter item 2.
                position -= mXListView.getHeaderViewsCount();
                if (position >= 0 && position < mFollowGamesAdapter.getCount()) {
                    BaseGame game = mFollowGamesAdapter.getItem(position);
                    if (game != null) {

                        // The adapter marks the selection by id and redraws, and storing the game
                        // keeps it on top after the next reload.
                        mFollowGamesAdapter.setSelectGId(game.getGId());
                        mFollowGamesAdapter.notifyDataSetChanged();

                        updateSelectedGame(game);
                        mHomeFragment.updateGameTabBar(game, false);
                    }
                }
            }
        });

        mXListView.setOnRefreshListener(new XListView.OnPullRefreshListener() {
            @Override
            public void onPullDownToRefresh(View view) {
                // The 1 here and the 2 below come back as the type argument of onGetDataSuccess,
                // where isTypeRefresh decides whether to replace or append.
                mPresenter.getCommunityList(mHomeFragment.getOkGoTag(), 1);
            }

            @Override
            public void onPullUpToRefresh(View view) {
                mPresenter.getCommunityList(mHomeFragment.getOkGoTag(), 2);
            }
        });
    }

    @Override
    public void setArchView(View archView) {
    }

    @Override
    public void setIsUpdateSelectedGame(boolean isUpdate) {

    }

    @Override
    public void updateSelectedGame(BaseGame selectedGame) {
        this.mSelectedGame = selectedGame;
    }

    @Override
    public BaseGame getSelectedGame() {
        return mSelectedGame;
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

    protected void setAdapter(@NotNullable List<BaseGame> nearbys) {
        if (mFollowGamesAdapter == null) {
            mFollowGamesAdapter = new AddGameAdapter(mHomeFragment.getContext(), nearbys);
            // A gid of 0 stands for no selection.
            int selectGId = mSelectedGame != null ? mSelectedGame.getGId() : 0;
            mFollowGamesAdapter.setSelectGId(selectGId);
            mXListView.setAdapter(mFollowGamesAdapter);
        } else {
            // Once the adapter exists it keeps the list it was built with, so this branch only
            // resets the highlighted id and redraws.
            int selectGId = mSelectedGame != null ? mSelectedGame.getGId() : 0;
            mFollowGamesAdapter.setSelectGId(selectGId);
            mFollowGamesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetDataSuccess(CommunityList t, boolean isCache, int type) {
        boolean hasMore;

        // The refresh branch rebuilds from the new page, and the other branch appends to the
        // adapter's current list.
        if (BaseXListViewActivity.isTypeRefresh(type)) {
            int gid = mSelectedGame != null ? mSelectedGame.getGId() : 0;
            List<BaseGame> list = t.getCommunityList();
            boolean hasData = !list.isEmpty();
            // move the selected game to the top of the list
            if (list != null && list.size() > 0 && gid > 0) {
                BaseGame selectGame = null;
                Iterator<BaseGame> iterator = list.iterator();
                while (iterator.hasNext()){
                   BaseGame game = iterator.next();
                   if(gid == game.getGId()){
                       selectGame = game;
                       break;
                   }
                }

                if (selectGame != null) {
                    // Only the first game with that id is found, because of the break above, and
                    // it is removed by reference before being put back at index 0.
                    list.remove(selectGame);
                    list.add(0, selectGame);
                }
            }

            setAdapter(list);
            mXListView.stopRefresh();

            if (t.getCommunityList().isEmpty()) {
                mEmptyView.showEmptyState(2, View.VISIBLE, AppInfoUtil.getString(R.string.no_follow_circle), null);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
            // After a refresh, load-more is enabled whenever the first page has any item.
            hasMore = hasData;
        } else {
            List<BaseGame> list = mFollowGamesAdapter.getData();
            // When appending, more pages are assumed only if this page has at least 10 items: a
            // page of 7 hides the footer.
            hasMore = t.getCommunityList().size() >= 10;
            // Adds the items into the adapter's own list, which an earlier refresh must have
            // created.
            list.addAll(t.getCommunityList());
            mFollowGamesAdapter.notifyDataSetChanged();
            mXListView.stopRefresh();
        }

        // The same flag both allows pull-up loading and shows or hides the bottom footer.
        mXListView.getListView().setPullLoadEnable(hasMore);
        mXListView.getListView().setBottomChildViewVisibility(hasMore);
    }

    @Override
    public void onGetDataSuccess(CommunityList t, boolean isCache) {
        int gid = mSelectedGame != null ? mSelectedGame.getGId() : 0;
        List<BaseGame> list = t.getCommunityList();
        // move the selected game to the top of the list
        if (list != null && list.size() > 0 && gid > 0) {
            BaseGame selectGame = null;
            Iterator<BaseGame> iterator = list.iterator();
            while (iterator.hasNext()){
                BaseGame game = iterator.next();
                if(gid == game.getGId()){
                    selectGame = game;
                    break;
                }
            }

            if (selectGame != null) {
                list.remove(selectGame);
                list.add(0, selectGame);
            }
        }

        setAdapter(list);
        mXListView.stopRefresh();

        if (t.getCommunityList().isEmpty()) {
            mEmptyView.showEmptyState(2, View.VISIBLE, AppInfoUtil.getString(R.string.no_follow_circle), null);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetDataFail(String msg, CommunityList t, boolean isCache) {

    }

    @Override
    public ISelectCommunityPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(ISelectCommunityPresenter presenterImpl) {
        this.mPresenter = presenterImpl;
    }

    @Override
    public void openGamesView() {
    }

    @Override
    public void doCloseGamesView(BaseGame baseGame) {

    }

    @Override
    public View getGamesView() {
        return mXListView;
    }

    @Override
    public void attach(IHome iHome) {
        this.mHomeFragment = iHome;
    }

    @Override
    public void create() {
    }
}
