/*
 * Gson-mapped page of user results: "list" holds the users, "allCount" a count string and
 * "orderKey" the cursor that the repository sends to request the next page. An empty orderKey
 * after a load means there are no further pages.
 */
package com.zallarix.ccplayer.servicemodules.fans.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FansList implements Serializable{
    private static final long serialVersionUID = -8851447472897968716L;

    @SerializedName("list")
    private ArrayList<User> mUsers = new ArrayList<User>();


    @SerializedName("allCount")
    private String mCount="";

    @SerializedName("orderKey")
    private String mOrderKey = "";

    /**
     * Returns the live list, not a copy; the adapter and addFanToTop both work on this same
     * object.
     */
    public ArrayList<User> getUsers() {
        return mUsers;
    }

    /**
     * Appends, so successive pages accumulate in the one list.
     */
    public void addAll(ArrayList<User> users) {
        mUsers.addAll(users);
    }

    public void clear() {
        mUsers.clear();
    }


    /**
     * Replaces the list object itself, so anything already holding the previous list, such as an
     * adapter built over getUsers(), keeps the old one.
     */
    public void setUsers(ArrayList<User> users) {
        mUsers = users;
    }

    public String getOrderKey() {
        return this.mOrderKey;
    }

    public void setOrderKey(String key) {
        this.mOrderKey = key;
    }


    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }
}
