/*
 * Gson-mapped, Serializable wrapper that reads a "comments" array into a list of PwComment,
 * starting empty when the key is absent.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PwCommentWrapper implements Serializable {

    private static final long serialVersionUID = 2516399120187863022L;

    @SerializedName("comments")
    private ArrayList<PwComment> mComments = new ArrayList<PwComment>();

    public ArrayList<PwComment> getComments() {
        return mComments;
    }

    /**
     * Replaces the list reference rather than copying the items, so it may also set null.
     */
    public void setComments(ArrayList<PwComment> comments) {
        this.mComments = comments;
    }
}
