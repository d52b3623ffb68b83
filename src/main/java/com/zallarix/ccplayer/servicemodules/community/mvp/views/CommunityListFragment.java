package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.activities.CommunityActivity;
import com.zallarix.ccplayer.servicemodules.community.adapers.CommunityListAdapter;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityUpdate;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityListModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.CommunityListPresenterImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IHotSpacePresenter;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One tab page listing games for one category; the category id travels in the arguments under
 * PARAM_ID and is read by the presenter.
 */
public class CommunityListFragment extends BaseXListViewFragment<BaseGame>  implements TabViewPagerHelper.TabFragment, ICommunityListView<ArrayList<Game>>, HeaderPageContracts.ScrollContainer{
    public static final String PARAM_ID = "id";

    private CommunityListAdapter mAdapter;
    private TabViewPagerHelper.ICategory mCategory;

    /**
     * Use this factory so the arguments survive the fragment being recreated; a bare constructor
     * leaves the presenter without a category id.
     */
    public static CommunityListFragment createFragment(int categoryId){
        CommunityListFragment fragment = new CommunityListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_ID, categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected IHotSpacePresenter mPresenter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_base_title_bar_xlistview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
    }

    protected void createPresenter(){
        mPresenter = new CommunityListPresenterImpl(this, new CommunityListModel(), getArguments());
    }

    @Override
    public void findView(View wrapperView) {
        super.findView(wrapperView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setVisibility(View.GONE);
        // The pull gesture is off because the parent's PullToRefreshHeadViewPager handles
        // pull-down for all tabs.
        getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void setListener() {
        EventBus.getDefault().register(this);
        super.setListener();
    }


    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        super.handleOnItemClickListener(parent, view, position, id);

        // mAdapter is set only after the first successful load, so a click before that throws a
        // NullPointerException.
        CommunityActivity.startToMe(getContext(), mAdapter.getItem(position));
    }

    @Override
    public void requestData() {
        super.requestData();
        mPresenter.getHotSpace(getActivity(), 0);
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // Argument 2 loads the next page; 1 is a user refresh and 0 the first load.
        mPresenter.getHotSpace(getActivity(), 2);
    }

    @Override
    public void listToTop() {
        if (getRefreshListView() != null ) {
            getRefreshListView().setSelection(0);
        }
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        if (getRefreshListView() != null) {
            getRefreshListView().setPullRefreshEnable(enable);
        }
    }

    @Override
    public void refresh(int pageIndex, TabViewPagerHelper.ICategory category, boolean fromUser, boolean tapRefreshBtn) {
        // Refreshing is skipped until the view exists.
        if (getListView() != null) {
            if (fromUser) {
                mPresenter.getHotSpace(getActivity(), 1);
            } else {
                // A tab switch that the user did not make loads data only when the list is still
                // empty, avoiding a reload on every swipe.
                mPresenter.getHotSpaceIfEmpty(getActivity());
            }
        }
    }

    @Override
    public void initData(int pageIndex, TabViewPagerHelper.ICategory category, boolean loadFromCache) {
        mCategory = category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return mCategory;
    }

    @Override
    public void onGetDataSuccess(ArrayList<Game> arrayList, boolean isRefresh) {
        succeed();
        // The adapter keeps the first list it receives; later results are expected to go into that
        // same list, so only a notify is needed.
        if (mAdapter == null) {
            mAdapter = new CommunityListAdapter(getActivity(), arrayList, mPresenter.isMine());
            getListView().setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetDataFail(String error, ArrayList<Game> arrayList, boolean isRefresh) {
        fail();
        ToastUtil.show(error);
    }

    @Override
    protected String promptNoData() {
        return EmptyViewText.getFragmentEmptyText(this, mPresenter.isMine());
    }

    @Override
    public View getScrollableView() {
        return getRefreshListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy but registered in setListener, so the fragment receives events
        // across view recreation until it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBFollowGame eventBusGame) {
        mPresenter.handleFollow(eventBusGame.getBaseGame());
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommunityUpdate eventBusGame) {
        Game activityConfigGame = eventBusGame.getGame();
        // Events with bit 0x80 are handled by CommunityHomeFragment with a full reload.
        if ((activityConfigGame.getUpdateFlag() & 0x80) > 0) {
            return;
        }
        // Bits 1, 2 and 4 each change one game in place; other flags are ignored here.
        if ((activityConfigGame.getUpdateFlag() & 1) > 0
                || (activityConfigGame.getUpdateFlag() & 4) > 0
                || (activityConfigGame.getUpdateFlag() & 2) > 0) {
            mPresenter.updateGame(activityConfigGame);
        }
    }
}
