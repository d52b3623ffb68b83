/*
 * Parcelable BaseEB event naming a reply to delete by post id, comment id and reply id. The no-arg
 * constructor sets the process name to "all". writeToParcel and the Parcel constructor keep the
 * superclass data first, then the three ids in matching order.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * 准备删除消息
 */

public class EBDelReply extends BaseEB {
    public int tId;
    public int commentId;
    public int replyId;

    public EBDelReply() {
        mProcessName = "all";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.tId);
        dest.writeInt(this.commentId);
        dest.writeInt(this.replyId);
    }

    /**
     * Rebuilds the event without running the no-arg constructor, so the process name is left to
     * super(in).
     */
    protected EBDelReply(Parcel in) {
        super(in);
        this.tId = in.readInt();
        this.commentId = in.readInt();
        this.replyId = in.readInt();
    }

    public static final Parcelable.Creator<EBDelReply> CREATOR = new EBDelReplyCreator();
}
