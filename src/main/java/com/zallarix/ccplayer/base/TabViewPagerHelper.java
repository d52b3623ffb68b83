/*
 * Keeps a tab indicator strip and a ViewPager of list fragments in step with a list of categories.
 * bindPager must run first, because it captures the indicator, the pager and the FragmentManager.
 * After that, initFragments or setCategories push the categories into the FragmentsControl
 * adapter, which holds the paired fragments. On first use the helper installs a
 * TabIndicatorAdapter and a page-change listener; on later calls it notifies the pager and
 * refreshes every fragment. The fields gId, forceRefresh and currentIndex are shared state that
 * the refresh paths hand down to each TabFragment, and onSaveInstanceState and onViewStateRestored
 * carry gId and the current page through a Bundle. The nested interfaces set the contract that
 * hosted fragments and categories must meet.
 */
package com.zallarix.ccplayer.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.headerViewPager.HeaderPageContracts.ScrollContainer;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * ViewPager辅助操作类
 */
public class TabViewPagerHelper {

	/**
	 * IndicatorViewPager
	 */
	IndicatorViewPager indicatorViewPager;
	/**
	 * 顶部切换栏
	 */
	private Indicator pagerSlidingTabStrip;
	/**
	 * ViewPager
	 */
	private ViewPager viewPager;
	/**
	 * 强制刷新数据
	 */
	private boolean forceRefresh = false;

	/**
	 * Horizontal padding in pixels, added on each side of the tab text when a tab layout has
	 * neither a count view nor an arrow. The constructor sets it to 10dp.
	 */
	private int tabPadding;
	
	//垂直方向的padding
	private int tabPaddingVertical;
	
	
	/**
	 * 列表回调
	 */
	PagerCallback callback;
	/**
	 * 列表适配器
	 */
	FragmentsControl pagerAdapter;
	/**
	 * 父类Activity或 Fragment的FragmentManager， 此适配器中所有ListFragment都使用该FragmentManager进行管理，
	 */
	FragmentManager fragmentManager;
	/**
	 * 顶部列表栏布局样式，默认为R.layout.item_tab_bar
	 */
	private int tabLayoutRes = R.layout.item_tab_bar;
	/**
	 * 当前选中的position
	 */
	int currentIndex;
	@SuppressWarnings("unused")
	int tabCount;

	/**
	 * The last value given to setCategories or refresh2, or read back from saved state. It is
	 * passed to every fragment's initData and refresh.
	 */
	private int gId;

	/**
	 * Set to true by onViewStateRestored even when the saved bundle is null.
	 */
	private boolean stateRestored;
	/**
	 * 每行显示的列数，若大于0则按屏幕宽度平分tab的宽度
	 */
	private int columnCount = -1;
	/**
	 * 是否显示分割线
	 */
	private boolean showDivider = true;
	@SuppressWarnings("unused")
	private int fixedWidthCount = -1;

	/**
	 * The same value goes to both FragmentsControl and the TabIndicatorAdapter superclass, so both
	 * are built with one mode.
	 */
	private int mode;

	/**
	 * 列表相关的回调，目前包括页面选中 and 创建和缓存 fragment相关
	 */
	public interface PagerCallback {

		/**
		 * 页面被选中回调
		 * 
		 * @param category
		 * @param fragment
		 * @param forceRefresh
		 *            是否强制刷新
		 * @param currentIndex
		 */
		void onPageSelected(ICategory category, TabFragment fragment, boolean forceRefresh, int currentIndex);

		/**
		 * 设置当前的活动 container
		 * 
		 * @param container
		 */
		void setCurrentScrollableContainer(ScrollContainer container);

		/**
		 * 创建子类的列表Fragment
		 * 
		 * @param category
		 * @return
		 */
		TabFragment createFragment(ICategory category);

		/**
		 * 从fragments的列表中获取category对应的fragment
		 * 
		 * @param category
		 * @param fragments
		 * @return
		 */
		TabFragment getFragmentFromCache(ICategory category, List<Fragment> fragments);
	}

	/**
	 * 设置padding
	 * @param tabPadding
	 * @param vPadding 上下间距
	 */
	public void setTabPadding(int tabPadding, int vPadding) {
		// The horizontal value only affects tab views built after this call, because getViewForTab
		// reads it while sizing each tab.
		this.tabPadding = tabPadding;
		this.tabPaddingVertical = vPadding;
	}

	public TabViewPagerHelper(PagerCallback callback) {
		// Delegates with mode 0.
		this(callback, 0);
	}

	public TabViewPagerHelper(PagerCallback callback, int mode, int columnCount) {
		this(callback, mode);
		// Set after delegation. When it is above 0, each tab's width becomes the smaller screen
		// dimension divided by it; for example, 1080 / 4 = 270 px.
		this.columnCount = columnCount;
	}

	public TabViewPagerHelper(PagerCallback callback, int mode) {
		super();
		this.callback = callback;
		// The adapter exists from construction, so getFragments and getCategories work before
		// bindPager. It has no FragmentManager until bindPager supplies one.
		this.pagerAdapter = new FragmentsControl(callback, mode);
		this.tabPaddingVertical = 0;
		// 10dp converted to pixels for the current screen density.
		tabPadding = ScreenUtil.dipToPx(10);
		this.mode = mode;
	}

	/**
	 * 初始化View 动作，与Adapter关联
	 * 
	 * @param indicatorViewPager
	 * @param fragmentManager
	 */
	public void bindPager(PagerSlidingTabStripViewPager indicatorViewPager, FragmentManager fragmentManager) {
		// The wrapper view provides three parts: the IndicatorViewPager, the tab strip and the raw
		// ViewPager. Later methods dereference all three, so this call must come before
		// setCategories or any refresh.
		this.indicatorViewPager = indicatorViewPager.getIndicatorViewPager();
		this.indicatorViewPager.setClickIndicatorAnim(false);
		this.pagerSlidingTabStrip = indicatorViewPager.getPagerSlidingTabStrip();
		this.viewPager = indicatorViewPager.getViewPager();
		this.fragmentManager = fragmentManager;

		if (this.viewPager != null) {
			// A starting limit only. setCategories raises it to the category count.
			this.viewPager.setOffscreenPageLimit(1);
		}
		pagerAdapter.setFragmentManager(fragmentManager);
	}

	/**
	 * 初始化 fragment，子类调用该方法进行fragment初始化
	 * 
	 * @param gId
	 * @param categorys
	 * @param forceRefresh
	 *            是否强制刷新
	 */
	public void initFragments(int gId, List<ICategory> categorys, boolean forceRefresh) {
		// Delegates with old set to false.
		setCategories(false, gId, categorys, forceRefresh);
	}

	/**
	 * 初始化数据
	 * 
	 * @param gId
	 * @param categories
	 * @param forceRefresh
	 *            是否强制刷新
	 */
	public void setCategories(boolean old, int gId, List<ICategory> categories, boolean forceRefresh) {
		if (AppLogger.isDebugEnabled()) {
			// Logs the adapter's category count before the update, so it shows the previous size
			// rather than the new one.
			AppLogger.debug("ViewPagerHelper", "initFragment gId = " + gId + " categories size = " + pagerAdapter.getCategories().size() + " forceRefresh = " + forceRefresh);
		}
		this.gId = gId;
		this.forceRefresh = forceRefresh;
		// Raising the limit to the category count keeps every page alive; for example, 5
		// categories let the pager retain up to 5 pages on each side, so switching tabs does not
		// rebuild fragments. ViewPager raises any limit below 1 to 1, so an empty list still
		// leaves a limit of 1.
		viewPager.setOffscreenPageLimit(categories.size());//预加载
		applyCategories(categories);
	}

	/**
	 * 应用分类
	 * 
	 * @param categories
	 */
	private void applyCategories(List<ICategory> categories) {
		// Updating first means that both lists read next reflect the new categories. The loop
		// pairs fragment i with category i, which relies on the two lists having the same length
		// and order.
		this.pagerAdapter.updateCategories(categories);
		List<TabFragment> fragments = this.pagerAdapter.getFragments();
		List<ICategory> pagerCategories = this.pagerAdapter.getCategories();
		for (int i = 0; i < fragments.size(); i++) {
			TabFragment fragment = fragments.get(i);
			// initData always receives false here. A forced reload only happens through the
			// refresh path in the else branch.
			fragment.initData(gId, pagerCategories.get(i), false);
		}

		ViewPager viewPager = this.viewPager;
		IndicatorViewPager indicatorViewPager = this.indicatorViewPager;

		// 设置pager Adapter
		if (viewPager.getAdapter() == null) {
			// A missing adapter marks the first binding. The stored flag is cleared so that it
			// cannot leak into a later refresh, and these new pages get only the initData call
			// above.
			forceRefresh = false;
			indicatorViewPager.setAdapter(new TabIndicatorAdapter(fragmentManager));
			refreshIndicator();
			// This branch runs only while the pager has no adapter, so the listener is added once.
			// It keeps the list objects returned by the adapter at this moment.
			viewPager.addOnPageChangeListener(new PageChangeListener(this, fragments, pagerCategories));
		} else {

			// Because getItemPosition returns POSITION_NONE, this call makes the pager drop and
			// re-fetch every page. Each fragment is then refreshed with selected set to true only
			// for the pager's current item.
			indicatorViewPager.notifyDataSetChanged();

			refreshIndicator();
			for (int i = 0; i < fragments.size(); i++) {
				fragments.get(i).refresh(gId, pagerCategories.get(i), forceRefresh, i == viewPager.getCurrentItem());
			}
		}

		// currentIndex can come from saved state. It is only used when it is below the fragment
		// count.
		if (currentIndex >= 0 && currentIndex < fragments.size() && fragments.get(currentIndex) instanceof ScrollContainer) {
			// The fragment at the remembered index becomes the active scroll container, but only
			// when it implements ScrollContainer.
			callback.setCurrentScrollableContainer((ScrollContainer) fragments.get(currentIndex));
		}
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("ViewPagerHelper", "initColumnFragmentData currentIndex = " + currentIndex + " forceRefresh = " + forceRefresh);
		}
	}

	/**
	 * 刷新tabs
	 */
	public void refreshIndicator() {
		// post queues the task on the pager's main-thread queue, so it runs after the current
		// layout and dispatch work rather than inside this call.
		indicatorViewPager.getViewPager().post(new FragmentsUpdateTask(this));

	}

	/**
	 * 分类不为空时，投递一次页面初始化任务
	 */
	public void scheduleRefresh() {
		// Does nothing while the categories are null or empty, so the initial page task never runs
		// without pages.
		if (pagerAdapter.getCategories() != null && !pagerAdapter.getCategories().isEmpty()) {
			indicatorViewPager.getViewPager().post(new InitialPageTask(this));
		}
	}

	/**
	 * 获取当前tab分栏的布局资源ID
	 * 
	 * @return
	 */
	public int getTabLayoutRes() {
		// 0 falls back to the default tab layout, so setTabLayoutRes(0) restores the default.
		return tabLayoutRes == 0 ? R.layout.item_tab_bar : tabLayoutRes;
	}

	/**
	 * 设置tab 分栏布局资源。参数可以为0，则使用默认布局
	 * 
	 * @param tabLayoutRes
	 */
	public void setTabLayoutRes(int tabLayoutRes) {
		this.tabLayoutRes = tabLayoutRes;
	}

	/**
	 * 返回当前的所有 fragments
	 * 
	 * @return
	 */
	public List<TabFragment> getFragments() {
		return pagerAdapter.getFragments();
	}

	/**
	 * 返回当前所有分类的信息
	 * 
	 * @return
	 */
	public List<ICategory> getCategories() {
		return pagerAdapter.getCategories();
	}

	/**
	 * 将管理的fragment对象重新attach
	 * 
	 * @param fragment
	 */
	public void attachFragment(Fragment fragment) {
		// Hands a re-attached fragment to the adapter so that it can be tracked again, for example
		// after state restoration.
		pagerAdapter.onAttachFragment(fragment);
	}

	/**
	 * 当子类Fragment中 {@link Fragment#onSaveInstanceState(Bundle)}回调时，需要调用此方法保存viewpager的状态信息
	 * 
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (pagerAdapter != null) {
			// The adapter writes its own state into the same bundle. The keys "gId" and
			// "currentIndex" below must match the ones read in onViewStateRestored.
			pagerAdapter.saveState(outState);
		}
		outState.putInt("gId", gId);
		if (viewPager != null) {
			// When the pager was never bound, no index is written, and a restore then reads 0
			// through getInt's default.
			outState.putInt("currentIndex", viewPager.getCurrentItem());
		}
		if (AppLogger.isDebugEnabled()) {
			// Logs the field currentIndex, not the pager item that was just saved.
			AppLogger.debug("ViewPagerHelper", "handleOnSaveInstanceState currentIndex = " + currentIndex);
		}
	}

	/**
	 * 当子类Fragment中 {@link Fragment#onViewStateRestored(Bundle)}回调时，需要调用此方法来恢复viewpager的加载状态
	 * 
	 * @param savedInstanceState
	 */
	public void onViewStateRestored(Bundle savedInstanceState) {
		stateRestored = true;
		if (savedInstanceState != null) {
			// getInt returns 0 when the key is absent. applyCategories later uses the value only
			// if it is below the fragment count.
			currentIndex = savedInstanceState.getInt("currentIndex");

			if (pagerAdapter != null) {
				pagerAdapter.restoreState(savedInstanceState);
			}
			gId = savedInstanceState.getInt("gId");
			if (AppLogger.isDebugEnabled()) {
				AppLogger.debug("ViewPagerHelper", "onViewStateRestored currentIndex = " + currentIndex + " gId = " + gId);
			}
		}
	}

	/**
	 * 获取当前选中的页面所在的fragment对象
	 * 
	 * @return
	 */
	public TabFragment getCurrentFragment() {
		// Needs bindPager to have run, because viewPager is dereferenced directly.
		return getFragment(viewPager.getCurrentItem());
	}

	/**
	 * 获取当前页面的 分类信息
	 * 
	 * @return
	 */
	public ICategory getCurrentCategory() {
		return getCategory2(viewPager.getCurrentItem());
	}

	/**
	 * 获取指定位置的fragment
	 * 
	 * @return
	 */
	public TabFragment getFragment(int currentItem) {
		// Returns null only when no adapter exists; otherwise the lookup by position is left to
		// FragmentsControl.
		return pagerAdapter == null ? null : pagerAdapter.getFragment(currentItem);
	}

	/**
	 * 获取指定位置的分类信息
	 * 
	 * @return
	 */
	public ICategory getCategory2(int currentItem) {
		return pagerAdapter == null ? null : pagerAdapter.getCategory(currentItem);
	}

	/**
	 * 将所有列表滚动到顶部位置
	 */
	public void listAllToTop() {
		// Forwards to each fragment in adapter order.
		for (TabFragment fragment : pagerAdapter.getFragments()) {
			fragment.listToTop();
		}
	}

	/**
	 * 设置 所有列表的是否可以下拉刷新的状态
	 * 
	 * @param b
	 */
	public void setPullRefreshEnable2(boolean b) {
		for (TabFragment fragment : pagerAdapter.getFragments()) {
			fragment.setPullRefreshEnable(b);
		}
	}

	/**
	 * 通知所有列表执行切换编辑模式的方法
	 */
	public void changeMode() {
		// Each fragment is cast to ChangeableFragment. One that does not implement it throws
		// ClassCastException partway through the loop, after the earlier fragments have already
		// switched mode.
		for (TabFragment fragment : pagerAdapter.getFragments()) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.debug("ViewPagerHelper", "changeMode fragment = " + fragment);
			}
			((ChangeableFragment) fragment).changeMode();
		}
	}

	/**
	 * 通知所有的列表fragment执行手动触发的刷新操作，如果 forceRefresh为 true,则会强制刷新列表
	 * 
	 * @param gId
	 * @param forceRefresh
	 */
	public void refresh2(int gId, boolean forceRefresh) {
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("ViewPagerHelper", "refresh gId = " + gId);
		}
		List<ICategory> categories = pagerAdapter.getCategories();
		// With no categories the method returns before storing, so gId and forceRefresh keep their
		// previous values.
		if (categories.size() == 0) {
			return;
		}

		this.gId = gId;
		this.forceRefresh = forceRefresh;

		int i = 0;
		for (TabFragment fragment : pagerAdapter.getFragments()) {
			// Java evaluates arguments left to right, so i is incremented before the comparison,
			// and i - 1 is the current fragment's index. For example, the second fragment gets
			// categories.get(1), i becomes 2, and selected is true when 2 - 1 equals the current
			// item.
			fragment.refresh(this.gId, categories.get(i++), this.forceRefresh, (i - 1) == viewPager.getCurrentItem());
		}
	}

	/**
	 * 判断当前的分类对象是否为空，
	 * 
	 * @return
	 */
	public boolean isEmpty2() {
		// True when the adapter holds no categories, which is also the case in which
		// scheduleRefresh and refresh2 do nothing.
		return pagerAdapter.getCategories().isEmpty();
	}

	/**
	 * 设置选中的下标
	 * 
	 * @param currentIndex
	 */
	public void setCurrentIndex(int currentIndex) {
		// Stores the index and posts the indicator task. The pager is not moved directly here.
		this.currentIndex = currentIndex;
		refreshIndicator();
	}

	/**
	 * 通知底部tab刷新数据
	 */
	public void notifyIndicatorChanged() {
		// Notifies only the indicator's own adapter to rebuild tab views; the pages are left as
		// they are.
		pagerSlidingTabStrip.getIndicatorAdapter().notifyDataSetChanged();
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 刷新指定位置tab的红点
	 * 
	 * @param currentIndex
	 */
	public void updateRedPoint(int currentIndex) {
		// Requires the indicator view to be a FixedIndicatorView. The loop acts only on the child
		// whose index equals the argument, so an index outside the child range changes nothing.
		FixedIndicatorView indicatorView = (FixedIndicatorView) indicatorViewPager.getIndicatorView();
		int count = indicatorView.getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == currentIndex) {
				View indicatorItem = indicatorView.getChildAt(i);
				TextView redPointView = (TextView) indicatorItem.findViewById(R.id.redPointView);
				RedPoint.handleRedPointView(redPointView, getCategory2(i).getRedPoint());
			}
		}
	}

	public void updateAllRedPoints() {
		// Reads the category for each indicator child by the same index, so every tab position
		// needs a matching category.
		FixedIndicatorView indicatorView = (FixedIndicatorView) indicatorViewPager.getIndicatorView();
		int count = indicatorView.getChildCount();
		for (int i = 0; i < count; i++) {
			View indicatorItem = indicatorView.getChildAt(i);
			TextView redPointView = (TextView) indicatorItem.findViewById(R.id.redPointView);
			RedPoint.handleRedPointView(redPointView, getCategory2(i).getRedPoint());
		}
	}

	/**
	 * 上报各分类页面的结束状态
	 */
	public void reportPageEnd() {
		// Throwables raised while reporting are caught and only logged in debug builds, so
		// analytics errors never reach the caller.
		try {
			for (ICategory cate : getCategories()) {
				MobclickAgent.onPageEnd(cate.getAnalyticsEventKey());
			}
		} catch (Throwable e) {
			if (AppLogger.isDebugEnabled()) {
				AppLogger.debugWithStack(StatisticsUtil.TAG, e);
			}
		}
	}

	/**
	 * 上报当前分类页面的开始状态
	 */
	public void reportPageStart() {
		// Uses the category of the pager's current item; the pager must be bound and must have at
		// least one category.
		MobclickAgent.onPageStart(getCurrentCategory().getAnalyticsEventKey());
	}

	/**
	 * 通知列表fragment是否显示分割线，默认为显示
	 * 
	 * @param showDivider
	 *            true 表示默认显示分割线,false 表示不显示
	 */
	public void setShowDivider(boolean showDivider) {
		// Read only while tab views are built. It affects tabs bound after this call, so set it
		// before categories are applied or call notifyIndicatorChanged.
		this.showDivider = showDivider;
	}

	/**
	 * 支持切换编辑模式的fragment
	 */
	public interface ChangeableFragment extends LifecycleFragment {
		/**
		 * listfragment执行切换编辑、非编辑模式的操作
		 */
		public void changeMode();
	}

	/**
	 * 需要支持 生命周期的管理的fragment可以实现此接口
	 */
	public interface LifecycleFragment extends TabFragment {

		/**
		 * 通知fragment Activity 已经fireResumed
		 */
		public void fireResumed();

		/**
		 * 通知fragment Activity 已经fire paused
		 */
		public void firePaused();
	}

	/**
	 * 作为item添加到IndicatorViewPager中的fragment必须实现此接口，以便通知其刷新的动作
	 */
	public interface TabFragment {

		/**
		 * 通知Fragment初始化数据
		 * 
		 * @param gId
		 * @param category
		 * @param forceRefresh
		 */
		public void initData(int gId, ICategory category, boolean forceRefresh);

		/**
		 * 当通过容器刷新或者主动通知刷新时，回调到Fragment,Fragment需要决定是否刷新
		 * 
		 * @param gId
		 * @param category
		 * @param forceRefresh
		 * @param selected
		 *            当前列表是否显示
		 * 
		 */
		public void refresh(int gId, ICategory category, boolean forceRefresh, boolean selected);

		/**
		 * 返回当前Fragment的分类信息
		 * 
		 * @return
		 */
		public ICategory getCategory();

		/**
		 * 通知当前fragment的列表回到顶部
		 */
		public void listToTop();

		/**
		 * 这是列表是否允许下拉刷新
		 * 
		 * @param b
		 */
		public void setPullRefreshEnable(boolean b);
	}

	/**
	 * 列表支持的类别的基本数据信息
	 */
	public interface ICategory extends Serializable {

		/**
		 * 分类类型
		 * 
		 * @return
		 */
		public int getCateType();

		/**
		 * 分类的Id
		 * 
		 * @return
		 */
		public int getId();

		/**
		 * 获取key
		 * 
		 * @return
		 */
		public int getKey();

		/**
		 * 分类的 分类名称，用于展示在切换分类的TabBar上
		 * 
		 * @return
		 */
		public String getName();

		/**
		 * 分类的描述信息，或者数量描述信息
		 * 
		 * @return
		 */
		public String getCountDesc();

		/**
		 * 获取分类红点信息
		 * 
		 * @return
		 */
		public RedPoint getRedPoint();

		/**
		 * 设置 分类气泡
		 * 
		 * @param point
		 */
		public void setRedPoint(RedPoint point);

		/**
		 * 设置分析事件的统计ID
		 * 
		 * @param eventId
		 */
		public void setAnalyticsEventKey(String eventId);

		/**
		 * 获取当前分类点击的eventId，用于统计事件分析
		 * 
		 * @return
		 */
		public String getAnalyticsEventKey();


        /**
         * getViewForTab loads this into the tab's image view and calls getUrl on the result.
         */
        PicUrl getPics();
    }

	/**
	 * tab与页面的适配器
	 */
	private class TabIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		TabIndicatorAdapter(FragmentManager fragmentManager) {
			// Passes the outer helper's mode to the indicator adapter.
			super(fragmentManager, mode);
		}

		@Override
		public int getCount() {
			// The tab count equals the number of fragments held by the helper's adapter.
			return getFragments().size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// Inflates with the application context only when no recycled view is available;
				// otherwise the old tab view is rebound.
				convertView = LayoutInflater.from(AppContext.getInstance()).inflate(getTabLayoutRes(), container, false);
			}

			if (columnCount > 0 && convertView.getLayoutParams() != null) {
				// Applies only when the layout params already exist. The width is the smaller
				// screen dimension divided by the column count.
				convertView.getLayoutParams().width = ScreenUtil.getMinScreenSize() / columnCount;
			}

			ICategory cate = getCategory2(position);
			// Stores the category on the view so that code holding the tab view can get its
			// category.
			convertView.setTag(cate);
			TextView tabBarTextView = (TextView) convertView.findViewById(R.id.tabBarTextView);

			tabBarTextView.setText(cate.getName());
			TextView numTextView = (TextView) convertView.findViewById(R.id.numTextView);
			ImageView arrowImageView = (ImageView) convertView.findViewById(R.id.arrowImageView);
			// Three layouts are handled. With a count view, the count text is filled. With neither
			// a count view nor an arrow, the text width is widened; for example, measured text of
			// 100 px with tabPadding 30 gives 100 * 1.2 + 60 = 180 px.
			if ((numTextView) != null) {
				numTextView.setText(getCategories().get(position).getCountDesc());
			} else if (arrowImageView == null) {
				int measureWidth = measureWidth(tabBarTextView);
				tabBarTextView.setWidth((int) (measureWidth * 1.2f) + tabPadding * 2);//增加padding
			}

			View lineView = convertView.findViewById(R.id.lineView);//分割线
			if (lineView != null) {
				// A divider follows every tab except the last one, and only when showDivider is
				// true.
				if (position != getCount() - 1 && showDivider) {
					lineView.setVisibility(View.VISIBLE);
				} else {
					lineView.setVisibility(View.GONE);
				}
			}

			if (arrowImageView != null) {
				// Only the first tab hides its arrow.
				if (position == 0) {
					arrowImageView.setVisibility(View.GONE);
				} else {
					arrowImageView.setVisibility(View.VISIBLE);
				}
			}

			// Every newly bound tab starts with its red point hidden. updateRedPoint and
			// updateAllRedPoints apply RedPoint state afterwards.
			View redPointView = convertView.findViewById(R.id.redPointView);
			if (redPointView != null) {
				if (position == 0) {
					redPointView.setVisibility(View.GONE);
				} else {
					redPointView.setVisibility(View.GONE);
				}
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
			if (imageView != null) {
				// Loads the category image at 35dp square, showing img_default until it arrives.
				ImageUrlBuilder.displayImage(imageView, getCategories().get(position).getPics(), getCategories().get(position).getPics().getUrl(), R.drawable.img_default,
						ScreenUtil.dipToPx(35), ScreenUtil.dipToPx(35));
			}

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Each TabFragment in the list must also be a Fragment, or this cast fails.
			return (Fragment) getFragments().get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed whenever
			// notifyDataSetChanged is called, so pages are re-fetched from the current fragment
			// list.
			return PagerAdapter.POSITION_NONE;
		}

		/**
		 * 计算文本控件的宽度
		 * 
		 * @param textView
		 * @return
		 */
		private int measureWidth(TextView textView) {
			// The measured width is the base that getViewForTab scales by 1.2 before adding
			// padding.
			return ViewLayoutUtil.measureTextWidth(textView);
		}
	}

}
