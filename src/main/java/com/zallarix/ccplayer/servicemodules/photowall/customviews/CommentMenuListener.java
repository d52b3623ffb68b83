/*
 * Handles actions on comment rows. A reply points the send box at the chosen comment. The menu
 * offers delete for the user's own comment or report for anyone else's, and hands the choice to
 * MenuItemClickListener.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.CommentAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.Locale;

class CommentMenuListener implements CommentAdapter.CommentActionListener {

	final PhotoDetailView view;

	CommentMenuListener(PhotoDetailView view) {
		this.view = view;
	}

	@Override
	public void onReply(int position, View clickedView) {
		PwComment pwComment = view.adapter.getComment(position);
		// Own comments and positions with no comment are ignored, so a user cannot reply to
		// themselves.
		if (pwComment != null && pwComment.getFromUid() != AppContext.getInstance().getAccount().getUid()) {
			// selectedComment records the reply target for the send path.
			view.selectedComment = pwComment;
			view.sendView.setHintAndText(String.format(Locale.getDefault(), "回复%s:", view.selectedComment.getFromName()), "");
			view.sendView.showKeyboard();
		}
	}

	@Override
	public void showCommentMenu(final PwComment comment) {
		// Nothing is shown until the view has its DialogManager.
		if (view.progressDialog != null) {
			// One list is reused because MenuItemClickListener looks the tapped label up by
			// position in view.menuItems.
			if (view.menuItems == null) {
				view.menuItems = new ArrayList<String>();
			} else {
				view.menuItems.clear();
			}
			// Exactly one item is offered: delete for the signed-in user's comment, report
			// otherwise.
			if (comment.getFromUid() == AppContext.getInstance().getAccount().getUid()) {
				view.menuItems.add(AppInfoUtil.getString2(R.string.delete));
			} else {
				view.menuItems.add(AppInfoUtil.getString2(R.string.report));
			}
			view.progressDialog.showStringList(view.menuItems.toArray(new String[0]), new MenuItemClickListener(this, comment));
		}
	}
}
