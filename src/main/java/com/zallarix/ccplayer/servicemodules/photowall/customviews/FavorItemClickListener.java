/*
 * Handles taps in the row of users who liked a wall. The trailing "more" item opens the full list
 * of likers for this wall, and any other item opens that user's profile.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallFavorsActivity;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFavor;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;

class FavorItemClickListener implements AdapterView.OnItemClickListener {

	private final PhotoDetailView.HeaderHolder holder;
	private final PhotoWall photoWall;

	FavorItemClickListener(PhotoDetailView.HeaderHolder holder, PhotoWall photoWall) {
		this.holder = holder;
		this.photoWall = photoWall;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The favor is read by position before the "more" check, so every position, the "more"
		// item included, must lie within the wall's favor list.
		final PwFavor pwFavor = photoWall.getPwFavors().get(i);
		if (holder.zanLayout.isLastMoreItem(i)) {
			// Passes 1, the wall id and the wall's favor count to the likers screen.
			PhotoWallFavorsActivity.start(holder.detailView.getContext(),
					1,
					photoWall.getId(), photoWall.getFavorCount());
		} else {
			VisitUserDetailActivity.start(holder.detailView.inflater.getContext(), pwFavor.getUid());
		}
	}
}
