/*
 * Builds a row of equal-width profile tabs, one per discovery item, above a 10dp grey bar, and
 * routes each tab's tap to the screen for its type. setData must be called before updateCounts,
 * handleTabClick or getDownloadCount, because its first call creates the TabActions and TabCounter
 * helpers; later calls only swap the user before rebuilding the tabs. TabCounter writes fresh
 * counts into the shared discoveryItems entries and then copies them into the matching
 * ProfileTabView. That copy relies on tabViews holding one view per item in the same order.
 * TabActions maps an item type string to a screen launch and also exposes those launches as static
 * helpers.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.activities.ArticleCommentActivity;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.zallarix.ccplayer.servicemodules.me.activities.MyCollectionActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.MyDownloadActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.MyPostActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.VisitUserFollowsActivity;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallActivity;
import com.zallarix.ccplayer.servicemodules.session.activities.WTContactsActivity;
import com.zallarix.ccplayer.servicemodules.trends.activities.PersonalTrendsActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.StatisticsUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okserver.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class ProfileTabLayout extends LinearLayout {
    private Context context;
    private LinearLayout tabContainer;
    /**
     * Items set by setData; they also carry the counts that TabCounter writes and that each
     * ProfileTabView displays.
     */
    private List<AppDynamicConfig.DiscoveryItem> discoveryItems;
    /**
     * Views in the same order as discoveryItems, rebuilt by each refreshTabs call; the index
     * lookups in the red point and count methods depend on that matching.
     */
    private List<ProfileTabView> tabViews;
    /**
     * Applied to tabs only when they are created, so it must be set before setData to take effect.
     */
    private int itemBackgroundResource;
    /**
     * Created on the first setData call and null until then.
     */
    TabActions tabActions;
    private View divider;
    /**
     * When true, refreshTabs places 1dp separators between tabs; it has no effect on the 10dp bar
     * below the row, which only hideDivider removes.
     */
    private boolean showDivider;
    private TabCounter tabCounter;

    public ProfileTabLayout(Context context) {
        super(context);
        setupViews(context);
    }

    public ProfileTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public ProfileTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        this.context = context;
        setOrientation(VERTICAL);

        tabContainer = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabContainer.setLayoutParams(params);
        tabContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));
        tabContainer.setOrientation(HORIZONTAL);

        addView(tabContainer);

        divider = new View(context);
        // Grey bar under the tab row, 10dp tall.
        divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(10.0F)));
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_eb));
        addView(divider);
    }

    public void setData(List<AppDynamicConfig.DiscoveryItem> discoves, User user, boolean showDivider) {
        this.showDivider = showDivider;
        this.discoveryItems = discoves;
        // tabCounter doubles as the marker for a first call; later calls reuse both helpers and
        // only replace the user that TabActions opens screens for.
        if (tabCounter == null) {
            tabActions = new TabActions(getContext(), user);
            tabCounter = new TabCounter();
        } else {
            tabActions.setUser(user);
        }
        refreshTabs();
    }

    public void updateCounts(User user) {
        // Throws NullPointerException if setData has not run yet, since tabCounter is created
        // there.
        tabCounter.updateAll(user);
    }

    private void refreshTabs() {
        // Local flag that skips the separator before the first tab; whether separators appear at
        // all is decided by the showDivider field inside addDivider. Example: three items with the
        // field true give tab, separator, tab, separator, tab.
        boolean showDivider = false;
        if (discoveryItems != null && !discoveryItems.isEmpty()) {
            tabViews = new ArrayList<>();
            tabContainer.removeAllViews();
            for (int i = 0; i < discoveryItems.size(); i++) {
                if (showDivider) {
                    addDivider();
                } else {
                    showDivider = true;
                }
                addTab(discoveryItems.get(i));
            }
        } else {
            // A null or empty list clears the row but leaves tabViews as it was.
            tabContainer.removeAllViews();
        }
    }

    private void addDivider() {
        if (showDivider) {
            View divider = new View(context);
            // Weight 0 keeps the 1dp separator out of the space that the weighted tabs share.
            LayoutParams params = new LayoutParams(ScreenUtil.dipToPx(1.0F), LayoutParams.MATCH_PARENT, 0);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_e6));
            divider.setLayoutParams(params);
            tabContainer.addView(divider);
        }
    }

    private void addTab(AppDynamicConfig.DiscoveryItem discoverType) {
        if (discoverType != null) {
            ProfileTabView tab = new ProfileTabView(context);
            // Zero width with weight 1 splits the row equally among the tabs; a null item adds no
            // tab, so no view is recorded for it.
            tab.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tab.setTabItem(discoverType);
            tab.setBackgroundResource(itemBackgroundResource);
            tab.setOnClickListener(new ProfileTabClickListener(this,discoverType));
            tabContainer.addView(tab);
            tabViews.add(tab);
        }
    }

    public void setItemBackgroundResource(int itemBackgroundResource) {
        this.itemBackgroundResource = itemBackgroundResource;
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public void showRedPoint(String type) {
        // Shows the dot on every tab whose item type equals type; TextUtils.equals also treats two
        // nulls as equal.
        if (discoveryItems != null) {
            int size = discoveryItems.size();
            for (int i = 0; i < size; i++) {
                String itemType = discoveryItems.get(i).getType();
                if (TextUtils.equals(type, itemType)) {
                    tabViews.get(i).showRedPoint();
                }
            }
        }
    }

    /**
     * Same matching as showRedPoint, hiding the dot instead.
     */
    public void hideRedPoint(String type) {
        if (discoveryItems != null) {
            int size = discoveryItems.size();
            for (int i = 0; i < size; i++) {
                String itemType = discoveryItems.get(i).getType();
                if (TextUtils.equals(type, itemType)) {
                    tabViews.get(i).hideRedPoint();
                }
            }
        }

    }

    /**
     * Forwards to TabActions, so setData must have run first.
     */
    public void handleTabClick(String type) {
        tabActions.dispatchAction(type);
    }

    public int getDownloadCount() {
        // Counts the current download records on each call instead of reading a stored tab count.
        return tabCounter.countDownloads();
    }

    private class TabCounter {
        /**
         * Refreshes each item's count from user and only then pushes all items into their tab
         * views, so the tab texts change together after every count is updated.
         */
        void updateAll(User user) {
            final int size = discoveryItems.size();
            for (int i = 0; i < size; i++) {
                updateCount(user, discoveryItems.get(i));
            }
            syncTabViews();
        }

        /**
         * Types not listed keep their previous count; downloads come from local download records
         * rather than the account numbers, and candy comes from the user object itself.
         */
        void updateCount(User user, AppDynamicConfig.DiscoveryItem tabItem) {
            User.AccountNum accountNum = user.getAccountNum();
            switch (tabItem.getType()) {
                case "myCollection":
                    tabItem.setCount(accountNum.getCollections());
                    break;
                case "myArticleComment":
                    tabItem.setCount(accountNum.getArtComment());
                    break;
                case "myPostItem":
                    tabItem.setCount(accountNum.getPosts());
                    break;
                case "myTimeline":
                    tabItem.setCount(accountNum.getCircles());
                    break;
                case "myFriend":
                    tabItem.setCount(accountNum.getFriends());
                    break;
                case "myDownload":
                    tabItem.setCount(countDownloads());
                    break;
                case "photowall":
                    tabItem.setCount(accountNum.getPhotos());
                    break;
                case "attention_games":
                    tabItem.setCount(accountNum.getGames());
                    break;
                case "candy":
                    tabItem.setCount(user.getCandy());
                    break;

            }
        }

        private void syncTabViews() {
            // Assumes tabViews has at least as many entries as discoveryItems, indexed the same
            // way.
            for (int i = 0; i < discoveryItems.size(); i++) {
                AppDynamicConfig.DiscoveryItem item = discoveryItems.get(i);
                ProfileTabView tabView = tabViews.get(i);
                tabView.setTabItem(item);
            }
        }

        /**
         * Counts download records of type 0 whose URL is present and does not contain "/patchs/";
         * for example, three type-0 records, one with that path in its URL, count as 2. A null
         * list counts as 0.
         */
        private int countDownloads() {
            List<DownloadInfo> downloadInfoList = com.lzy.okserver.download.DownloadManager.a().h();
            int count = 0;
            if (downloadInfoList != null) {
                final int size = downloadInfoList.size();
                for (int i = 0; i < size; i++) {
                    DownloadInfo downloadInfo = downloadInfoList.get(i);
                    if (downloadInfo.getDownloadType() == 0 && downloadInfo.getUrl() != null && !downloadInfo.getUrl().contains("/patchs/")) {
                        count++;
                    }
                }
            }
            return count;
        }
    }

    /**
     * Holds the context and current user used to open the screen for a tab type; the static
     * helpers can also be called directly with just a context and user.
     */
    public static class TabActions {

        private Context context;
        private User user;

        TabActions(Context context, User user) {
            this.context = context;
            this.user = user;
        }

        void setUser(User user) {
            this.user = user;
        }

        /**
         * Goes through the same type mapping as a tab tap.
         */
        void handleItem(AppDynamicConfig.DiscoveryItem item) {
            dispatchAction(item.getType());
        }

        /**
         * Both photowall and myAlbum open the photo wall; any type not listed does nothing.
         */
        void dispatchAction(String type) {
            switch (type) {
                case "photowall":
                    openPhotoWall(context, user);
                    break;
                case "myArticleComment":
                    openArticleComments(context,user);
                    break;
                case "myTimeline":
                    openTrends(context,user);
                    break;
                case "myPostItem":
                    openPosts(context,user);
                    break;
                case "attention_games":
                    openFollows(context,user);
                    break;
                case "myCollection":
                    openCollections(context);
                    break;
                case "myFriend":
                    openFriends(context);
                    break;
                case "myDownload":
                    openDownloads(context);
                    break;
                case "myAlbum":
                    openPhotoWall(context,user);
                    break;
            }
        }

        public static void openDownloads(Context context) {
            StatisticsUtil.onEvent(context, "me_download");
            // Clears the download red-point flag on the app-wide red point manager before the
            // screen opens.
            AppContext.getInstance().getRedPointManage().setHasMyDownload(false);
            MyDownloadActivity.start(context);
        }

        public static void openFriends(Context context) {
            // The event and the contacts screen are skipped when requireLogin returns true.
            if (!LoginControlActivity.requireLogin(context)) {
                StatisticsUtil.onEvent(context, "me_friend");
                WTContactsActivity.start(context);
            }
        }

        public static void openPhotoWall(Context context, User user) {
            PhotoWallActivity.startVisitor(context, user.getUid(), user.getSex(), RedPoint.getRedPointCount(6));
        }

        public static void openArticleComments(Context context, User user) {
            ArticleCommentActivity.startToMe(context, user.getUid(), user, user.getUserName());
        }

        public static void openTrends(Context context, User user) {
            // The red point count is passed only when the profile's uid equals the logged-in
            // account's uid; for anyone else 0 is passed.
            PersonalTrendsActivity.start(context, user.getUid(), user.getNickname(), user.getSex(), user,
                    user.getUid() == AppContext.getInstance().getAccountUid() ? RedPoint.getRedPointCount(5) : 0);
        }

        public static void openPosts(Context context, User user) {
            MyPostActivity.start(context, user.getUid(), user.getSex(), user.isVPlus());
        }

        static void openFollows(Context context, User user) {
            // A visited user with no followed games opens nothing; every other user, including
            // ones that are not VisitUser, reaches the follows screen.
            if (user instanceof VisitUser) {
                VisitUser visitUser = (VisitUser) user;
                if (visitUser.getGameNum() == 0) {
                    return;
                }
            }
            VisitUserFollowsActivity.start(context, user.getUid(), user.getSex());
        }

        public static void openCollections(Context context) {
            StatisticsUtil.onEvent(context, "me_collect");
            MyCollectionActivity.start(context);
        }

    }
}
