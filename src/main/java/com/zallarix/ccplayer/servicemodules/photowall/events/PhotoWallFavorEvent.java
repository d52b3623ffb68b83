/*
 * Wraps a single photo wall so that it can be posted as an event.
 */
package com.zallarix.ccplayer.servicemodules.photowall.events;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;

public class PhotoWallFavorEvent {

	public PhotoWall wall;

	public PhotoWallFavorEvent(PhotoWall wall) {
		this.wall = wall;
	}
}
