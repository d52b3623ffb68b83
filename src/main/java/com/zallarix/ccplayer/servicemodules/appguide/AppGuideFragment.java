/*
 * Shows the guide pages in a ViewPager above a FixedIndicatorView, bound together through an
 * IndicatorViewPager and a GuidePagerAdapter built from two parallel drawable arrays. findView
 * must run before bindData, and bindData before setListener, because bindData creates pagerAdapter
 * and setListener then attaches the click listener to it. Page selections arrive through
 * AppGuidePageListener and restyle the indicator via updateIndicator. Button clicks arrive through
 * AppGuideClickListener and call finish, which hands off to SplashSwitchControlHelper.
 */
package com.zallarix.ccplayer.servicemodules.appguide;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.SplashSwitchControlHelper;
import com.zallarix.util.AppInfoUtil;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class AppGuideFragment extends TitleBarFragment implements SplashSwitchControlHelper.ActivityFinisher {

    /**
     * guideImageIds and guideContentIds must list pages in the same order, with at least as many
     * content ids as image ids, because the adapter counts pages by guideImageIds and indexes
     * guideContentIds at the same position. With the single entry here, the indicator is hidden
     * and the experience button shows on the only page.
     */
    private int[] guideImageIds = {
            R.drawable.app_guide_1_bg
    };
    private int[] guideContentIds = {
            R.drawable.app_guide_1_content
    };

    private ViewPager viewPager;
    private FixedIndicatorView indicatorView;

    private GuidePagerAdapter pagerAdapter;

    @Override
    protected ViewGroup createWrapperView() {
        return createRelativeLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_app_guide;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);

        viewPager = (ViewPager) view.findViewById(R.id.guideVpf);
        indicatorView = (FixedIndicatorView) view.findViewById(R.id.guideIndicator);
    }

    @Override
    protected void setStayView(View view) {
        // On KITKAT and older the spacer is hidden. On newer versions it is given the status bar's
        // height and a transparent background, so it reserves that strip at the top of the guide.
        stayView = view.findViewById(R.id.stay_view);
        if (stayView != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                stayView.setVisibility(View.GONE);
            } else {
                stayView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = stayView.getLayoutParams();
                int statusBarHeight = StatusBarUtil.a(getActivity());
                params.height = statusBarHeight;
                stayView.setLayoutParams(params);
                stayView.setBackgroundColor(AppInfoUtil.getColor(R.color.transparent));
            }
        }
    }

    @Override
    protected void bindData() {
        super.bindData();


        // The indicator margin is set before the adapter is attached. updateIndicator(0) at the
        // end styles the first item, since the page listener is only added later in setListener.
        GuideLayoutHelper.setIndicatorMargin(indicatorView);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // pagerAdapter is kept in a field because setListener needs it to attach the button click
        // listener.
        indicatorViewPager.setAdapter(pagerAdapter = new GuidePagerAdapter(getContext(), guideImageIds, guideContentIds));
        indicatorViewPager.setClickIndicatorAnim(false);

        updateIndicator(0);
    }

    @Override
    protected void setListener() {
        super.setListener();

        viewPager.addOnPageChangeListener(new AppGuidePageListener(this));
        pagerAdapter.setClickListener(new AppGuideClickListener(this));
    }

    /**
     * With more than one page, the selected item is widened to 23dp by 12dp with the corner
     * background, and every other item is reset to a 12dp square with the alternate background.
     * Items that getItemView returns as null are skipped. For example, with three pages at
     * position 1, item 1 becomes 23x12dp while items 0 and 2 become 12x12dp. With one page or
     * none, the whole indicator is hidden.
     */
    final void updateIndicator(int position) {
        if (guideImageIds.length > 1) {
            indicatorView.setVisibility(View.VISIBLE);
            View view = indicatorView.getItemView(position);
            if (view != null) {
                View indicatorIv = view.findViewById(R.id.indicatorIv);
                GuideLayoutHelper.setIndicatorItem(indicatorIv, true);

                indicatorIv.setBackgroundResource(R.drawable.app_guide_indicator_corner);
            }
            for (int i = 0; i < guideImageIds.length; i++) {
                if (position != i) {
                    View itemView = indicatorView.getItemView(i);
                    if (itemView != null) {
                        View indicatorIv = itemView.findViewById(R.id.indicatorIv);
                        GuideLayoutHelper.setIndicatorItem(indicatorIv, false);

                        indicatorIv.setBackgroundResource(R.drawable.app_guide_indicator_corner_);
                    }
                }
            }
        } else {
            indicatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish(boolean animated) {
        // The animated flag is ignored; moving on is delegated to SplashSwitchControlHelper with
        // the fragment's context.
        SplashSwitchControlHelper.switchToNextActivity3(getContext());
    }
}
