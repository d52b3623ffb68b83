/*
 * Holds one user shown on a photo wall, filled by Gson from the JSON keys in the annotations, plus
 * a wall id and state set in code. Two entries are equal when both the wall id and the user id
 * match, so list removal and hash-based collections match on those two fields alone. getPicUrl and
 * getUserInfo build their objects from the avatar on first call, then keep returning the same
 * objects.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 墙上用户的模型类
 *
 */
public class PwFavor implements Serializable {
    private static final long serialVersionUID = -5932959651186402046L;

    @SerializedName("avatar")
    private String mAvatar = "";

    @SerializedName("id")
    private int mId;

    @SerializedName("uid")
    private int mUid;

    @SerializedName("nickname")
    private String mNickName = "";

    /**墙的id*/
    private int mPid;

    /**
     * Has no SerializedName, so it is set through setState rather than from the annotated JSON
     * keys.
     */
    private int mState;

    /**
     * Null until getPicUrl or setPicUrl fills it.
     */
    private PicUrl mPicUrl;
    
    @SerializedName("isplusv")
    private int mPlusv;
    
    @SerializedName("manifesto")
    private String mManifesto = "";
    
    @SerializedName("followGames")
    public ArrayList<Game> mFollowGameList = new ArrayList<Game>();
    
    @SerializedName("sex")
    public int mSex;
    
    @SerializedName("userInfo")
    public User mUserInfo;

    public int getPid() {
        return mPid;
    }

    public void setPid(int pid) {
        this.mPid = pid;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }
    
    public int getUid() {
        return mUid;
    }
    
    public void setUid(int uid) {
        this.mUid = uid;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public PicUrl getPicUrl() {
        // Built once from the current avatar; a later setAvatar does not refresh it unless
        // setPicUrl is also called.
        if (mPicUrl == null) {
            mPicUrl = PicUrl.newPicUrl(getAvatar());
        }
        return mPicUrl;
    }

    public void setPicUrl(PicUrl picUrl) {
        this.mPicUrl = picUrl;
    }
    
    public int getPlusv() {
        return mPlusv;
    }
    
    public String getManifesto() {
        return mManifesto;
    }
    
    public void setManifesto(String manifesto) {
        this.mManifesto = manifesto;
    }
    
    public ArrayList<Game> getFollowGameList() {
        // Returns the live list, so changes made by callers change this object.
        return mFollowGameList;
    }
    
    public int getSex() {
        return mSex;
    }
    
    public void setSex(int sex) {
        this.mSex = sex;
    }
 
    @Override
    public boolean equals(Object o) {
    	boolean result = true;
    	if (this == o) {
    		result = true;
    	} else {
			if (o == null || getClass() != o.getClass()) {
				result = false;
			} else {
				PwFavor favor = (PwFavor) o;
				// mId, nickname and the other fields are ignored, so two records for the same user
				// on the same wall count as equal.
				result = (mPid == favor.mPid) && mUid == favor.mUid;
			}
		}
    	return result;
    }
    
    @Override
    public int hashCode() {
    	// Mixes only the two fields that equals compares, keeping equal objects at equal hashes;
    	// for example, pid 5 and uid 7 give 31 * 5 + 7 = 162.
    	int result = mPid;
    	result = 31 * result + mUid;
    	return result;
    }

	public User getUserInfo() {
		// When Gson left userInfo empty, a User is built from only the avatar and plus-v flag and
		// then cached, so later avatar changes do not reach it.
		if (mUserInfo == null) {
			mUserInfo = new User();
			mUserInfo.setAvatar(getAvatar());
			mUserInfo.setPlusV(getPlusv());
		}
		
		return mUserInfo;
	}

	public void setUserInfo(User userInfo) {
		this.mUserInfo = userInfo;
	}
}
