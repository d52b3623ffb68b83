/*
 * Extends the chat message type Whisper into one line of a story, spoken by a Role and shown on
 * the left or the right. It overrides Whisper's sender, name and avatar members to read from the
 * role. createJson turns a story, its messages and its roles into a single JSON string.
 * setShowInRight keeps the role's side in step with the side flag, and both travel through Parcel
 * after the Whisper fields.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryWhisper extends Whisper {

    private static final long serialVersionUID = 5186501785376624580L;

    public static final Parcelable.Creator<StoryWhisper> CREATOR = new StoryWhisperCreator();

    @SerializedName("role")
    private Role mRole;// 角色
    private boolean mIsShowInRight;// 是否显示在右侧

    public StoryWhisper() {

    }

    public boolean isShowInRight() {
        return mIsShowInRight;
    }

    /**
     * Needs a role to be set first, because it also writes the matching side string into that
     * role.
     */
    public void setShowInRight(boolean showInRight) {
        mIsShowInRight = showInRight;
        mRole.setPosition(mIsShowInRight ? Role.POSITON_RIGHT : Role.POSITION_LEFT);
    }

    public Role getRole() {
        return mRole;
    }

    public void setRole(Role role) {
        mRole = role;
    }

    @Override
    public PicUrl initHeaderPicUrl() {
        return PicUrl.newPicUrl(mRole.getAvatar());
    }

    @Override
    public int getRightId() {
        return mRole.getId();
    }

    @Override
    public String getName() {
        return mRole.getName();
    }

    /**
     * Reports every right-side line as sent by me.
     */
    @Override
    public boolean meIsSender() {
        return mIsShowInRight;
    }

    @Override
    public boolean isShowTime() {
        return false;
    }

    @Override
    public boolean isStoryWhisper() {
        return true;
    }

    @Override
    public PicUrl getPendantPicUrl() {
        return null;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject gSon = new JSONObject();
        gSon.put("id", getId());
        gSon.put("role", getRole().toJsonObject(true));
        gSon.put("type", getMsgType());
        gSon.put("content", getMessage());
        return gSon;
    }


    /**
     * Any exception is logged and stops the filling, and the partly built object is still returned
     * as a string.
     */
    public static String createJson(StoryDetail storyDetail, List<StoryWhisper> storyWhisperList, List<Role> roles) {
        JSONObject gSon = new JSONObject();
        try {
            gSon.put("title", storyDetail.getTitle());
            gSon.put("desc", storyDetail.getDesc());
            gSon.put("cover", storyDetail.getUploadImageItem().urlToJsonObject());
            JSONArray jsonArray = new JSONArray();

            // Messages keep their list order in "msgs", and each names its role by local id only;
            // the full roles go under "roles", keyed by getJsonKey.
            for (int i = 0; i < storyWhisperList.size(); i++) {
                jsonArray.put(storyWhisperList.get(i).toJsonObject());
            }
            gSon.put("msgs", jsonArray);
            gSon.put("roles", Role.toJsonObjectList(roles));
        } catch (Exception e) {
            if (AppLogger.isLogEnabled())
                AppLogger.debugWithStack("StoryWhisper", e);
        }

        return gSon.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: the Whisper fields, then the role as a
        // Serializable, then the side as one byte.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.mRole);
        dest.writeByte(this.mIsShowInRight ? (byte) 1 : (byte) 0);
    }

    protected StoryWhisper(Parcel in) {
        super(in);
        this.mRole = (Role) in.readSerializable();
        this.mIsShowInRight = in.readByte() != 0;
    }
}
