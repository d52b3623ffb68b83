/*
 * A Fragment base that finds a TitleBar in its root view, sets the app's navigation colour and
 * routes button clicks to overridable hooks. The fragment's arguments can supply a "title" that
 * takes precedence over titles set later. The left button is handled by an optional
 * LeftButtonClickListener rather than by navigating back. InitTitleBarListener runs at the end of
 * setListener whether or not a bar was found. Unlike in the activity version, the public setters
 * do nothing when there is no bar.
 */
package com.zallarix.ccplayer.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

/**
 * 带头部按钮（左，中，右[左，右]），这些控件的 默认点击事件。
 * 
 */
public class TitleBarFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * 通用标题
	 */
	public TitleBar mTitleBar;
	/**
	 * Filled from the arguments' "title" in onCreate. When non-empty, it takes precedence in
	 * setTitleBarTitle.
	 */
	protected String mTitle;

	/**
	 * When unset, the left button does nothing.
	 */
	private LeftButtonClickListener mOnLeftButtonClickListener;
	/**
	 * Invoked once at the end of setListener, after the bar is wired.
	 */
	private InitTitleBarListener mOnInitTitleBar;
	
	public void setOnLeftButtonClickListener(LeftButtonClickListener mOnLeftButtonClickListener) {
		this.mOnLeftButtonClickListener = mOnLeftButtonClickListener;
	}

	public void setOnInitTitleBar(InitTitleBarListener mOnInitTitleBar) {
		this.mOnInitTitleBar = mOnInitTitleBar;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments may be null; getIntentData checks for that.
		getIntentData(getArguments());
	}
	
	@Override
	protected void findView(View rootView) {

		super.findView(rootView );
		mTitleBar = (TitleBar) rootView.findViewById(R.id.titleBar);
	}

	@Override
	protected void bindData() {
		super.bindData();
	}

	@Override
	protected void setListener() {
		super.setListener();

		if (mTitleBar != null) {
			mTitleBar.setOnClickListener(this);
			mTitleBar.setLeftButtonClickListener(this);
			mTitleBar.setRightTextButtonClickListener(this);
			mTitleBar.setRightImageView1OnClickListener(this);
			mTitleBar.setRightImageView2OnClickListener(this);
			// The bar colour comes from app configuration.
			mTitleBar.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());

			TitleBarFragmentTouchListener listener = new TitleBarFragmentTouchListener(this);

			GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new TitleGestureListener(mTitleBar);
			// getActivity() supplies the context, so this must run while the fragment is attached.
			gestureDetector01 = new GestureDetector(getActivity(), simpleOnGestureListener);

			mTitleBar.setOnTouchListener(listener);
		}

		if(mOnInitTitleBar != null) {
			// Runs even when the layout has no title bar.
			mOnInitTitleBar.onInitTitleBar();
		}
	}


	GestureDetector gestureDetector01;

	private class TitleGestureListener extends GestureDetector.SimpleOnGestureListener{

		View titleView;

		TitleGestureListener(View titleView){
			this.titleView = titleView;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector follow the gesture, so a double tap can
			// be recognised.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(titleView == mTitleBar){
				// A double tap is the path that reaches handleTitleClicked, because the click
				// switch below has no case for the title view.
				handleTitleClicked();
			}
			return false;
		}

	}

	protected void getIntentData(Bundle bundle) {
		if(bundle != null){
			mTitle = bundle.getString("title");
		}
	}


	/**
	 * 左键点击，可以重载
	 */
	public void handleLeftButtonClicked() {
		// Does nothing unless a listener was registered.
		if(mOnLeftButtonClickListener != null) {
			mOnLeftButtonClickListener.onLeftButtonClick();
		}
	}

	/**
	 * 子类若定义右按钮，则可以 重载该方法进行处理
	 */
	public void handleRightButtonClicked() {
	}

	/**
	 * 右侧文字点击事件
	 */
	public void handleRightTextButtonClicked() {
	}

	public void handleRightImageView2Clicked() {
	}

	/**
	 * 设置title文本为mTitle 或者 title
	 * 
	 * @param title
	 */
	public void setTitleBarTitle(String title) {
		if(mTitleBar != null) {
			// Does nothing while the bar is missing; otherwise a non-empty mTitle wins over the
			// argument.
			mTitleBar.setTitle(!TextUtils.isEmpty(mTitle) ? mTitle : title);
		}
	}

	/**
	 * 子类如果监听标题双击动作，则可以重载此方法执行自己的业务逻辑
	 */
	public void handleTitleClicked() {
	}

	/**
	 * 右侧imageview是否显示
	 * 
	 * @param show
	 */
	public void setRightImageVisible(int show) {
		if(mTitleBar != null) {
			mTitleBar.setRightImageShow(show);
		}
	}

	public TitleBar getTitleBar() {
		return mTitleBar;
	}

	public void setRightImage(int resId) {
		if(mTitleBar != null) {
			mTitleBar.setRightImage(resId);
		}
	}

	public void setRightBtnText(String text) {
		if(mTitleBar != null) {
			mTitleBar.setRightBtnTxt(text);
		}
	}
	@Override
	protected void handleOnClick(View v) {
		// Ids other than these four are ignored.
		switch (v.getId()) {
		case R.id.id_titleBar_left_view:// 左
			handleLeftButtonClicked();
			break;
		case R.id.id_titleBar_right_iv1:// 右 右按钮1
			handleRightButtonClicked();
			break;
		case R.id.id_titleBar_right_iv2:// 右 右按钮2
			handleRightImageView2Clicked();
			break;
		case R.id.id_titleBar_right_tv:
			handleRightTextButtonClicked();
			break;
		}
	}

	@Override
	public String getAnalyticsTitle() {
		return mTitleBar != null ? mTitleBar.getTitleTv().getText().toString() : super.getAnalyticsTitle();
	}

	/**
	 * 初始化头部监听器
	 *
	 */
	public interface InitTitleBarListener{
		void onInitTitleBar();
	}

	/**
	 * 左按钮点击
	 *
	 */
	public interface LeftButtonClickListener{
		void onLeftButtonClick();
	}

}
