/*
 * View contract a presenter drives to set tab categories, install a looping pager adapter at a
 * start position, reach the Activity, and signal completion.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;

import com.zallarix.ccplayer.base.TabViewPagerHelper;

import java.util.List;

public interface ICommunityHomeView{

    void setCategories(List<TabViewPagerHelper.ICategory> categories);

    void setLoopAdapter(PagerAdapter adapter,int position);

    Activity getActivity() ;

    void complete();
}
