/*
 * Tells listeners that the picture with this id was favored or unfavored.
 */
package com.zallarix.ccplayer.servicemodules.photowall.events;

public class PhotoWallEvent {

	public int photoWallId;
	public boolean favor;

	public PhotoWallEvent(int photoWallId, boolean favor) {
		this.photoWallId = photoWallId;
		this.favor = favor;
	}
}
