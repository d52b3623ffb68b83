/*
 * Shows a confirmation screen after a report succeeds. findView sets a title bar with no left
 * control and one right text button, and tints the report icon with the theme colour. bindData
 * sets the thank-you title and the complete label in that same colour. Tapping that button closes
 * the screen.
 */
package com.zallarix.ccplayer.servicemodules.reports;

import android.os.Bundle;
import android.widget.ImageView;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

public class ReportSuccessActivity extends TitleBarActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_finish_view);
		
	}

	@Override
	protected void findView() {
		super.findView();
		
		// LEFT_EMPTY removes the back control, so the right text button is the intended way out.
		mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_EMPTY,TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
		
		ImageView mGlodImage = (ImageView)this.findViewById(R.id.report_success_icon);
		
		// Recolours the icon_jubao drawable with the configured theme colour instead of showing
		// its own colour.
		TintUtils.setImageTint(this, mGlodImage, R.drawable.icon_jubao, AppConfigManager.getInstance()
				.getThemeColor(),null);
	}

	@Override
	protected void bindData() {
		super.bindData();
		
		setTitleBarTitle(AppInfoUtil.getString2(R.string.thanks_for_reporting));
		setRightBtnText(AppInfoUtil.getString2(R.string.complete));
		mTitleBar.getRightTextBnt().setTextColor(AppConfigManager.getInstance().getThemeColor());
		
	}
	
	@Override
	protected void handleRightTextButtonClicked() {
		super.handleRightTextButtonClicked();
		// Finishing returns to whichever screen started this activity.
		finish();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
	}
}
