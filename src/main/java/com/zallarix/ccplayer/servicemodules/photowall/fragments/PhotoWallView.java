/*
 * Screen operations that PhotoWallFragment offers its presenter, which receives the fragment
 * through this type. They cover load results, list refresh, title bar and news badge updates, and
 * dialogs.
 */
package com.zallarix.ccplayer.servicemodules.photowall.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public interface PhotoWallView {
    /**
     * In the fragment, isFirst true hides the footer tips and false shows the presenter's footer
     * text.
     */
    void showCommentsLoaded(String tips, String defaultTips, boolean isFirst);

    void refreshList();

    void onDeleteSuccess();

    void showError(String message);

    /**
     * 重新加载数据 notifyDataSetChanged
     */
    void reloadData();

    /**
     * 当前请求数据失败
     */
    void onLoadFailed(String err);

    void setupTitleBar();

    void updateTitleBar(int newsCount, boolean isVerified, String title);

    void setNewsCount(int newsCount);
    /**
     * The fragment does not define this method or the other dialog methods through dismissDialog
     * itself, so its base class must supply them.
     */
    void setDialog(Dialog dialog);
    void showMiddleDialog(ArrayList<String> list, AdapterView.OnItemClickListener listener);

    void showCommonDialog(String title, String message, String buttonOk, View.OnClickListener onclickOk, String buttonCancel, View.OnClickListener onclickCancel);

    void showCommonDialog(String title, View.OnClickListener onclickOk);

    void showProcessingDialog(boolean isRemove);

    void dismissDialog();

    /**
     * The fragment does not override this, so its Fragment ancestry provides the context.
     */
    Context getContext();
}
