/*
 * Holds one story character with an id, name, avatar, side and local id. Gson fills the annotated
 * fields, while the toJsonObject methods build org.json output by hand, keyed by getJsonKey. Id 0
 * marks the narrator made by getAsideRole and -2 marks the create button. Equality and hashing use
 * the id alone. The transient picture and selection state stay out of both Java serialization and
 * Gson.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Role implements Serializable {

    public static final String POSITION_LEFT = "left";//左
    public static final String POSITON_RIGHT = "right";//右
    //已经创建的角色，ID为-1
    public static final int ID_CREATED_ROLE = -1;
    //创建角色的按钮的ID为-2
    public static final int ID_CREATE_BUTTON = -2;
    private static final long serialVersionUID = -2979751460219083394L;
    @SerializedName("id")
    private int mId;// 角色id
    @SerializedName("name")
    private String mName;// 角色名
    @SerializedName("avatar")
    private String mAvatar;// 角色头像链接
    @SerializedName("position")
    private String mPosition;//角色位置，左  右
    @SerializedName("localId")//本地ID
    private String mLocalId;
    private transient PicUrl mPicUrl;//头像链接
    private transient boolean isSelected;

    /**
     * These defaults hold for keys missing from the JSON, because Gson builds the object through
     * this constructor.
     */
    public Role() {
        mName = "";
        mAvatar = "";
        mLocalId = "";
        isSelected = false;
        mPosition = POSITION_LEFT;
    }

    /**
     * Maps each role to its full JSON under its getJsonKey. put replaces an existing key, so when
     * two roles share a key only the later one is kept. Example: a role with an empty localId and
     * id 5 gets the key "5".
     */
    public static JSONObject toJsonObjectList(List<Role> roles) throws JSONException {
        JSONObject gSon = new JSONObject();
        for (int i = 0; i < roles.size(); i++) {
            Role role = roles.get(i);
            gSon.put(role.getJsonKey(), role.toJsonObject());
        }
        return gSon;
    }

    /**
     * The narrator gets id 0, which isAside tests for, and a fresh random local id, so each call
     * gives a distinct JSON key.
     */
    public static Role getAsideRole() {
        Role role = new Role();
        role.setName("旁白");
        role.setId(0);
        role.setLocalId(UUID.randomUUID().toString());
        return role;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getLocalId() {
        return mLocalId;
    }

    public void setLocalId(String localId) {
        mLocalId = localId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public boolean isCreateRole() {
        return getId() == ID_CREATE_BUTTON;
    }

    public boolean isAside() {
        return getId() == 0;
    }

    /**
     * Built from mAvatar on the first call and then cached; later setAvatar calls leave the cached
     * value unchanged.
     */
    public PicUrl getPicUrl() {
        if (mPicUrl == null) {
            mPicUrl = PicUrl.newPicUrl(mAvatar);
        }
        return mPicUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Role role = (Role) o;

        return mId == role.getId();
    }

    /**
     * By id alone, as equals is, so equal roles hash the same whatever their names.
     */
    @Override
    public int hashCode() {
        int result = mId;
        return result;
    }

    @Override
    public String toString() {
        return "Role{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                '}';
    }


    public JSONObject toJsonObject() throws JSONException {
        return toJsonObject(false);
    }

    /**
     * 创建本地故事的实体对象转化为json对象
     */
    public JSONObject toJsonObject(boolean isMsg) throws JSONException {
        // With isMsg true only the local id is written, so a message refers to its role by local
        // id while the full fields appear once in the roles object.
        JSONObject gSon = new JSONObject();
        gSon.put("localId", getLocalId());
        if (!isMsg) {
            gSon.put("id", getId());
            gSon.put("name", getName());
            gSon.put("avatar", getAvatar());
            gSon.put("position", getPosition());
        }
        return gSon;
    }

    public String getJsonKey() {
        // Falls back to the numeric id only when the local id is null or empty, since
        // TextUtils.isEmpty treats both the same way.
        return TextUtils.isEmpty(getLocalId()) ? String.valueOf(getId()) : getLocalId();
    }
}
