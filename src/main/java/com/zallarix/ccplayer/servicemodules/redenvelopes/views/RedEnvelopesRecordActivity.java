/*
 * Screen that lists the grab records of one red envelope, whose id arrives as the "id" Intent
 * extra. A RecordListPresenter loads pages: mode 0 on first bind, 1 on pull-down refresh and 2 on
 * pull-up load-more. Through ToastHost it calls back showToast, showToastWithFlag or showError. A
 * header added to the list shows the summary text from the presenter. The title bar is made
 * transparent with white icons, and its right button opens the rules web page.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.redenvelopes.adapter.RedEnvelopesRecordAdapter;
import com.zallarix.ccplayer.servicemodules.redenvelopes.presenter.RecordListPresenter;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RecordListModelImpl;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopesRecordList;
import com.gyf.barlibrary.ImmersionBar;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

public class RedEnvelopesRecordActivity extends BaseXListViewActivity<RedEnvelopesRecordList.RedEnvelopesRecord> implements ToastHost {

	private TextView contentText;
	private RecordListPresenter presenter;
	private int recordId;
	private EmptyView emptyView;
	private View headerView;

	public static void start(Context context, int redId) {
		Intent intent = new Intent(context, RedEnvelopesRecordActivity.class);
		// The key "id" must match the one read in getIntentData.
		intent.putExtra("id", redId);
		context.startActivity(intent);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// A missing extra gives 0, and 0 is then passed to every load.
		recordId = intent.getIntExtra("id", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_envelopes_record);
	}

	@Override
	protected void setStatusBar() {
		// The immersive status bar is applied only above KitKat. Failures are swallowed and logged
		// only when debug logging is on, so styling problems never stop the screen from opening.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			try {
				ImmersionBar.a(this).a(true, 0.4f).a();
			} catch (Exception e) {
				if (AppLogger.isDebugEnabled()) {
					AppLogger.debug(getClassSimpleName(), e);
				}
			}
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void findView() {
		super.findView();
		// The header is inflated without a parent because it is attached to the list later, in
		// bindData, through addHeaderView.
		headerView = LayoutInflater.from(this).inflate(R.layout.view_re_record_head, null, false);
		contentText = (TextView) headerView.findViewById(R.id.contentTv);
		emptyView = (EmptyView) findViewById(R.id.empty_view);
	}

	@Override
	protected void bindData() {
		// The presenter must exist before setAdapter, because the adapter is built on the list
		// that presenter.getRecords() returns.
		presenter = new RecordListPresenter(this, new RecordListModelImpl());
		setAdapter(new RedEnvelopesRecordAdapter(this, R.layout.item_red_envelopes_record, presenter.getRecords()));
		super.bindData();
		getListView().setSelector(R.color.transparent);
		getListView().headerView.setBackgroundResource(R.color.pure_white);
		getListView().setCircleImageViewBgColor(R.color.pure_white);
		mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
		TintUtils.setImageTint(getContext(), mTitleBar.getRightImage(), R.drawable.top_icon_help,
				AppInfoUtil.getColor(R.color.pure_white),
				null,
				null,
				AppInfoUtil.getColor(R.color.pure_white));

		mTitleBar.setTitle(getString(R.string.red_envelopes_record));
		// The stay_view spacer takes the status bar height under the same version check as
		// setStatusBar, so the header starts below the status bar.
		adjustStatusBarHeight(findViewById(R.id.stay_view).getLayoutParams());
		// The header is added before the first load, so the summary text has a place to appear
		// when the presenter answers.
		getListView().addHeaderView(headerView);
		presenter.loadRecords(0, recordId);
	}

	protected void adjustStatusBarHeight(ViewGroup.LayoutParams params) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			params.height = ScreenUtil.getStatusBarHeight(((Activity) getContext()));
		} else {
			params.height = 0;
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The transparent background and white title and back icon let the bar sit over the
		// header.
		mTitleBar.setBackgroundResource(R.color.transparent);
		mTitleBar.hideBottomLine();
		mTitleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.pure_white));
		TintUtils.setImageTint(getContext(), mTitleBar.getLeftIv(), R.drawable.top_icon_back,
				AppInfoUtil.getColor(R.color.pure_white),
				null,
				null,
				AppInfoUtil.getColor(R.color.text_grey));
	}

	@Override
	protected void handleRightButtonClicked() {
		WebActivity.open(this, ApiUrls.getHbRulesUrl());
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		// Mode 1 reloads the same envelope's records on pull-down.
		presenter.loadRecords(1, recordId);
	}

	@Override
	protected void pullUpToLoadMore() {
		super.pullUpToLoadMore();
		// Mode 2 asks for the next page of the same envelope.
		presenter.loadRecords(2, recordId);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	/**
	 * Sets the header summary, ends the refresh indicator and redraws the list. When turnOff is
	 * false, pulling is limited to the start, so pull-up load-more is disabled.
	 */
	@Override
	public void showToastWithFlag(String text, boolean turnOff) {
		contentText.setText(text);
		complete();
		getAdapter().notifyDataSetChanged();
		if (!turnOff) {
			setModel(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void showToast(String msg) {
		// Unlike showToastWithFlag, this does not call complete, so any running refresh indicator
		// stays until another callback ends it.
		contentText.setText(msg);
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public void showError(String text) {
		// The refresh ends and the error goes to a toast, while the header text and list stay as
		// they were.
		complete();
		ToastUtil.show(this, text);
	}

	@Override
	protected void complete() {
		super.complete();
	}
}
