/*
 * One click handler shared by the header views of a photo's detail page, chosen by the clicked
 * view's id. The avatar opens the poster's profile, the like icon toggles the like, and the photo
 * logs a statistics event before opening the large image.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.util.StatisticsUtil;
import com.jiajiu.yxdm.R;

class PhotoItemClickListener implements View.OnClickListener {

	private final PhotoDetailView.HeaderHolder holder;
	private final PhotoWall photoWall;

	PhotoItemClickListener(PhotoDetailView.HeaderHolder holder, PhotoWall photoWall) {
		this.holder = holder;
		this.photoWall = photoWall;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.userHeadAPV:
			VisitUserDetailActivity.startWithProfileAndBack(holder.detailView.inflater.getContext(), photoWall.getUid(), photoWall.getNickname(), photoWall.getAvatar(), false);
			break;
		case R.id.zan_iv:
			// Liking requires a login and an unbanned user; either check ends the case, leaving
			// the like state and icon unchanged.
			if (LoginControlActivity.requireLogin(holder.detailView.getContext())) {
				break;
			}

			if (holder.detailView.checkBanned()) {
				break;
			}
			// The branch follows the wall's current favor flag, and the icon is switched as soon
			// as addFavor or removeFavor returns.
			if (!photoWall.isFavor()) {
				holder.detailView.addFavor();
				holder.zanView.setImageResource(R.drawable.photo_wall_icon_zan_s);
			} else {
				holder.detailView.removeFavor();
				holder.zanView.setImageResource(R.drawable.photo_wall_icon_zan_x);
			}
			break;
		case R.id.photo_iv:
			StatisticsUtil.onEvent(holder.detailView.inflater.getContext(), "zpq_hd");
			holder.openLargeImage(view, photoWall);
			break;
		}
	}
}
