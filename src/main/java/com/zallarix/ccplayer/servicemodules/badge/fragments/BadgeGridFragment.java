/*
 * Shows one category of a user's badges in a grid that loads more when pulled up, and opens a
 * detail dialog when a badge is tapped. onCreate reads the arguments. If a preloaded UserBadges
 * page came with them, the grid starts from it; otherwise bindData requests the first page. Each
 * page reaches applyBadges through BadgeListCallback, which stores the next orderKey;
 * GridRefreshListener reads that key to fetch another page or to end paging. A tap goes through
 * sendBadge, BadgeDetailCallback and showBadgeDialog, and ShowDialogTask shows the dialog after a
 * short delay.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.badge.BadgeDetailDialog;
import com.zallarix.ccplayer.servicemodules.badge.adapters.BadgeGridAdapter;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.badge.models.UserBadges;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshGridView;
import com.zallarix.widget.GridViewWithHeaderAndFooter;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class BadgeGridFragment extends BaseFragment implements TabViewPagerHelper.TabFragment, HeaderPageContracts.ScrollContainer {

    PullToRefreshGridView gridView;
    private BadgeGridAdapter badgeAdapter;
    /**
     * The adapter is built on this list, so appending here and calling notifyDataSetChanged adds
     * rows.
     */
    private List<Badge> badges = new ArrayList<>();
    private TabViewPagerHelper.ICategory category;
    View footerView;

    int userId;
    /**
     * Paging cursor returned with each page. An empty value means there is no further page, and
     * GridRefreshListener treats it as the end.
     */
    String orderKey = "";

    public static BadgeGridFragment newInstance(int uid, TabViewPagerHelper.ICategory category) {
        return newInstance(uid, category, null);
    }

    public static BadgeGridFragment newInstance(int uid, TabViewPagerHelper.ICategory category, UserBadges userBadges) {
        BadgeGridFragment fragment = new BadgeGridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putSerializable("category", category);
        bundle.putSerializable("userBadges", userBadges);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fills userId and category. When a UserBadges page was passed, it also fills the initial
     * badges and the cursor. This must run before bindData, which loads from the network only
     * while badges is still empty.
     */
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            userId = bundle.getInt("uid");
            category = (TabViewPagerHelper.ICategory) bundle.getSerializable("category");
            UserBadges userBadges = (UserBadges) bundle.getSerializable("userBadges");
            if (userBadges != null) {
                badges.addAll(userBadges.getBadgeList());
                orderKey = userBadges.getOrderKey();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so the fields already hold their values for
        // any later lifecycle step.
        readArguments(getArguments());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_badge_grid, container, false);
    }

    @Override
    protected void findView(View v) {
        super.findView(v);
        gridView = (PullToRefreshGridView) v.findViewById(R.id.gridView);

        // Only pulling from the end is enabled. A pull loads the next page; nothing refreshes from
        // the top.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gridView.setCircleImageViewBgColor(R.color.badge_bg_color);

        // The footer starts hidden. It is shown only when paging ends on the signed-in account's
        // own badges.
        footerView = View.inflate(getContext(), R.layout.badge_grid_footer, null);
        gridView.getRefreshableView().addFooterView(footerView);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void bindData() {
        super.bindData();

        badgeAdapter = new BadgeGridAdapter(getContext(), badges);
        gridView.setAdapter(badgeAdapter);
        // A preloaded page skips this request. Page type 0 with an empty cursor asks for the first
        // page.
        if (badges.isEmpty()) {
            loadBadges(0, "");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(new GridRefreshListener(this));
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> adapterView, View view, int position, long id) {
        super.handleOnItemClickListener(adapterView, view, position, id);
        // Positions outside the adapter's count, such as one beyond the last badge, are ignored.
        if (position >= 0 && position < badgeAdapter.getCount()) {
            Badge badge = badgeAdapter.getItem(position);
            sendBadge(badge);
        }
    }


    public void loadBadges(int pageType, String orderKey) {
        // Requests badges for this user and category, starting at the given cursor. The callback
        // carries pageType, so the response decides whether to replace the rows or append to them.
        ApiRequests.getUserBadges(this, userId, 4, orderKey, 0, category.getId(), new BadgeListCallback(this, pageType));
    }

    /**
     * A null page changes nothing, and the pull indicator is not completed either. When
     * isTypeRefresh accepts pageType, the adapter data is replaced. Otherwise an empty page ends
     * paging: the footer appears for the signed-in account and pulling is disabled. A non-empty
     * page is appended to badges.
     */
    public void applyBadges(int pageType, UserBadges userBadgeInfo) {
        if (userBadgeInfo != null) {
            // The cursor is updated before any branch runs, so a refresh page also sets where the
            // next pull continues.
            orderKey = userBadgeInfo.getOrderKey();
            List<Badge> list = userBadgeInfo.getBadgeList();
            if (BaseXListViewActivity.isTypeRefresh(pageType)) {
                badgeAdapter.setData(list);
            } else {
                if (list.isEmpty()) {
                    if (userId == AppContext.getInstance().getAccountUid()) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                    // Apart from findView, nothing in this class sets the mode back, so no further
                    // pull-up loads happen in this view.
                    gridView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    badges.addAll(list);
                    badgeAdapter.notifyDataSetChanged();
                }
            }

            // Ends the loading indicator for every non-null page, whichever branch ran.
            gridView.onRefreshComplete();
        }
    }


    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return null;
    }

    /**
     * Does nothing, so the listToTop call from PersonalBadgeFragment.onPageSelected has no effect
     * on this grid.
     */
    @Override
    public void listToTop() {

    }

    /**
     * The current detail dialog. showBadgeDialog replaces it, ShowDialogTask reads it, and
     * onDestroy dismisses and clears it.
     */
    Dialog dialog;

    @Override
    public View getScrollableView() {
        return gridView.getRefreshableView();
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {

    }

    @Override
    public void refresh(int currentIndex, TabViewPagerHelper.ICategory category, boolean isBaseOnStickyIndexWhenInit, boolean needSmoothScroll2Top) {

    }

    @Override
    public void initData(int stickIndex, TabViewPagerHelper.ICategory category, boolean isBaseOnStickyIndexWhenInit) {

    }



    /**
     * A null badge is ignored. Otherwise any open dialog is dismissed first. The new dialog is
     * anchored to the parent fragment's view. Without a parent fragment or its view, dialog stays
     * null and nothing is scheduled, yet setDialog still receives that null. When a dialog is
     * created, ShowDialogTask shows it 100 ms later.
     */
    public void showBadgeDialog(Badge dialogBadge) {
        if (dialogBadge != null) {
            dismissDialog();
            dialog = null;
            View parentView = getParentFragment() != null ? getParentFragment().getView() : null;
            if (parentView != null) {
                dialog = BadgeDetailDialog.createDialog(getContext(), parentView, dialogBadge);
                TaskManager.runUIDelayed(new ShowDialogTask(this), 100L);
            }
            setDialog(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // After this, a ShowDialogTask that still runs finds null in this field.
        dialog = null;
    }

    /**
     * Fetches the full detail of the tapped badge for userId; null badges are skipped. The dialog
     * opens from BadgeDetailCallback.
     */
    public void sendBadge(Badge badge) {
        if (badge != null) {
            ApiRequests.getBadge(this,badge.getId(),userId, new BadgeDetailCallback(this, badge));
        }
    }

}
