/*
 * Turns the send box's text into a comment when the send button is tapped. It shows the comment in
 * the detail view's list straight away and then hands it to the detail view to post. It also
 * clears the reply target and resets the input panel, so the next send starts fresh.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;

class CommentSendListener implements View.OnClickListener {
	private final PhotoDetailView detailView;

	CommentSendListener(PhotoDetailView detailView) {
		this.detailView = detailView;
	}

	@Override
	public void onClick(View v) {
		// If a login is still needed or the user is banned, nothing is built or sent and the typed
		// text stays in the box.
		if (LoginControlActivity.requireLogin(detailView.getContext())) {
            return;
        }
		if ( detailView.checkBanned()) {
			return ;
		}
		PwComment pwComment = new PwComment();
		pwComment.setId(-1);
		pwComment.setPid(detailView.photoWall.getId());
		pwComment.setFromUid(AppContext.getInstance().getAccount().getUid());
		pwComment.setFromName(AppContext.getInstance().getAccount().getUserName());
		pwComment.setAvatar(AppContext.getInstance().getAccount().getAvatar());
		pwComment.setUserInfo(AppContext.getInstance().getAccount());
		// A comment picked earlier as the reply target fills in the reply fields; with none
		// selected the comment goes to the photo itself.
		if (detailView.selectedComment != null) {
			pwComment.setToId(detailView.selectedComment.getId());
			pwComment.setToUid(detailView.selectedComment.getFromUid());
			pwComment.setToName(detailView.selectedComment.getFromName());
		}
		pwComment.setContent(detailView.sendView.getSendText());
		pwComment.setPid(detailView.photoWall.getId());
		pwComment.setTime(System.currentTimeMillis());
		// The comment is added to the wall and to the list, and the adapter is notified, before
		// the send, so it shows without waiting for the network.
		detailView.photoWall.addComment(pwComment);
		detailView.comments.add(pwComment);
		detailView.adapter.notifyDataSetChanged();
		detailView.sendComment(pwComment);
		// The reply target is cleared after sending; otherwise the next comment would silently
		// become a reply to the same person.
		detailView.selectedComment = null;
		detailView.sendView.clear();
		detailView.sendView.setHintAndText("评论", "");
		detailView.sendView.resetPanel();
		detailView.sendView.hideKeyboard();
	}
}
