/*
 * Callbacks the presenter uses to drive the screen: report load results, install the adapter, set
 * the title bar and header, show or dismiss a confirm dialog, and reach the host activity and
 * list. FansFragment implements it.
 */
package com.zallarix.ccplayer.servicemodules.fans.views;

import android.app.Activity;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.fans.adapter.FansAdapter;
import com.zallarix.widget.xlistview.LoadMoreListView;

public interface FansView {
    void onLoadSucceeded(boolean hasNext);

    void onLoadFailed(String msg);

    void showCommonDialog(String desc, final View.OnClickListener listenerRight, final View.OnClickListener listenerLeft);

    void setListAdapter(FansAdapter adapter);

    void hideTitleBar();

    void setTitleText(String text);

    void setHeaderText(String text);

    void addHeaderView2();

    LoadMoreListView getRefreshListView();

    void dismissDialog();

    Activity getHostActivity();
}
