/*
 * Serializable holder of GoodFriend entries that starts empty; getFriends returns the live list,
 * so changes to it change this object.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表数据
 */

public class FriendsList implements Serializable {

	private static final long serialVersionUID = -5150385689014015049L;

	private List<GoodFriend> friends = new ArrayList<GoodFriend>();

	public List<GoodFriend> getFriends() {
		return friends;
	}

}
