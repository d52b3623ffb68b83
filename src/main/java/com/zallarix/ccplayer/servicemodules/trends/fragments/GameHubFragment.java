/*
 * Builds the home screen's trends tab. bindData puts two SubGameHubFragment pages (newest at index
 * 0, hot at 1) into a TabPagerWithBlank, whose hints show failed sends (hint 0) and the unread
 * news count (hint 1). A NewsCountEvent stores the new count and queues a redraw on the pager, and
 * a failed TrendsSendResultEvent raises hint 0. Publishing goes through startPublish and
 * requestPermission, and activity results are forwarded to the newest page. The fragment is on the
 * event bus from onCreate to onDestroy, so the handlers check that tabPager exists before using
 * it.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsPublishActivity;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsSendResultEvent;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.permission.PermissionHelper;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;
import com.zallarix.widget.tabbar.TabPagerWithBlank;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The trends tab of the home screen: the newest and the hot feed under two tabs, the unread news
 * count (opens the news list) and failed sends (a click resends them) as hints above the tabs,
 * and a publish button.
 */
public class GameHubFragment extends TitleBarFragment {

    TabPagerWithBlank tabPager;
    /**
     * Filled in bindData. The helpers below cast entries to SubGameHubFragment, and
     * handleOnActivityResult relies on index 0 being the newest feed, so the order must stay.
     */
    List<Fragment> fragments;
    /**
     * Index of the page that resetCurrentFragment acts on.
     */
    int currentIndex;
    /**
     * Count shown by refreshUnreadBadge. bindData seeds it from red point slot 5, and each
     * NewsCountEvent replaces it.
     */
    int unreadCount;
    /** Keyboard callbacks seen so far; SoftKeyboardListener ignores the first two. */
    int pageIndex;
    /**
     * Both callbacks are separate instances of one listener type. requestPermission tags each
     * request with its own callback object.
     */
    PermissionCallback albumPermissionListener = new GameHubPermissionListener(this);
    PermissionCallback cameraPermissionListener = new GameHubPermissionListener(this);
    private PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists, so events can arrive while tabPager is still null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected ViewGroup createWrapperView() {
        // setListener casts mWrapperView to RelativeLayoutThatDetectsSoftKeyboard, so the wrapper
        // must be of that type.
        return createRelativeLayoutThatDetectsSoftKeyboardWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_game_hub;
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        tabPager = (TabPagerWithBlank) rootView.findViewById(R.id.tab_pager_view);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.tab_trends));
        setRightImage(R.drawable.top_icon_add);
        List<String> titles = new ArrayList<String>();
        titles.add(AppInfoUtil.getString2(R.string.trends_newest));
        titles.add(AppInfoUtil.getString2(R.string.trends_hot));
        tabPager.setupTitles(R.color.title_bg_color, R.color.pure_white, titles);
        fragments = new ArrayList<Fragment>();
        SubGameHubFragment newest = SubGameHubFragment.newInstance(0);
        // Only the newest page reports its pending count to this fragment; the hot page gets no
        // listener.
        newest.setPendingCountListener(new GameHubUnreadListener(this));
        fragments.add(newest);
        fragments.add(SubGameHubFragment.newInstance(1));
        tabPager.setupPages(getChildFragmentManager(), fragments);
        // Starting from the stored red point count lets the badge show before any NewsCountEvent
        // arrives.
        unreadCount = RedPoint.getRedPointCount(5);
        refreshUnreadBadge();
    }

    @Override
    protected void setListener() {
        super.setListener();
        tabPager.setOnTabPageChangeListener(new GameHubTabChangeListener(this));
        tabPager.setOnHintClickListener(new GameHubUnreadClickListener(this));
        ((RelativeLayoutThatDetectsSoftKeyboard) mWrapperView).setListener(new SoftKeyboardListener(this));
        if (mTitleBar != null) {
            mTitleBar.setOnLongClickListener(new GameHubLongClickListener(this));
        }
    }

    @Override
    public void handleRightButtonClicked() {
        // Passing the non-null title bar picks the photo dialog. The long-press listener is the
        // path that can lead to text-only publishing.
        startPublish(mTitleBar);
    }

    /**
     * With a view, asks how to add a photo; without one (a long press), publishes text only.
     */
    public void startPublish(View v) {
        if (v != null) {
            showMediaMiddleDialog(new GameHubPermissionItemClickListener(this));
        } else {
            // Type 0 is a text trend; without it the publish screen expects pictures.
            Intent intent = new Intent(getActivity(), TrendsPublishActivity.class);
            intent.putExtra("type", 0);
            // Started from the activity, so the result goes to the activity's onActivityResult
            // under request code 1.
            getActivity().startActivityForResult(intent, 1);
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        }
    }

    void requestPermission(String permission, int rationale, PermissionCallback callback) {
        // The helper is created once and also handed to a BaseActivity host. Each call replaces
        // its single permission, rationale and callback, so a later request overrides an earlier
        // pending one.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setPermissionHelper(permissionHelper);
            }
        }
        permissionHelper.setPermissions(new String[]{permission}).setRationales(new int[]{rationale}).setCallback(callback).setRequestTag(callback);
        permissionHelper.request();
    }

    String getCurrentTabKey() {
        // Indexes StatisticsUtil.TAB_TITLES with the current page, so that array needs an entry
        // for each page index.
        return StatisticsUtil.TAB_TITLES[tabPager.getCurrentItem()];
    }

    void loadDataIfEmpty(int index) {
        SubGameHubFragment fragment = (SubGameHubFragment) fragments.get(index);
        // Loads only a page whose list is empty and whose view exists; a page whose view is not
        // created yet is skipped.
        if (fragment.trendsList.isEmpty() && fragment.getView() != null) {
            fragment.requestData();
        }
    }

    /**
     * Shows the unread news count above the tabs, or clears it.
     */
    void refreshUnreadBadge() {
        if (unreadCount > 0) {
            // Hint 1 shows the count followed by a fixed suffix; a count of 0 or less takes the
            // else branch and hides it.
            tabPager.setHintText(unreadCount + "条新消息", 1);
            tabPager.setHintVisible(1, true);
        } else {
            tabPager.setHintText((String) null, 1);
            tabPager.setHintVisible(1, false);
        }
    }

    /**
     * The keyboard closed: the current feed gives back the room it kept for it.
     */
    void resetCurrentFragment() {
        // Only the page at currentIndex gets its spacer reset to 0 and its comment input hidden;
        // other pages keep theirs.
        SubGameHubFragment fragment = (SubGameHubFragment) fragments.get(currentIndex);
        fragment.setSpacerHeight(0);
        fragment.hideSendViewIfShown();
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // A trend published from here (1) goes to the newest feed.
        ((SubGameHubFragment) fragments.get(0)).handleOnActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCountEvent event) {
        // The count is stored even when the view is missing, but bindData later overwrites it with
        // the red point count.
        unreadCount = event.count;
        if (tabPager != null) {
            // The badge redraw is queued on the pager as a GameHubRefreshTask instead of running
            // inside the event call.
            tabPager.post(new GameHubRefreshTask(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsSendResultEvent event) {
        // Only a failure raises hint 0; a successful result leaves the hint as it is.
        if (!event.isSuccess() && tabPager != null) {
            tabPager.setHintText(AppInfoUtil.getString2(R.string.trends_send_failed), 0);
            tabPager.setHintVisible(0, true);
        }
    }
}
