/*
 * Holds a page of role categories and roles, plus the order key for the next page. All three start
 * empty, so an instance built without those keys still has values. The getters return the live
 * lists, which the role callbacks change in place.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RoleClassify implements Serializable {

    private static final long serialVersionUID = 6002502509578115590L;

    @SerializedName("cates")
    private ArrayList<YXCategory> mCategories;// 角色分类

    @SerializedName("list")
    private ArrayList<Role> mRoles;// 角色列表

    @SerializedName("orderKey")
    private String mOrderKey;// 排序Key

    public RoleClassify() {
        mCategories = new ArrayList<>();
        mRoles = new ArrayList<>();
        mOrderKey = "";
    }

    public ArrayList<YXCategory> getCategories() {
        return mCategories;
    }

    public ArrayList<Role> getRoles() {
        return mRoles;
    }

    public String getOrderKey() {
        return mOrderKey;
    }

    public void setOrderKey(String orderKey) {
        this.mOrderKey = orderKey;
    }

    /**
     * Inserts a category with id 0 at the front of the list; each call adds another one.
     */
    public void addCreatedTab() {
        YXCategory category = new YXCategory(0, "已创建过");
        mCategories.add(0, category);

    }

    /**
     * Clears first and then appends, so passing this object's own list leaves it empty.
     */
    public void setRoles(ArrayList<Role> roles) {
        mRoles.clear();
        addRoles(roles);
    }

    public void addRoles(ArrayList<Role> roles) {
        mRoles.addAll(roles);
    }

    public void addRole(Role role) {
        mRoles.add(role);
    }

    public void addRole(int index, Role role) {
        mRoles.add(index, role);
    }

    /**
     * List.remove uses Role.equals, so it drops the first role with the same id, even if that role
     * has a different name.
     */
    public void removeRole(Role role) {
        mRoles.remove(role);
    }
}
