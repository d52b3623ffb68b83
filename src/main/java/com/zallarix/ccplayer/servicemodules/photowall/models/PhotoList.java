/*
 * Gson-mapped, Serializable model for a titled list of photos, read from the JSON keys "title" and
 * "pics". The list starts empty, so getData never returns null unless JSON sets it to null.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 画板对象
 */
public class PhotoList implements Serializable {

    private static final long serialVersionUID = 3515051837206715286L;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("pics")
    private ArrayList<YellowPhoto> mPics = new ArrayList<YellowPhoto>();

    public PhotoList() {
    }
    
    /**
     * Copies the caller's photos into a new ArrayList, so later adds or removes on the caller's
     * list don't change this one.
     */
    public PhotoList(ArrayList<YellowPhoto> photos) {
    	mPics = new ArrayList<YellowPhoto>(photos);
    }
    
    public String getTitle() {
        return mTitle;
    }

    public ArrayList<YellowPhoto> getData() {
        return mPics;
    }
}
