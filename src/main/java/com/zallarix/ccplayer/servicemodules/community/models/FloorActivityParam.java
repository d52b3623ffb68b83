package com.zallarix.ccplayer.servicemodules.community.models;

/**
 * 帖子楼层活动参数
 * 
 * 
 */
public class FloorActivityParam {

	/**
	 * 帖子id
	 */
	public int pcId;
	/**
	 * 楼层pid
	 */
	public int pId;
	/**
	 * 操作类型
	 */
	public int inputAction;

	/**
	 * 构造函数
	 * 
	 * @param pcid
	 *            帖子id
	 * @param p
	 *            楼层pid
	 * @param action
	 *            操作类型
	 */
	public FloorActivityParam(int pcid, int p, int action) {
		// Plain holder: values are stored as passed, with no range checks.
		pcId = pcid;
		pId = p;
		inputAction = action;
	}

}
