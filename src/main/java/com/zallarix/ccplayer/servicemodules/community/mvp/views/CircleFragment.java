/*
 * One page of the circle pager, showing hot spaces for a single category id. createFragment stores
 * the id in the arguments, and onCreate reads it back, defaulting to 0. onCreate then builds the
 * presenter around a FollowGameViewImpl and the model, linking view and presenter both ways before
 * super.onCreate. The fragment delegates UI setup to that view. requestData loads with type 0, and
 * refresh loads only when the grid is not mid pull-to-refresh. EBFollowGame events arrive on the
 * main thread while registered and are passed to the presenter's handleFollow.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TabViewPagerHelper.ICategory;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.HotSpace;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.HotSpaceModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.HotSpacePresenterImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IHotSpacePresenter;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshDragGridView;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p/>
 * description 单太圈子fragment
 */
public class CircleFragment extends BaseFragment implements TabViewPagerHelper.TabFragment, IHome {

    /**
     * The fragment delegates its views, listeners and result display to this object, which it
     * wires to the presenter in onCreate.
     */
    protected IFollowGame.IFollowGameView<HotSpace, IHotSpacePresenter> mFollowGameView = new FollowGameViewImpl();

    protected HotSpaceModel mModel = new HotSpaceModel();

    private IHotSpacePresenter mPresenter;
    private int id;

    private ICategory mCategory;

    public static CircleFragment createFragment(int id){
        CircleFragment circleFragment = new CircleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        circleFragment.setArguments(bundle);
        return circleFragment;
    }

    @Override
    protected ViewGroup createWrapperView() {
        return createRelativeLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_circle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if(arguments != null){
            id = arguments.getInt("id", 0);
        }
        // id must be read from the arguments before this line, since the presenter receives it at
        // construction.
        mPresenter = new HotSpacePresenterImpl(mFollowGameView, mModel, id);

        // The view needs the presenter and the presenter needs the view, so both links are set
        // before any lifecycle callback can use them.
        mFollowGameView.setPresenter(mPresenter);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        // Order matters: the view is attached to this fragment, then created, then bound to the
        // inflated layout.
        mFollowGameView.attach(this);
        mFollowGameView.create();
        mFollowGameView.findViews(view);
    }

    @Override
    protected void bindData() {
        super.bindData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mFollowGameView.setListener();
        // EventBus throws if the same subscriber registers twice, so this guard makes repeated
        // setListener calls harmless.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener, so events stop reaching this fragment after
        // it is destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        mPresenter.getHotSpace(getActivity(), 0);
    }

    @Override
    public void updateGameTabBar(BaseGame item, boolean addOrNot) {

    }

    @Override
    public void changeArrowView(boolean isOpen) {

    }

    @Override
    public BaseGame getGame() {
        return null;
    }

    @Override
    public void listToTop() {

    }

    @Override
    public void setPullRefreshEnable(boolean isEnable) {

    }

    @Override
    public void refresh(int loadType, ICategory category, boolean isFromTabSelected, boolean isForceRefresh) {

        if(mFollowGameView.getGamesView() != null){
            // This assumes the games view is a PullToRefreshDragGridView. The load type, category
            // and flags are ignored; the page loads only when a pull refresh is not already
            // running.
            if(!((PullToRefreshDragGridView)mFollowGameView.getGamesView()).isRefreshing()){
                mPresenter.getHotSpaceIfEmpty(getActivity());
            }
        }
    }

    @Override
    public void initData(int loadType, ICategory category, boolean isForceRefresh) {
        // Only the category is kept, for getCategory; the load type and force flag are not used.
        mCategory = category;
    }

    @Override
    public ICategory getCategory() {
        return mCategory;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBFollowGame event) {
        // Passes the followed or unfollowed game on so the presenter can update this page's list.
        mPresenter.handleFollow(event.getBaseGame());
    }

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }
}
