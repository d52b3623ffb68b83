/*
 * Acts on the item picked from the comment menu, either deleting the comment or opening a report
 * dialog for it.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.ListUtil;
import com.jiajiu.yxdm.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final CommentMenuListener ownerClass;
	final PwComment comment;
	MenuItemClickListener(CommentMenuListener ownerClass,PwComment comment){
		this.ownerClass = ownerClass;
		this.comment = comment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped label is compared with the resource strings, so the action follows the text
		// that was shown and not a fixed position.
		String str = ListUtil.getItem(ownerClass.view.menuItems, position);
		if(TextUtils.equals(AppInfoUtil.getString2(R.string.delete),str)){
			ownerClass.view.deleteComment(comment);
		}else if(TextUtils.equals(AppInfoUtil.getString2(R.string.report),str)){
			// The view's context must be a BaseActivity, or these casts throw, since the dialog is
			// registered and shown through it.
			ReportDialog reportDialog = new ReportDialog(ownerClass.view.getContext(), 8,comment.getId(),comment.getFromUid(), 1);
			((BaseActivity)ownerClass.view.getContext()).setDialog(reportDialog);
			((BaseActivity)ownerClass.view.getContext()).showDialog();
		}
	}
}
