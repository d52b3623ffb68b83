/*
 * Checks, under Robolectric, that the guide layout's dot indicator and view pager stay in step
 * once an IndicatorViewPager joins them over a three-page GuidePagerAdapter. There is one dot per
 * page, the selected dot follows the pager, and a tapped dot moves the pager.
 */
package com.zallarix.ccplayer.servicemodules.appguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GuideIndicatorTest {

    @Test
    public void dotsFollowThePagesAndADotTapTurnsThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_app_guide);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.guideVpf);
        FixedIndicatorView indicatorView = (FixedIndicatorView) activity.findViewById(R.id.guideIndicator);
        // The same drawable is repeated three times because only the page count of three matters
        // to the asserts below.
        int[] images = {R.drawable.list_icon_del, R.drawable.list_icon_del, R.drawable.list_icon_del};

        // Joined as AppGuideFragment.bindData joins them.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new GuidePagerAdapter(activity, images, images));
        // With the click animation off, a dot tap is not smoothly scrolled, so the pager can be
        // read right after performClick.
        indicatorViewPager.setClickIndicatorAnim(false);
        // Idles the main looper so that posted work building the dots has run before the child
        // count is read.
        ShadowLooper.idleMainLooper();

        assertEquals(3, indicatorView.getChildCount());
        assertEquals(3, viewPager.getAdapter().getCount());
        View dot = indicatorView.getItemView(0);
        assertNotNull(dot.findViewById(R.id.indicatorIv));
        assertEquals(0, indicatorView.getCurrentItem());

        viewPager.setCurrentItem(2, false);
        assertEquals(2, indicatorView.getCurrentItem());
        // getPreSelectItem reports the dot that was left, here 0, after the jump from page 0 to
        // page 2.
        assertEquals(0, indicatorView.getPreSelectItem());

        indicatorView.getItemView(1).performClick();
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(1, indicatorView.getCurrentItem());
    }
}
