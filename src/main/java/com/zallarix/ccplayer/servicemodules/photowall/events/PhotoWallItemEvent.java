/*
 * Carries one photo wall; the presenter inserts it at the top of its list.
 */
package com.zallarix.ccplayer.servicemodules.photowall.events;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;

public class PhotoWallItemEvent {

	public PhotoWall wall;

	public PhotoWallItemEvent(PhotoWall wall) {
		this.wall = wall;
	}
}
