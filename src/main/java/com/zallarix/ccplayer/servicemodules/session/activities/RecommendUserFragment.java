/*
 * Shows recommended users in a paged list that refreshes on pull-down and appends pages on
 * pull-up. loadUsers requests 20 users per page with an action type (0 first load, 1 refresh, 2
 * load more) and an order key; onUsersLoaded stores the returned key for the next page, rebuilds
 * or extends recommendList, and tells handleFooterView whether that key is non-empty. Follow
 * changes posted as UserEvent update the matching visible row in place. The fragment registers on
 * the EventBus in onCreate and unregisters in onDestroy.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.fans.event.UserEvent;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.adapter.RecommendUserAdapter;
import com.zallarix.ccplayer.servicemodules.session.models.RecommendFollowUser;
import com.zallarix.ccplayer.servicemodules.session.models.RecommendFollowUsers;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendUserFragment extends BaseXListViewFragment<RecommendFollowUser> {
    /**
     * Shared with the adapter from bindData; onUsersLoaded changes it in place and hands it back
     * with setData.
     */
    private List<RecommendFollowUser> recommendList = new ArrayList();
    private String title;
    /**
     * Paging cursor from the last response, sent with the next load-more request.
     */
    private String orderKey;

    public RecommendUserFragment() {
    }

    public static RecommendUserFragment newInstance(String title, TabViewPagerHelper.ICategory category) {
        RecommendUserFragment fragment = new RecommendUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.readArguments();
    }

    /**
     * Only the title is read; without arguments it stays null and findView hides the title bar.
     */
    protected Bundle readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.title = bundle.getString("title");
        }

        return bundle;
    }

    @Override
    public int getFragmentLayout() {
        return R.layout.fragment_base;
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        if (!TextUtils.isEmpty(this.title)) {
            this.mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_EMPTY);
        } else {
            this.mTitleBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindData() {
        if (!TextUtils.isEmpty(this.title)) {
            this.mTitleBar.setTitle(this.title);
        }

        LoadMoreListView listView = this.getListView();
        this.setAdapter(new RecommendUserAdapter(this.getContext(), this.recommendList));
        super.bindData();
        listView.setFooterDividersEnabled(false);
        listView.setAutoLoadEnable(true);
        listView.setDivider(null);
        ((RecommendUserAdapter) this.getAdapter()).setShowFollowButton(true);
    }

    @Override
    public void setListener() {
        super.setListener();
        this.getRefreshListView().setRefreshing(true);
    }

    @Override
    public void requestData() {
        super.requestData();
        // First page: action 0 with an empty order key.
        this.loadUsers(0, "");
    }

    @Override
    public void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        VisitUserDetailActivity.startInGroup(this.getContext(), this.recommendList.get(position).getUid(), "", null, null, null, null, null, null);
    }

    @Override
    public void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Refresh starts again from the first page, so the stored order key is not sent.
        this.loadUsers(1, "");
    }

    @Override
    public void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // Sends the key saved from the previous response to fetch the next page.
        this.loadUsers(2, this.orderKey);
    }

    protected void loadUsers(int actionType, String orderKey) {
        ApiRequests.getRecommendFollowUsers(this, actionType, 20, orderKey, new RecommendUserCallback(this, actionType));
    }

    public void onUsersLoaded(int actionType, RecommendFollowUsers recommendFollowUserList) {
        // Success is signalled even when the response is null, in which case the list and order
        // key are left unchanged.
        this.succeed();
        if (recommendFollowUserList != null) {
            List<RecommendFollowUser> followUserList = recommendFollowUserList.getFollowUsers();
            this.orderKey = recommendFollowUserList.getOrderKey();
            // Refresh-type actions replace the list; other actions append to it.
            if (BaseXListViewActivity.isTypeRefresh(actionType)) {
                this.recommendList.clear();
            }

            this.recommendList.addAll(followUserList);
            this.getAdapter().setData(this.recommendList);
            // A non-empty order key means another page can be requested, so the footer is kept for
            // loading more.
            this.handleFooterView(!TextUtils.isEmpty(this.orderKey));
        }

    }

    public void onLoadFailed() {
        this.fail();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent userEvent) {
        if (userEvent != null) {
            User changeUser = userEvent.user;

            // Only rows currently attached to the list view are checked.
            for (int i = 0; i < this.getListView().getChildCount(); ++i) {
                View parent = this.getListView().getChildAt(i);
                View view = parent.findViewById(R.id.userHeadIv);
                if (view != null) {
                    // The avatar's tag holds the row position, used to copy the new relation onto
                    // the matching list item.
                    int position = ((Integer) view.getTag()).intValue();
                    if (position < this.recommendList.size()) {
                        User user = this.recommendList.get(position);
                        if (user.getUid() == changeUser.getUid()) {
                            user.setRelation(changeUser.getRelation());
                        }
                    }
                }

                StateTextView tv = (StateTextView) parent.findViewById(R.id.followPtv);
                if (tv != null) {
                    // The follow button's tag holds a uid, not a position; the first matching
                    // button is reset and the whole loop stops there.
                    int followId = ((Integer) tv.getTag()).intValue();
                    if (followId == changeUser.getUid()) {
                        tv.setState(0);
                        // Followed users show 已关注 and others +关注; the flag is true when the user
                        // is not followed.
                        tv.setTextWithFlag(changeUser.isFollowed() ? "已关注" : "+关注", !changeUser.isFollowed());
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
