/*
 * Callbacks for the contact selection screen. On top of DataLoadView's load callbacks for a list
 * of contact items, they let the caller close the screen with the chosen contacts and a status,
 * refresh the selected count and item states, show a dialog or toast, and check whether the
 * activity is gone.
 */
package com.zallarix.ccplayer.servicemodules.session.views;

import com.zallarix.ccplayer.servicemodules.search.views.DataLoadView;
import com.zallarix.ccplayer.servicemodules.session.models.IContactsItemModel;

import java.util.List;

public interface ContactsView extends DataLoadView<List<IContactsItemModel>> {

    /**
     * 结束 Activity
     */
    public void finishActivity(List<IContactsItemModel> selectedContacts, int status);

    /**
     * 更新标题栏中选中的用户个数
     */
    public void updateTitleBarRightTextViewClickable(int size);

    /**
     * 更新选中状态
     */
    public void updateView(IContactsItemModel model);

    /**
     * 显示对话框
     */
    public void showAlertDialog();

    /**
     * 是否activity为null
     */
    public boolean isActivityNull();

    /**
     * 更新表头内容
     */
    public void updateHeaderViewContent();

	/**
	 * 显示toast
	 */
	public void showToast(String message);
}
