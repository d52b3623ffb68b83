/*
 * Shows two tabs, one per list type, each backed by a FansFragment for the signed-in account.
 * bindData first updates a red point and posts a DiscoveryEvent. It then binds TabViewPagerHelper
 * to the pager view and gives it the two categories. The helper calls getFragmentFromCache and
 * createFragment to reuse or build each tab's fragment, and the pager's back button finishes the
 * activity.
 */
package com.zallarix.ccplayer.servicemodules.fans.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryEvent;
import com.zallarix.ccplayer.servicemodules.fans.widgets.FansTabPagerView;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFansAndFollowActivity extends BaseActivity implements TabViewPagerHelper.PagerCallback {
    private FansTabPagerView tabPagerView;
    /**
     * The helper gets this activity as its PagerCallback but is bound to the pager only in
     * bindData.
     */
    private TabViewPagerHelper tabHelper = new TabViewPagerHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_follow);
    }

    @Override
    protected void findView() {
        super.findView();
        tabPagerView = (FansTabPagerView) findViewById(R.id.viewpager);
    }

    @Override
    protected void bindData() {
        super.bindData();
        RedPoint.updateRedPoint(4, 0);
        EventBus.getDefault().post(new DiscoveryEvent());
        tabHelper.bindPager(tabPagerView, getSupportFragmentManager());
        tabHelper.setTabLayoutRes(R.layout.tab_top);
        tabHelper.setTabPadding(ScreenUtil.dipToPx(20.0F), 0);
        // Starts on index 0, the first category from createCategories.
        tabHelper.initFragments(0, createCategories(), false);
        TintUtils.setImageTint(this, tabPagerView.getBackIv(), R.drawable.top_icon_back, AppConfigManager.getInstance().getTitleBarIconColor(), null, null, AppInfoUtil.getColor(R.color.text_grey));
    }

    private ArrayList<TabViewPagerHelper.ICategory> createCategories() {
        ArrayList<TabViewPagerHelper.ICategory> categories = new ArrayList<>();
        YXCategory fansCategory = new YXCategory();
        // Ids 1 and 2 become the type of each FansFragment, and getFragmentFromCache later matches
        // against them; the tab names are fixed strings.
        fansCategory.setId(1);
        fansCategory.setName("\u6211\u7684\u7c89\u4e1d");
        categories.add(fansCategory);

        YXCategory followCategory = new YXCategory();
        followCategory.setId(2);
        followCategory.setName("\u6211\u7684\u5173\u6ce8");
        categories.add(followCategory);
        return categories;
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only the back view is wired; handleOnClick finishes on its id and ignores any other id.
        tabPagerView.getBackView().setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory category, TabViewPagerHelper.TabFragment result, boolean isFirst, int position) {

    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory category, List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // The cast assumes every cached fragment is a FansFragment, which holds for fragments
            // built here. For example, category id 2 returns the fragment whose presenter reports
            // type 2; if nothing matches, the method returns null.
            FansFragment topicFragment = (FansFragment) fragment;
            if (topicFragment.getCategoryId() == category.getId()) {
                return (TabViewPagerHelper.TabFragment) topicFragment;
            }
        }
        return null;
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        // The account is read each time a tab is built. This overload passes needTitle false,
        // because the tabs sit under the activity's own back view.
        User account = AppContext.getInstance().getAccount();
        return FansFragment.newInstance(account, category.getId());
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer currentScrollableContainer) {

    }
}
