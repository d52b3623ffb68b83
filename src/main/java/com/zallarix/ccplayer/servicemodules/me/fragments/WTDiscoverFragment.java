/*
 * Shows a discovery screen in which a list of discovery entries, built from DiscoveryManager
 * groups, sits above tabbed pages inside a HeaderViewPager. DiscoveryManager is created in
 * bindData, and loadOpts runs on each resume and on later visibility changes with a
 * WTDiscoverOptCallback, whose success path calls onDiscoverLoaded to rebuild discoverItems and
 * refresh the adapter. The expanded flag is shared with DiscoverKeyListener: setExpanded recolors
 * the bars and shows or hides the home tab bar, while the back icon and the back key both call
 * resetScroll and setExpanded(false) to return to the collapsed state.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig.DiscoveryItem;
import com.zallarix.ccplayer.servicemodules.discovery.DiscoveryManager;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryOptsChangedEvent;
import com.zallarix.ccplayer.servicemodules.discovery.models.WTDiscoverOpt;
import com.zallarix.ccplayer.servicemodules.home.fragments.ScrollToTopRefreshable;
import com.zallarix.ccplayer.servicemodules.home.fragments.YouXinFragment;
import com.zallarix.ccplayer.servicemodules.home.fragments.YouXinPageFragment;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.ListUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.ListViewForScrollView;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WTDiscoverFragment extends YouXinFragment implements DiscoveryManager.DiscoveryCallback,
        ShareDialog.ShareCallback {

    /**
     * Header pager holding the list and tabs; it is package-visible because ScrollAnimatorListener
     * and ScrollToRunnable scroll it directly.
     */
    HeaderViewPager contentView;
    private ListViewForScrollView listView;
    /**
     * backIcon and titleView are toggled by DiscoverKeyListener as well as by handleOnClick, so
     * they are package-visible.
     */
    ImageView backIcon;
    TextView titleView;

    private View tabLayout;

    @Override
    protected ViewGroup createWrapperView() {
        return createFrameLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_wtdiscover;
    }


    @Override
    protected void findView(View view) {
        contentView = (HeaderViewPager) view.findViewById(R.id.content_view);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        listView = (ListViewForScrollView) view.findViewById(R.id.listview);
        tabLayout = view.findViewById(R.id.tab_fl);
        backIcon = (ImageView) view.findViewById(R.id.back_iv);
        // Loads the colors that applyThemeColors and setExpanded read, ahead of the base class
        // setup.
        initColors();
        super.findView(view);
        // Runs after super.findView and reads stayView from the base class.
        adjustTopMargin();

    }

    /**
     * Pushes the title and the header pager down by the status bar height, but only when stayView
     * exists and is visible. Both layout params are cast to FrameLayout.LayoutParams, so both
     * views need a FrameLayout parent.
     */
    protected void adjustTopMargin() {
        if (stayView == null || stayView.getVisibility() != View.VISIBLE) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                titleView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
        titleView.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();
        layoutParams1.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
        contentView.setLayoutParams(layoutParams1);
    }

    private int themeColor;
    private int tabBarColor;

    /**
     * themeColor is the navigation background color, used while expanded; tabBarColor is the
     * collapsed background.
     */
    private void initColors() {
        themeColor = AppConfigManager.getInstance().getNavigationBgColor();
        tabBarColor = getColor(R.color.tabbarbg);
    }

    DiscoveryManager discoverManager;
    /**
     * Flattened list of every group's items that backs the adapter; reloadItems rebuilds it in
     * place.
     */
    ArrayList<DiscoveryItem> discoverItems = new ArrayList<>();

    @Override
    protected void bindData() {
        super.bindData();
        // The manager exists only from this point on, which is why onResume, setUserVisibleHint
        // and onDestroy check it for null.
        discoverManager = new DiscoveryManager(getActivity(), this, AppDynamicConfig
                .TYPE_DISCOVERY);
        discoverManager.refreshData();
        // Fills discoverItems before the adapter is built over the same list.
        reloadItems();
        adapter = new DiscoverAdapter(getActivity(), R.layout.item_setting, discoverItems);
        listView.setAdapter(adapter);
        // Starts collapsed. This reads translationRegion, which only applyThemeColors assigns, so
        // that method must have run first.
        setExpanded(false);
        initBackIcon();
        contentView.setOrientation(LinearLayout.VERTICAL);
        titleView.setText(AppConfigManager.getInstance().getFragmentTitle(this));
        titleView.setTextColor(AppConfigManager.getInstance().getTitleBarTextColor());
    }

    private void initBackIcon() {
        TintUtils.setImageTint(getContext(), backIcon, R.drawable.top_icon_back,
                AppConfigManager.getInstance().getTitleBarIconColor(),
                null, null, AppInfoUtil.getColor(R.color.text_grey));
    }

    private View translationRegion;

    @Override
    protected void applyThemeColors() {
        // colorValue, the navigation color, feeds the gradient; primaryColorValue, the theme
        // color, is used for the title text and the color block in the pager header.
        int colorValue = AppConfigManager.getInstance().getNavigationBgColor();
        int primaryColorValue = AppConfigManager.getInstance().getThemeColor();
        topBar.setBackgroundColor(tabBarColor);
        topBar.setBackgroundColor(tabBarColor);
        bodyLayout.setBackgroundColor(tabBarColor);
        TextView txtTitle = (TextView) viewPager.findViewById(R.id
                .title_text);
        txtTitle.setTextColor(primaryColorValue);
        viewPager.findViewById(R.id.title_color_block).setBackgroundColor
                (primaryColorValue);
        translationRegion = viewPager.findViewById(R.id.translation_region);
        // fades the navigation color out to fully transparent
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Masking with 0xffffff keeps the RGB bits and zeroes alpha, so 0xFF3366CC becomes
        // 0x003366CC.
        gradientDrawable.setColors(new int[]{colorValue, (colorValue & 0xffffff)});
        gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);

        translationRegion.setBackground(gradientDrawable);
        // Stays hidden until setExpanded(true) makes it visible.
        translationRegion.setVisibility(View.INVISIBLE);

        // Uses the themeColor cached by initColors rather than the colorValue read above.
        titleView.setBackgroundColor(themeColor);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The scroll and item-click handling comes from WTDiscoverScrollListener and
        // WTDiscoverItemClickListener; the back icon uses this fragment as its click listener, and
        // back_iv is handled in handleOnClick.
        contentView.setOnScrollListener(new WTDiscoverScrollListener(this));
        backIcon.setOnClickListener(this);
        listView.setOnItemClickListener(new WTDiscoverItemClickListener(this));
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory category, TabViewPagerHelper.TabFragment tabFragment,
                               boolean isInit, int tabIndex) {
        // Enables pull-to-refresh in both directions on the page now current, then makes that
        // tab's fragment the container the header pager scrolls. The cast requires the tab
        // fragment to implement ScrollToTopRefreshable.
        setRefreshMode(true);
        contentView.setCurrentScrollableContainer((ScrollToTopRefreshable) tabFragment);
    }

    @Override
    protected void onCategoriesLoaded(List<YXCategory> categories) {
        super.onCategoriesLoaded(categories);
        // Every page list starts with pull-to-refresh disabled; setRefreshMode in onPageSelected
        // re-enables it for the current page only.
        List fragments = tabHelper.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            if (fragment instanceof YouXinPageFragment && ((YouXinPageFragment) fragment)
                    .getXListView() != null) {
                ((YouXinPageFragment) fragment).getXListView().setMode(PullToRefreshBase.Mode
                        .DISABLED);
            }
        }
        // The first tab becomes the scroll container, so at least one fragment must exist at this
        // point.
        contentView.setCurrentScrollableContainer((ScrollToTopRefreshable) fragments.get(0));
    }

    private void setRefreshMode(boolean enable) {
        // Looks up the fragment at the pager's current index; a null result or a non-page fragment
        // leaves everything unchanged.
        Fragment fragment = (Fragment) ListUtil.getItem(tabHelper.getFragments(), viewPager
                .getCurrentItem());
        if (fragment != null && fragment instanceof YouXinPageFragment) {
            YouXinPageFragment pageFragment = (YouXinPageFragment) fragment;
            if (pageFragment.getXListView() != null) {
                pageFragment.getXListView().setMode(enable ? PullToRefreshBase.Mode.BOTH :
                        PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void onTypeClicked(String source) {
        // Redraws the list rows without rebuilding discoverItems.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Read by DiscoverKeyListener to decide whether back collapses the screen, and reported by
     * getViewStatus as 1 for expanded or 0 for collapsed.
     */
    public boolean expanded;

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Collapsed: all bars use tabBarColor, the gradient strip is hidden and the home tab bar
        // is refreshed. Expanded uses themeColor, shows the strip and hides the home tab bar. The
        // casts require the host activity to be a HomeActivity.
        if (!expanded) {
            topBar.setBackgroundColor(tabBarColor);
            tabLayout.setBackgroundColor(tabBarColor);
            topBar.setBackgroundColor(tabBarColor);
            bodyLayout.setBackgroundColor(tabBarColor);
            footerLayout.setBackgroundColor(tabBarColor);
            translationRegion.setVisibility(View.INVISIBLE);
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).refreshTabBar();
            }
        } else {
            topBar.setBackgroundColor(themeColor);
            tabLayout.setBackgroundColor(themeColor);
            topBar.setBackgroundColor(themeColor);
            bodyLayout.setBackgroundColor(themeColor);
            footerLayout.setBackgroundColor(themeColor);
            translationRegion.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ((HomeActivity) getActivity()).hideTabBar();
            }
        }
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Without an activity the click is ignored; otherwise the steps match the back-key
                // path in DiscoverKeyListener.
                if ((HomeActivity) getActivity() == null) {
                    return;
                }
                resetScroll();
                setExpanded(false);
                titleView.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);

                break;
        }
    }

    boolean animating = false;

    /**
     * Animates the header pager back to scroll 0 over 250 ms and jumps every page list to its
     * first row. The animating flag is set here and is expected to be cleared by
     * WTDiscoverAnimatorListener.
     */
    final void resetScroll() {
        animating = true;
        // Scrolling is enabled on the header pager before the animator moves it.
        contentView.setScrollEnable();
        // Animates from the current offset to 0. For example, 300 px over 250 ms with a linear
        // interpolator moves 1.2 px per ms, and each frame is posted as a ScrollToRunnable.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(contentView.getScrollY(), 0);
        valueAnimator.addListener(new WTDiscoverAnimatorListener(this));
        valueAnimator.addUpdateListener(new ScrollAnimatorListener(this));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(250L);
        valueAnimator.start();
        // Each page list jumps to row 0 at once rather than animating, so the pages are at their
        // top when the header returns.
        List fragments = tabHelper.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.get(i);
            if (fragment instanceof YouXinPageFragment) {
                final YouXinPageFragment pageFragment = (YouXinPageFragment) fragment;
                if (pageFragment.getRefreshListView() != null) {
                    pageFragment.getRefreshListView().setSelection(0);
                }
            }
        }
    }

    /**
     * Called on a successful options load: stores the options, rebuilds discoverItems, redraws the
     * list and broadcasts DiscoveryOptsChangedEvent on the default EventBus.
     */
    public void onDiscoverLoaded(WTDiscoverOpt discoverOpt) {
        discoverManager.updateOpts(discoverOpt);
        reloadItems();
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new DiscoveryOptsChangedEvent());
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    public void showToast(String error) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (discoverManager != null) {
            // Reloads the options on every resume with a new callback; this is skipped before
            // bindData has created the manager.
            discoverManager.loadOpts(this, createCallback());
        }
        bindKeyListener();
    }

    public com.lzy.okcallback.JsonCallback<LzyResponse<WTDiscoverOpt>> createCallback() {
        return new WTDiscoverOptCallback(this);
    }

    /**
     * True until the first setUserVisibleHint call, which only clears it.
     */
    private boolean firstHintPending = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Later calls reload the options when the fragment becomes visible. For example, a second
        // call with true loads, while the first call never does.
        if (isVisibleToUser && discoverManager != null && !firstHintPending) {
            discoverManager.loadOpts(this, createCallback());
        }
        firstHintPending = false;
    }

    private DiscoverAdapter adapter;

    /**
     * Binds DiscoveryItem rows using the item_setting layout.
     */
    private class DiscoverAdapter extends com.adapter.base.list.ListAdapterBase {

        @Override
        protected void convert(com.adapter.base.list.ViewHolder viewHolder, Object item, int position) {
            bindItem(viewHolder, (DiscoveryItem) item, position);
        }

        DiscoverAdapter(Context context, int layoutId, List<DiscoveryItem> datas) {
            super(context, layoutId, datas);

        }

        protected void bindItem(com.adapter.base.list.ViewHolder holder, DiscoveryItem item, int position) {
            Space spaceView = (Space) holder.getView(R.id.space_view);
            // Group heads, flagged by reloadItems, show the spacer that separates groups.
            spaceView.setVisibility(item.isGroupHead() ? View.VISIBLE : View.GONE);
            View redPointIv = holder.getView(R.id.red_point_iv);
            redPointIv.setVisibility(item.isShowRedPoint() ? View.VISIBLE : View.GONE);
            TextView tvName = (TextView) holder.getView(R.id.name_tv);
            tvName.setText(item.getTitle());
            ImageView ivPic = (ImageView) holder.getView(R.id.pic_iv);
            // The icon is shown only for a non-empty URL, and is requested with lose_img at 24 dp
            // by 24 dp.
            if (!TextUtils.isEmpty(item.getNormalPicUrl().getUrl())) {
                ivPic.setVisibility(View.VISIBLE);
                ImageUrlBuilder.displayImage(ivPic, item.getNormalPicUrl(), item.getNormalPicUrl().getUrl(),
                        R.drawable.lose_img,
                        ScreenUtil.dipToPx(24.0F), ScreenUtil.dipToPx(24.0F));
            } else {
                ivPic.setVisibility(View.GONE);
            }
        }
    }

    public void reloadItems() {
        // Rebuilds from scratch: groups follow the getGroupKeys order, and a null or empty group
        // adds nothing.
        discoverManager.clear();
        discoverItems.clear();
        for (String groupKey : discoverManager.getGroupKeys()) {
            List<DiscoveryItem> groupItems = discoverManager.getItems(groupKey);
            if (groupItems != null && !groupItems.isEmpty()) {
                // the first item of each group shows the group spacing
                groupItems.get(0).setGroupHead(true);
                discoverItems.addAll(groupItems);
            }
        }
    }

    /**
     * Makes the root view focusable and focused so it receives key events, then installs
     * DiscoverKeyListener; this is skipped when the fragment has no view.
     */
    private void bindKeyListener() {
        if (getView() == null) {
            return;
        }
        getView().setFocusable(true);
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new DiscoverKeyListener(this));
    }

    @Override
    public int getViewStatus() {
        return expanded ? 1 : 0;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (discoverManager != null) {
            // Releases the manager when the fragment is destroyed; it is null if bindData never
            // ran.
            discoverManager.release();
        }
    }

    @Override
    public ShareMsg getShareMsg(int actionType) {
        // Builds the share message from the current account's avatar and the ShareMsg third-share
        // URL, title and description, tagged with actionType.
        ShareMsg shareMsg = new ShareMsg();
        shareMsg.icon = AppContext.getInstance().getAccount().getAvatar();
        shareMsg.url = ShareMsg.getThirdShareUrl();
        shareMsg.title = ShareMsg.getThirdShareTitle();
        shareMsg.content = ShareMsg.getThirdShareDesc();
        shareMsg.action = actionType;
        return shareMsg;
    }
}
