/*
 * Parcelable event raised after a comment is posted, identifying the post, the comment and whether
 * it is the user's own. It extends BaseEB, so writeToParcel and the Parcel constructor must keep
 * the superclass data first and the three ints in matching order. CREATOR rebuilds it through
 * EBCommentSucCreator.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * 评论成功
 */
public class EBCommentSuc extends BaseEB {
    public int tId;
    public int commentId;
    public int isMyComment;

    /**
     * Sets the inherited process name to "all". The Parcel constructor skips this line and leaves
     * that field to super(in).
     */
    public EBCommentSuc() {
        mProcessName = "all";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass data first, then tId, commentId and isMyComment; the Parcel constructor reads in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.tId);
        dest.writeInt(this.commentId);
        dest.writeInt(this.isMyComment);
    }

    protected EBCommentSuc(Parcel in) {
        super(in);
        this.tId = in.readInt();
        this.commentId = in.readInt();
        this.isMyComment = in.readInt();
    }

    public static final Parcelable.Creator<EBCommentSuc> CREATOR = new EBCommentSucCreator();
}
