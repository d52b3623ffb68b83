/*
 * Friend-group record with public id, name, type and extra string; the three-argument constructor
 * leaves other null, and toString leaves it out.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

public class DbFriendGroup {
	public int gid;
	public String gname;
	public int type;
	public String other;
	
	public DbFriendGroup() {
		super();
	}

	public DbFriendGroup(int groupId, String groupName, int type) {
		super();
		this.gid = groupId;
		this.gname = groupName;
		this.type = type;
	}

	@Override
	public String toString() {
		return "DbFriendGroup [gid=" + gid + ", gname=" + gname + ", type="
				+ type + "]";
	}
	
}
