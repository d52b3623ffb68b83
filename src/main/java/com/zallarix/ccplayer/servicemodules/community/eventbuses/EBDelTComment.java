/*
 * Parcelable BaseEB event for deleting a comment, carrying the post id, an own-comment flag, the
 * comment id and an item id. The four-argument getInstance delegates to the five-argument one with
 * process name "main". Other callers can name the process directly or through the String
 * constructor. writeToParcel and the Parcel constructor keep the superclass data first, then the
 * four ints in matching order.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * 准备删除消息
 */

public class EBDelTComment extends BaseEB {
    public int tId;
    public int isMyComment;
    public int commentId;
    public int itemId;

    /**
     * Defaults the target process to "main".
     */
    public static EBDelTComment getInstance(int tId, int isMyComment, int commentId, int itemId) {
        return getInstance(tId, isMyComment, commentId, itemId, "main");
    }

    public static EBDelTComment getInstance(int tId, int isMyComment, int commentId, int itemId, String processName) {
        EBDelTComment ebDelTComment = new EBDelTComment();
        ebDelTComment.tId = tId;
        ebDelTComment.isMyComment = isMyComment;
        ebDelTComment.commentId = commentId;
        ebDelTComment.itemId = itemId;
        ebDelTComment.mProcessName = processName;
        return ebDelTComment;
    }

    /**
     * Leaves the process name at BaseEB's default. Use getInstance or the String constructor to
     * set one.
     */
    public EBDelTComment() {
    }

    public EBDelTComment(String processName) {
        mProcessName = processName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.tId);
        dest.writeInt(this.isMyComment);
        dest.writeInt(this.commentId);
        dest.writeInt(this.itemId);
    }

    protected EBDelTComment(Parcel in) {
        super(in);
        this.tId = in.readInt();
        this.isMyComment = in.readInt();
        this.commentId = in.readInt();
        this.itemId = in.readInt();
    }

    public static final Parcelable.Creator<EBDelTComment> CREATOR = new EBDelTCommentCreator();
}
