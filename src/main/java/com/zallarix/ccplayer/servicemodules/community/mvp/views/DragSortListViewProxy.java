package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.community.adapers.AddGameAdapter;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IManagerPresenter;
import com.zallarix.util.StatisticsUtil;
import com.jiajiu.yxdm.R;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

import org.msgpack.annotation.NotNullable;

/**
 * Holds the drag-sortable list of followed games in the game picker, tracks which game is selected
 * and whether the order was changed by dragging.
 */
public class DragSortListViewProxy {
    AddGameAdapter mGameAdapter;
    private DragSortListView mGameListView;
    IHome mHome;
    /**
     * Read once at construction; create() reads it again so a later change to the global selection
     * is picked up.
     */
    BaseGame mSelectedGame = GlobalGame.getInstance().getSelectedGame();
    IFollowGame.IFollowGameView<CommunityGameLists, IManagerPresenter> mFollowGameView;
    private IManagerPresenter mPresenter;
    boolean mIsDataChanged;

    private AdapterView.OnItemClickListener mGameItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mGameAdapter.onClick(position);
        }
    };
    private AddGameAdapter.OnViewClick mOnViewClick = new AddGameAdapter.OnViewClick() {

        @Override
        public void onDelItem(BaseGame game) {
        }

        @Override
        public void onClickItem(BaseGame game, boolean addGame) {

            if (mFollowGameView != null) {
                StatisticsUtil.onEvent(mFollowGameView.getContext(), "sq_swigame");
            }
            // The tapped game becomes the pending selection; it is only applied to the presenter
            // when the window closes through closeView.
            mSelectedGame = game;
            mHome.updateGameTabBar(mSelectedGame, false);
            if (mFollowGameView == null) {
                return;
            }
            mFollowGameView.doCloseGamesView(mSelectedGame);
        }

        @Override
        public void onFollowGame(BaseGame game) {

        }

        @Override
        public void onDrag(List<BaseGame> all, List<BaseGame> myPlugins) {
            // Only marks that the order changed; the flag is passed to the presenter on close and
            // cleared after.
            mIsDataChanged = true;
        }
    };

    public void create() {
        mSelectedGame = GlobalGame.getInstance().getSelectedGame();
    }

    public void findViews(View view) {
        mGameListView = (DragSortListView) view.findViewById(R.id.dragSortListView);
        initDragSortListView();

    }


    public void setListener() {

    }

    private void initDragSortListView() {
        // Needs attach() to have run first, because the context comes from mFollowGameView.
        mGameListView.setSelector(ContextCompat.getDrawable(mFollowGameView.getContext(), R.drawable.add_game_list_item_selector));
        View footerView = View.inflate(mFollowGameView.getContext(), R.layout.footerview_add_game_lv, null);
        mGameListView.addFooterView(footerView);
        mGameListView.d();
    }

    /**
     * The adapter and drag controller are built only once; later calls just refresh, so a
     * different list instance passed in later is not used by the adapter.
     */
    protected void setAdapter(@NotNullable List<BaseGame> list) {
        if (mGameAdapter == null) {
            mGameAdapter = new AddGameAdapter(mFollowGameView.getContext(), list);
            mGameAdapter.setIsEdit(true);
            mGameAdapter.setOnViewClick(mOnViewClick);
            mGameAdapter.setDragSortListView(mGameListView);
            mGameListView.setAdapter(mGameAdapter);
            MyDSController controller = new MyDSController(mGameListView);
            mGameListView.setFloatViewManager(controller);
            mGameListView.setOnTouchListener(controller);
            mGameListView.setDropListener(mGameAdapter);
            mGameListView.setOnItemClickListener(mGameItemClickListener);
        } else {
            mGameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新数据成功 视图更新
     */
    public void onGetDataSuccess(CommunityGameLists list, boolean isFold, boolean isUpdateSelectGame) {
        setAdapter(list.getFollows());

        BaseGame selectedGame = mHome.getGame();
        // When the home has no valid game (null or gId at or below 0), fall back to the one the
        // list picks from the global current gId.
        if (selectedGame == null || selectedGame.getGId() <= 0) {
            selectedGame = list.calcSelectedGame(GlobalGame.getInstance().getCurrentSelectedGId());
        }

        if (mGameAdapter != null) {
            mGameAdapter.setSelectGId(selectedGame.getGId());
        }

        mHome.updateGameTabBar(selectedGame, list.hasRedPoint());

        // 选中游戏
        if (isUpdateSelectGame && selectedGame != null
                && !GlobalGame.getInstance().isSelectedWithUpdate(selectedGame)) {
            mSelectedGame = selectedGame;
            mPresenter.onClose(mIsDataChanged, selectedGame);
        }

    }

    public void setPresenter(IManagerPresenter presenter) {
        mPresenter = presenter;
    }

    private class MyDSController extends DragSortController {
        DragSortListView mDragSortListView;

        MyDSController(DragSortListView dslv) {
            super(dslv);
            // Drags start only on a hit of the drag handle, as startDragPosition shows.
            setDragInitMode(DragSortController.ON_LONG_PRESS);
            mDragSortListView = dslv;
        }

        @Override
        public int startDragPosition(MotionEvent ev) {
            return super.dragHandleHitPosition(ev);
        }

        @Override
        public View onCreateFloatView(int position) {
            View v = mGameAdapter.getView(position, null, mDragSortListView);
            // The floating copy gets a transparent background so only the row content follows the
            // finger.
            v.setBackgroundResource(R.color.transparent);
            return v;
        }

        @Override
        public void onDestroyFloatView(View v) {
        }
    }

    public void attach(IHome homeView, IFollowGame.IFollowGameView<CommunityGameLists, IManagerPresenter> followGameView) {
        mHome = homeView;
        mFollowGameView = followGameView;
    }

    public View getView() {
        return mGameListView;
    }


    /**
     * Runs on every dismiss of the picker window; resets edit and drag state, turns the arrow back
     * down and, if asked, applies the pending selection.
     */
    void closeView(boolean isUpdateSelectedGame) {
        if (mGameAdapter != null) {
            mGameAdapter.setIsEdit(true);
        }
        if (mGameListView != null) {
            mGameListView.d();
        }
        mHome.changeArrowView(false);

        if (isUpdateSelectedGame) {
            BaseGame currentSelectedGame = mSelectedGame;
            // A reload and scroll to top happens only when the chosen game differs from the global
            // selection; onClose is still told either way.
            if (!GlobalGame.getInstance().isSelectedWithUpdate(currentSelectedGame)) {
                mPresenter.scrollToTopAndRefresh(currentSelectedGame, 1, true, true);
            }
            mPresenter.onClose(mIsDataChanged, currentSelectedGame);
        }
        // Clears the drag flag so the next opening starts with no pending reorder.
        if (mIsDataChanged) mIsDataChanged = false;

    }

    public void updateSelectGame(BaseGame game) {
        if (mHome == null || game == null) return;
        mSelectedGame = game;
        mHome.updateGameTabBar(mSelectedGame, false);
    }
}
