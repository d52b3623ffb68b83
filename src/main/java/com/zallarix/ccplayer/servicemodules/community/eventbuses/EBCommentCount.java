/*
 * Parcelable event reporting a change in a post's comment count, so it can be passed as a BaseEB.
 * getInstance fills the post id, the own-comment flag and the count. writeToParcel and the Parcel
 * constructor move the three ints in the same order, and CREATOR rebuilds instances through
 * EBCommentCountCreator.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * 帖子评论数增加的EB
 */
public class EBCommentCount extends BaseEB {
    public int tId;
    public int isMyComment;
    public int count;

    public static EBCommentCount getInstance(int tId, int isMyComment, int count) {
        EBCommentCount ebCommentCount = new EBCommentCount();
        ebCommentCount.tId = tId;
        ebCommentCount.isMyComment = isMyComment;
        ebCommentCount.count = count;
        return ebCommentCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No superclass data is written here and the Parcel constructor reads none, so the stream
     * holds exactly tId, isMyComment and count, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tId);
        dest.writeInt(this.isMyComment);
        dest.writeInt(this.count);
    }

    public EBCommentCount() {
    }

    protected EBCommentCount(Parcel in) {
        this.tId = in.readInt();
        this.isMyComment = in.readInt();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<EBCommentCount> CREATOR = new EBCommentCountCreator();
}
