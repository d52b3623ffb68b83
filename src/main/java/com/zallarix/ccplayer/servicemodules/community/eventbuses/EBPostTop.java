/*
 * Carries a post's top change as a BaseEB: the post id, the top value and a toast flag that
 * defaults to true. writeToParcel flattens it and CREATOR rebuilds it, reading the fields in the
 * same order after the BaseEB part.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * Description 帖子置顶操作的事件载体EventBus
 */

public class EBPostTop extends BaseEB {

    public int tId;

    public int top;

    public boolean mIsToastModulesDesc = true;

    public static final Parcelable.Creator<EBPostTop> CREATOR = new EBPostTopCreator();

    public EBPostTop() {
    }

    protected EBPostTop(Parcel in) {
        super(in);
        this.tId = in.readInt();
        this.top = in.readInt();
        // The flag travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        this.mIsToastModulesDesc = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.tId);
        dest.writeInt(this.top);
        dest.writeByte(this.mIsToastModulesDesc ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
