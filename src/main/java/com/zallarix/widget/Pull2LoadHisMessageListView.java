/*
 * Extends LoadMoreListView with no row dividers, a 20dp transparent spacer footer and no load-more
 * hint. Since startLoadMore is empty, pull-down refresh is the only path that asks the listener
 * for data.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.xlistview.LoadMoreListView;

/**
 * 拉取历史消息的列表 不显示上拉加载提示
 */
public class Pull2LoadHisMessageListView extends LoadMoreListView {
	public Pull2LoadHisMessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setDividerHeight(0);
		// This local spacer is separate from the inherited footerView that setShowHintText
		// changes.
		View footerView = new View(context);
		footerView.setBackgroundResource(android.R.color.transparent);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(20.0F)));
		addFooterView(footerView);
		setShowHintText(false);

		initLoadMore();
	}

	@Override
	public void startLoadMore() {

	}


	public void setShowHintText(boolean visible) {
		this.footerView.setShowHintText(visible);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	protected void startRefresh() {
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("XListView", "refresh : " + refreshing + " " + pullRefreshEnabled + " " + refreshListener);
		}
		// The listener is notified only when pull refresh is enabled and a listener is set, and it
		// receives null as its argument.
		if (pullRefreshEnabled && refreshListener != null) {
			refreshListener.onPullDownToRefresh(null);
		}
	}

}
