/*
 * Adapts a User to the contacts-list item contract: most item getters and setters map onto User
 * fields, for example id to uid, vip to plusV and subtext to number, while search type, count,
 * tag, group type, count text and top return fixed zero or empty values and their setters do
 * nothing. It adds a group id, a name-initial string with its numeric id, and a selection state.
 * It is also Parcelable, with the Parcel constructor and writeToParcel sharing one field order on
 * top of User's own parceling.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;

@SuppressLint({ "ParcelCreator", "ParcelCreator" })
public class GoodFriend extends User implements IContactsItemModel {

	private static final long serialVersionUID = -2800148561005265724L;

	private int        mId;                    // 用户ID
    private int        mGid;                    // 所在分组id,500为好友
    private String     mAlpha = "";                    // 中文姓名首字母字符串
    private int        mAlphabet;                // 中文姓名首字母对应的ID值
    private int mSelectedType = 0;               // 是否选中

    public static final int GID_FRIEND = 500;

    public GoodFriend() {
    }

    /**
     * 从Parcel中获取用户数据
     *
     * @param in
     */
    protected GoodFriend(Parcel in) {
    	// User's part must be read first, then these seven values in the exact order writeToParcel
    	// writes them; changing one side without the other misreads every later field.
    	super(in);
    	
    	// setId stores into uid, the value writeToParcel took from getId().
    	setId(in.readInt());
    	// gid is stored directly, so the relation that super(in) read is kept.
    	mGid = in.readInt();
    	setType(in.readInt());
    	setOther(in.readString());
    	setAlpha(in.readString());
    	setAlphabet(in.readInt());
    	mSelectedType = in.readInt();

	}

    // Copies a fixed list of User fields; fields not named here keep their defaults, and the
    // avatar PicUrl is copied through setImageUrl.
    public GoodFriend(User user) {
        setUid(user.getUid());
        setTop(user.getTop());
        setChat(user.getChat());
        setUserRemark(user.getUserRemark());
        setPlusV(user.getPlusV());
        setImageUrl(user.getAvatarPicUrl());
        setCity(user.getCity());
        setAcct(user.getAcct());
        setWjacct(user.getWjacct());
        setNickname(user.getNickname());
        setSex(user.getSex());
        setNumber(user.getNumber());
        setAvatar(user.getAvatar());
        setPhone(user.getPhone());
        setProvince(user.getProvince());
        setManifesto(user.getManifesto());
        setLocation(user.getLocation());
        setRelation(user.getRelation());
    }

    // Same copy as the User constructor, applied to an existing object; fields not named keep
    // their current values.
    @SuppressWarnings("unchecked")
	public void initGoodFriend(User user) {
        setUid(user.getUid());
        setTop(user.getTop());
        setChat(user.getChat());
        setUserRemark(user.getUserRemark());
        setPlusV(user.getPlusV());
        setImageUrl(user.getAvatarPicUrl());
        setCity(user.getCity());
        setAcct(user.getAcct());
        setWjacct(user.getWjacct());
        setNickname(user.getNickname());
        setSex(user.getSex());
        setNumber(user.getNumber());
        setAvatar(user.getAvatar());
        setPhone(user.getPhone());
        setProvince(user.getProvince());
        setManifesto(user.getManifesto());
        setLocation(user.getLocation());
        setRelation(user.getRelation());
    }

    //VVV 获取 中文姓名首字母对应的ID值
	public int getAlphabet() {
		return mAlphabet;
	}

    //VVV 设置 中文姓名首字母对应的ID值
	public void setAlphabet(int alphabet) {
		this.mAlphabet = alphabet;
	}

    @Override
    public String toString() {
        return "GoodFriend [id=" + getId() + ", gid=" + getGid() + ", type=" + getType() + ", other=" + getOther() + ", alpha=" + getAlpha() + ", alphabet="
                + getAlphabet() + ", chat=" + getChat() + ", selectedType=" + getSelectedType() + ", remark=" + getRemark() + ", uid="
                + getUid() + ", nick=" + getNickname() + ", number=" + getNumber() + "]";
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public void setSearchType(int type) {
    }

    @Override
    public int getId() {
        return getUid();
    }

    @Override
    public void setId(int id) {
        setUid(id);
    }

    // When no PicUrl is set it builds one from the avatar string; that fallback is not stored, so
    // every such call returns a new object.
    @Override
    public PicUrl getImageUrl() {
        PicUrl picUrl = getAvatarPicUrl();
        if(picUrl == null) {
            picUrl = new PicUrl(getAvatar());
        }
        return picUrl;
    }

    @Override
    public void setImageUrl(PicUrl url) {
        setAvatarPicUrl(url);
    }

    // The title comes from getUserName, while setTitleText writes the nickname.
    @Override
    public String getTitleText() {
        return getUserName();
    }

    @Override
    public void setTitleText(String title) {
        setNickname(title);
    }

    @Override
    public String getSubText() {
        return getNumber();
    }

    @Override
    public void setSubText(String subText) {
        setNumber(subText);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public int getVip() {
        return getPlusV();
    }

    @Override
    public void setVip(int vip) {
        setPlusV(vip);
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public void setCount(int count) {
    }

    @Override
    public void setGroupType(int type) {
    }

    // Sort keys: key 1 is always empty, key 2 the initial id as decimal text, key 3 the initial
    // string and key 4 the user name.
    @Override
    public String getSortObject1() {
        return "";
    }

    @Override
    public String getSortObject2() {
        // For example an alphabet of 12 gives the string "12".
        return String.valueOf(getAlphabet());
    }

    @Override
    public String getSortObject3() {
        // setAlpha can store null, so null is turned into an empty string here.
        return getAlpha() == null ? "" : getAlpha();
    }

    @Override
    public String getSortObject4() {
        return getUserName();
    }

    @Override
    public void setSortObject1(int sortObject1) {
    }

    @Override
    public void setSortObject2(int sortObject2) {
        setAlphabet(sortObject2);
    }

    @Override
    public void setSortObject3(String sortObject3) {
        setAlpha(sortObject3);
    }

    @Override
    public void setSortObject4(String sortObject4) {
        setNickname(sortObject4);
    }

    public int getGid() {
        return mGid;
    }

    // Relation is set to the same value, so setGid(500) leaves both gid and relation at 500.
    public void setGid(int gid) {
        setRelation(gid);
        this.mGid = gid;
    }

    @Override
    public String getCountText() {
        return "";
    }

    @Override
    public int getATop() {
        return 0;
    }

    @Override
    public int getSelectedType() {
        return this.mSelectedType;
    }

    @Override
    public void setSelectedType(int type) {
        this.mSelectedType = type;
    }

    public String getAlpha() {
        return mAlpha;
    }

    public void setAlpha(String alpha) {
        this.mAlpha = alpha;
    }

    @Override
    public String getPendant() {
        // mPendant is a field declared in User.
        return mPendant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// User's fields go first, then id, gid, type, other, alpha, alphabet and selection state,
    	// matching the Parcel constructor.
    	super.writeToParcel(dest, flags);
    	
    	dest.writeInt(getId());
    	dest.writeInt(getGid());
    	dest.writeInt(getType());
    	dest.writeString(getOther());
    	dest.writeString(getAlpha());
    	dest.writeInt(getAlphabet());
    	dest.writeInt(mSelectedType);
    }
    
    // Rebuilds instances through the Parcel constructor; newArray just allocates an empty array of
    // the requested size.
    public static final Parcelable.Creator<GoodFriend> CREATOR = new Parcelable.Creator<GoodFriend>() {

		@Override
		public GoodFriend createFromParcel(Parcel source) {
			return new GoodFriend(source);
		}

		@Override
		public GoodFriend[] newArray(int size) {
			return new GoodFriend[size];
		}
    };

}
