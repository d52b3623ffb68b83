/*
 * Stacks a tab indicator over a swipeable NoScrollViewPager and binds them with an
 * IndicatorViewPager, so tab taps and page swipes stay in step. The constructors run init, which
 * inflates getLayout() into this view, looks up the children by id, then calls setBackground,
 * initTagStrip and initPagerSlideTabs in that order. Subclasses restyle by overriding those hooks.
 */
package com.zallarix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

/**
 * 
 * DESC : 用于切换的导航栏和viewPager
 * 
 */
public class PagerSlidingTabStripViewPager extends LinearLayout {
	protected Indicator mPagerSlidingTabStrip ;//导航 tabs
	
	protected NoScrollViewPager mViewPager;//viewPager
	
	protected IndicatorViewPager mIndicatorViewPager;//viewPager
	
	protected View mDividerLine;//tabs 底下分割线

	private View mBackView; //左上角 返回按钮
	private ImageView mBackImageView;

	private View mTranslationView;
	
	public IndicatorViewPager getIndicatorViewPager() {
		return mIndicatorViewPager;
	}
	
	public Indicator getPagerSlidingTabStrip(){
		return mPagerSlidingTabStrip ;
	}
	
	public ViewPager getViewPager(){
		return mViewPager ;
	}
	
	public PagerSlidingTabStripViewPager(Context context) {
		super(context);
		init(context);
	}
	
	public PagerSlidingTabStripViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs from the constructors, so overrides of getLayout and the hooks run before any subclass
	 * field initializers.
	 */
	protected void init(Context context) {
		setOrientation(VERTICAL);
		// The layout needs a NoScrollViewPager with id viewPager and a View-based Indicator with
		// id pagerSlidingTabStrip, since both are cast unchecked; the back and fade views may be
		// absent.
		View view = View.inflate(context, getLayout(), this);
		mPagerSlidingTabStrip = (Indicator)view.findViewById(R.id.pagerSlidingTabStrip);
		mViewPager = (NoScrollViewPager)view.findViewById(R.id.viewPager);
		mDividerLine = view.findViewById(R.id.dividerLine);
		mBackView = view.findViewById(R.id.backView);
		mBackImageView = (ImageView)view.findViewById(R.id.backImageView);
		mTranslationView = view.findViewById(R.id.translationView);

		setBackground();
		mViewPager.setNoScroll(false);
		initTagStrip();
		initPagerSlideTabs();
	}

	/**
	 * 设置背景颜色等
	 */
	protected void setBackground(){
		((View) mPagerSlidingTabStrip).setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
	}

	/**
	 * 初始化 tagStrip
	 */
	protected void initTagStrip(){
		// Only the scrolling indicator type gets this setting; other Indicator types keep their
		// defaults.
		if (mPagerSlidingTabStrip instanceof ScrollIndicatorView) {
			((ScrollIndicatorView) mPagerSlidingTabStrip).setSplitAuto(false);
		}
	}

	protected int getLayout(){
		return R.layout.view_tab_strip_view_pager;
	}
	
	/**
	 * 设置底部线是否可见
	 */
	public void setDividerLineVisible(int visibility) {
		mDividerLine.setVisibility(visibility);
	}
	
	/**
	 * 初始化viewPager tab条目
	 */
	public void initPagerSlideTabs(){
		//设置底部的viewPager主题,这里用了一个可变的值
		mPagerSlidingTabStrip.setScrollBar(new TabScrollBar(this,getContext(), AppConfigManager.getInstance().getThemeColor(), ScreenUtil.dipToPx(2.0f)));

		// Selected tabs take the theme colour at 16 * 1.2 = 19.2, unselected ones cl_33 at 16.
		mPagerSlidingTabStrip.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener()
				.setColor(AppConfigManager.getInstance().getThemeColor(), ContextCompat.getColor(getContext(), R.color.cl_33)).setSize(16 * 1.2f, 16));
		// Each call builds a new binder, replacing the one getIndicatorViewPager returns.
		mIndicatorViewPager = new IndicatorViewPager(mPagerSlidingTabStrip, mViewPager);
	}
	
	/**
	 * 获取当前页
	 */
	public int getCurrentItem(){
		return mViewPager.getCurrentItem();
	}
	
	/**
	 * ViewPager 设置显示第几页
	 * @param index 第几页
	 */
	public void setCurrentItem(int index){
		// Goes through the binder so the indicator moves with the pager; false switches without
		// animation.
		mIndicatorViewPager.setCurrentItem(index, false);
	}
	
	/**
	 * 设置返回键
	 */
	public void showBackView(int visible,int backgroundResId,final OnClickListener onClickListener){
		if(mBackView!=null){
			mBackView.setVisibility(visible);
			mBackView.setBackgroundResource(backgroundResId);
			TintUtils.setImageTint(getContext(), mBackImageView, R.drawable.top_icon_back,
					Integer.valueOf(AppConfigManager.getInstance().getTitleBarIconColor()), null, null,
					Integer.valueOf(AppInfoUtil.getColor(R.color.text_grey)));
			mBackView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener given, a tap finishes the host, so the context must be an
					// Activity.
					if(onClickListener != null){
						onClickListener.onClick(v);
					}else{
						((Activity)getContext()).finish();
					}
				}
			});
		}
	}
	
	public void initTranslationView(int color){
		if (mTranslationView != null) {
			GradientDrawable gradientDrawable = new GradientDrawable();
			
			int[] colors = new int[2];
			colors[1] = color;
			// Masking with 0x00ffffff clears the alpha byte, so the fade runs from a transparent
			// copy on the left to the colour on the right; 0xFF336699 starts at 0x00336699.
			colors[0] = (0x00ffffff & color);
			
			gradientDrawable.setColors(colors);
			gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
			mTranslationView.setBackground(gradientDrawable);
		}
	}
	
	/**
	 * 初始化tab
	 */
	public void initTabView(int color){
		// Runs only after KitKat: the bar grows by the status bar height and is padded by it,
		// keeping the tabs below the status bar.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			View tabView = findViewById(R.id.tabStripView);
			if (tabView != null) {
				ViewGroup.LayoutParams layoutParams = tabView.getLayoutParams();
				int titleBarHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
				layoutParams.height = ScreenUtil.getStatusBarHeight((Activity) getContext()) + titleBarHeight;

				tabView.setPadding(0, ScreenUtil.getStatusBarHeight((Activity) getContext()), 0, 0);
				// The argument is used as a resource id, not a colour value.
				tabView.setBackgroundResource(color);
			}
		}
	}
	
	/**
	 * 设置ViewPager是否可以滚动
	 */
	public void setViewPagerCanScroll(boolean isScroll){
		mViewPager.setNoScroll(!isScroll);
	}

	/**
	 * 设置顶部的tabstrip和线是否可见
	 */
	public void setPagerSlidingTabStripVisible(int visibility) {
		// Unlike the back and fade views, tabStripView and the divider are assumed to exist.
		findViewById(R.id.tabStripView).setVisibility(visibility);
		mDividerLine.setVisibility(visibility);
	}
}
