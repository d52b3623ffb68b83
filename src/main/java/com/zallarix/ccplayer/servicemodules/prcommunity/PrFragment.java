/*
 * Adapts the comic tab screen for the community section: its own layout, a colored tab pager, a
 * hidden title bar and an optional back control. The flag passed to newInstance2 is read in
 * onCreate and applied later in bindData. This works only because onCreate runs before bindData.
 * Every tab is a PrListFragment built from its category with no preset comics.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.comic.fragments.ComicFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppLogger;
import com.gyf.barlibrary.ImmersionBar;
import com.jiajiu.yxdm.R;

public class PrFragment extends ComicFragment {
    /**
     * Stays false when no arguments were set.
     */
    private boolean showBackView2;

    public static PrFragment newInstance2(boolean showBackView) {
        Bundle args = new Bundle();
        args.putBoolean("showBackView", showBackView);
        PrFragment fragment = new PrFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            showBackView2 = args.getBoolean("showBackView", false);
        }
        try {
            // Status bar styling is applied only above KitKat, and any failure is swallowed so
            // fragment creation goes on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ImmersionBar.with(this)
                        .a(true, 0.4f).a();
            }
        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(getClassSimpleName(), e);
            }
        }
    }

    @Override
    protected ViewGroup createWrapperView() {
        return createRelativeLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_pr_community;
    }

    @Override
    protected void findView(View wrappedTabView) {
        super.findView(wrappedTabView);
        int translucentColor = AppConfigManager.getInstance().getNavigationBgColor();
        // When hosted anywhere other than HomeActivity, such as PrCommunityActivity, the pager
        // uses a fixed color instead of the configured one.
        if (!(getActivity() instanceof HomeActivity)) {
            translucentColor = Color.parseColor("#fb467d");
        }
        pager.initTranslationView(translucentColor);
        pager.initTabView(R.drawable.title_bar_bg);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The title bar is hidden because the pager supplies its own tab bar and back view.
        mTitleBar.setVisibility(View.GONE);
        // When shown, a click on the back view goes to CloseFragmentListener; when hidden, no
        // listener is attached.
        if (showBackView2) {
            pager.showBackView(View.VISIBLE,
                    R.drawable.selector_pr_community_back,
                    new CloseFragmentListener(this));
        } else {
            pager.showBackView(View.GONE,
                    R.drawable.selector_pr_community_back,
                    null);
        }
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        // A click on the back view finishes the host activity.
        if (v.getId() == R.id.backView) {
            getActivity().finish();
        }
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        // Passing null means the tab starts with no preset comics.
        return PrListFragment.newInstance3(category, null);
    }

    @Override
    public void loadPage(int from) {
        super.loadPage(from);
    }
}
