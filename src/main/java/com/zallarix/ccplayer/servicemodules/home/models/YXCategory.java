/*
 * Models a category or topic tab that Gson parses from JSON, shared by the tab and game-category
 * interfaces it implements. When name is empty, getName derives it from a shortened full name and
 * stores the result. The icon PicUrl is created on the first request. The selected and new flags
 * are client-side state, and equality and hashing use only the id.
 */
package com.zallarix.ccplayer.servicemodules.home.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

public class YXCategory extends BaseCategoryModel implements OnGameCategory {

    private static final long serialVersionUID = 503658007047115221L;

    /**
     * Filled from topicName, or from title when that key is used instead.
     */
    @SerializedName(value = "topicName",alternate = {"title"})
    private String mFullName = "";

    public String getFullName() {
        return mFullName;
    }

    @SerializedName("id")
    private int id;

    @SerializedName("cateid")
    private int mCateId;

    public int getCateId(){
        return mCateId;
    }

    public void setCateId(int pCategoryId){
        this.mCateId = pCategoryId;
    }

    /**
     * Stays -1 when JSON has no isclips and is returned unchanged as the cate type.
     */
    @SerializedName("isclips")
    protected int mIsClips = -1;

    public int getIsClips(){
        return mIsClips;
    }

    public void setIsClips(int pIsClips){
        this.mIsClips = pIsClips;
    }


    @SerializedName("name")
    private String name = "";

    @SerializedName("orderId")
    private int mOrderId;

    public YXCategory() {

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean isSelected = false;
    private boolean isNew = false;

    public YXCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public YXCategory(String name) {
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getCountDesc() {
        return "";
    }

    @Override
    public int getCateType() {
        return mIsClips;
    }

    private PicUrl mIconPicUrl;

    @Override
    public PicUrl getPics() {
        if(mIconPicUrl==null){
            mIconPicUrl = PicUrl.newPicUrl(mIcon);
        }
        return mIconPicUrl;
    }

    @Override
    public int getKey() {
        return getId();
    }

    @SerializedName("icon")
    private String mIcon = "";

    @SerializedName("topicType")
    private int topicType;

    @Override
    public String getName() {
        if(TextUtils.isEmpty(name)){
            // Full names longer than 6 characters keep their first 5 plus "..." (for example
            // "ABCDEFGH" becomes "ABCDE..."); 6 or fewer are kept whole. The result is stored in
            // name, so later calls skip this branch.
            if(mFullName.length()>6){
                name = mFullName.substring(0,5)+"...";
            }else{
                name = mFullName;
            }
        }
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean setOld() {
        // Clears the new flag and reports whether it was set, so a caller can act only on the
        // first clear.
        if (isNew) {
            isNew = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YXCategory category = (YXCategory) o;

        // Only the id is compared; name, full name, cateId and the flags are ignored, matching
        // hashCode.
        if (id != category.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
