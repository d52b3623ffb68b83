/*
 * User with one extra Gson-mapped field: JSON key followNum fills mFollowNum, read back through
 * getFollowNum and zero when the key is absent.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推荐关注用户
 */
public class RecommendFollowUser extends User implements Serializable {
	private static final long serialVersionUID = 6423978515130997255L;
	
	@SerializedName("followNum")
	private int mFollowNum;                   // 推荐关注顺序

    /**
     * 获取 推荐关注顺序
     *
     * @return followNum 推荐关注顺序
     */
    public int getFollowNum() {
        return mFollowNum;
    }

}
