/*
 * Parcelable event carrying the id of a deleted post so it can travel as a BaseEB. getInstance
 * sets the id. writeToParcel writes the superclass data and then the id, and the Parcel
 * constructor reads them back in that order when EBDelPostCreator calls it.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * description:deletePost
 */

public class EBDelPost extends BaseEB {
    private int mId;

    public static EBDelPost getInstance(int id) {
        EBDelPost delPost = new EBDelPost();
        delPost.mId = id;
        return delPost;
    }

    public EBDelPost() {
    }

    public int getId() {
        return mId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mId);
    }

    protected EBDelPost(Parcel in) {
        super(in);
        this.mId = in.readInt();
    }

    public static final Parcelable.Creator<EBDelPost> CREATOR = new EBDelPostCreator();
}
