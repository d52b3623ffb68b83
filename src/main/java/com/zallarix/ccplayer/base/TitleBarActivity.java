/*
 * An Activity base that wires the layout's titleBar view to click, touch and double-tap handling.
 * Each title bar control is routed through handleOnClick to an empty or default hook that
 * subclasses override. setListener relies on findView having located mTitleBar; if the layout has
 * no titleBar view, no listeners are installed. A "title" intent extra, when non-empty, takes
 * precedence over any title passed to setTitleBarTitle.
 */
package com.zallarix.ccplayer.base;

import android.content.Intent;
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
 */
public class TitleBarActivity extends BaseActivity{

	/**
	 * 通用标题
	 */
	public TitleBar mTitleBar;
	/**
	 * Read from the "title" intent extra. When non-empty, it wins over the argument to
	 * setTitleBarTitle.
	 */
	protected String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {

		super.findView();
		mTitleBar = (TitleBar) findViewById(R.id.titleBar);
	}

	@Override
	protected void bindData() {
		super.bindData();
	}

	@Override
	protected void setListener() {

		super.setListener();
		if (mTitleBar != null) {
			// The activity listens to every title bar control, and handleOnClick separates them by
			// view id.
			mTitleBar.setOnClickListener(this);
			mTitleBar.setLeftButtonClickListener(this);
			mTitleBar.setRightTextButtonClickListener(this);

			mTitleBar.setRightImageView1OnClickListener(this);
			mTitleBar.setRightImageView2OnClickListener(this);
			mTitleBar.setTitleClickListener(this);

			if(mTitleBar != null) {
				// The bar colour comes from app configuration each time listeners are set.
				mTitleBar.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
			}

			// The detector is kept in gestureDetector01, and the touch listener set on the bar is
			// given this activity.
			TitleBarActivityTouchListener listener = new TitleBarActivityTouchListener(this);
			GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new TitleGestureListener(mTitleBar);
			gestureDetector01 = new GestureDetector(this, simpleOnGestureListener);

			mTitleBar.setOnTouchListener(listener);
		}
	}

	GestureDetector gestureDetector01;
	/**
	 * Called from the gesture listener's onDown. The default does nothing.
	 */
	protected void handleOnDown(MotionEvent event) {
	}
	private class TitleGestureListener extends GestureDetector.SimpleOnGestureListener{

		View titleView;

		TitleGestureListener(View titleView){
			this.titleView = titleView;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			handleOnDown(e);
			// Returning true from onDown lets the detector keep following the gesture, which is
			// needed for a double tap to be recognised.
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
			// The hook fires only when this listener was built for the current mTitleBar.
			if(titleView == mTitleBar){
				handleTitleDoubleClicked();
			}
			return false;
		}

	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// getStringExtra gives null when the extra is absent, which setTitleBarTitle treats as
		// empty.
		mTitle = intent.getStringExtra("title");
	}

	/**
	 * 左键点击退出，可以重载
	 */
	protected void handleLeftButtonClicked() {
		// Goes back first, then plays the exit transition through backAnim.
		this.onBackPressed();
		this.backAnim();
	}

	/**
	 * 子类若定义右按钮，则可以 重载该方法进行处理
	 */
	protected void handleRightButtonClicked() {
	}

	protected void handleRightTextButtonClicked() {
	}

	protected void handleRightImageView2Clicked() {
	}

	/**
	 * 设置title文本为mTitle 或者 title
	 * 
	 * @param title
	 */
	protected void setTitleBarTitle(String title) {

		// This method has no null check, so the layout must contain a titleBar view.
		mTitleBar.setTitle(!TextUtils.isEmpty(mTitle) ? mTitle : title);
	}

	/**
	 * 设置标题颜色
	 * @param color
	 */
	public void setTitleBarColor(int color) {
		mTitleBar.setTitleTextColor(color);
	}

	/**
	 * 设置右侧imageview背景
	 * @param resId
	 */
	public void setRightImage(int resId) {
		mTitleBar.setRightImage(resId);
	}

	/**
	 * 设置右侧文字
	 * @param text
	 */
	protected void setRightBtnText(String text) {
		mTitleBar.setRightBtnTxt(text);
	}

	/**
	 * 子类如果监听标题双击动作，则可以重载此方法执行自己的业务逻辑
	 */
	protected void handleTitleDoubleClicked() {
	}

	protected void handleTitleClicked() {
	}

	/**
	 * 右侧imageview是否显示
	 * @param show
	 */
	public void setRightImageVisible(int show) {
		mTitleBar.setRightImageShow(show);
	}

	/**
	 * 右侧text是否显示
	 * @param show
	 */
	public void setRightBtnTextVisible(int show) {
		mTitleBar.setRightBtnTextShow(show);
	}

	public TitleBar getTitleBar() {
		return mTitleBar;
	}

	@Override
	protected void handleOnClick(View v) {
		// Ids outside these five cases are ignored.
		switch (v.getId()) {
		case R.id.id_titleBar_left_view:// 左 退出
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
		case R.id.id_titleBar_title_view:
			handleTitleClicked();
			break;
		}
	}

	@Override
	public String getAnalyticsTitle() {
		// Analytics use the visible title text when a title bar exists and fall back to the base
		// title otherwise.
		return mTitleBar != null ? mTitleBar.getTitleTv().getText().toString() : super.getAnalyticsTitle();
	}


}
