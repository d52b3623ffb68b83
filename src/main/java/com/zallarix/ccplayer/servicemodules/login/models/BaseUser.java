/*
 * Carries a user's numeric id and display nickname. It can be turned into JSON through Gson field
 * names and sent through an Android Parcel, where the constructor that reads a Parcel must read in
 * the same order writeToParcel writes: the int id first, then the nickname string. Identity rests
 * on the id alone, so two instances with the same id but different nicknames are equal and hash
 * alike.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.cache.AppPreferences;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户简单信息(
 * 只有用户id和昵称)
 *
 *
 */
public class BaseUser implements Parcelable, Serializable {
    private static final long serialVersionUID = -8963369661621597831L;

    @SerializedName("uid")
    private int mUid;

    /**
     * 用户默认显示的昵称
     */
    @SerializedName("nickname")
    private String mNickname = "";


    public BaseUser() {
    }


    public BaseUser(int uid, String nickname) {
        setUid(uid);
        setNickname(nickname);
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side would put the wrong
     * data in each field.
     */
    BaseUser(Parcel source) {
        setUid(source.readInt());
        setNickname(source.readString());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getUid());
        dest.writeString(getNickname());
    }

    /**
     * Unlike setNickname, this also stores the new nickname under the "nick" preference key, so
     * the change outlives this object.
     */
    public void updateNickname(String nickname) {
        setNickname(nickname);
        AppPreferences.putString("nick", nickname);
    }

    public static final Parcelable.Creator<BaseUser> CREATOR = new Parcelable.Creator<BaseUser>() {

        @Override
        public BaseUser createFromParcel(Parcel source) {
            return new BaseUser(source);
        }

        @Override
        public BaseUser[] newArray(int size) {
            return new BaseUser[size];
        }
    };

    public int getUid() {
        return mUid;
    }

    public void setUid(int mUid) {
        this.mUid = mUid;
    }


    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    @Override
    public boolean equals(Object other) {
        // Requires an exact class match, so an instance of a subclass never equals a plain
        // BaseUser, even with the same uid.
        if (other == null || (getClass() != other.getClass())) {
            return false;
        }
        return ((BaseUser) other).getUid() == getUid();
    }

    @Override
    public int hashCode() {
        return getUid();
    }


}
