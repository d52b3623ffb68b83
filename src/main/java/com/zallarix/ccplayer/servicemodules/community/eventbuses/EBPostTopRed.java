/*
 * Carries a post's top-red change, the post id and the top value, as a BaseEB that writeToParcel
 * flattens and CREATOR rebuilds.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * Description 帖子推红操作的事件载体EventBus
 */

public class EBPostTopRed extends BaseEB {

    /**
     * 帖子id
     */
    public int tId;

    /**
     * 推红 / 取消
     */
    public int top;

    public EBPostTopRed() {
    }

    public static final Parcelable.Creator<EBPostTopRed> CREATOR = new EBPostTopRedCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, then tId and top. The Parcel constructor reads them in this
        // same order, so reordering only one side would swap the two values.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.tId);
        dest.writeInt(this.top);
    }

    protected EBPostTopRed(Parcel in) {
        super(in);
        this.tId = in.readInt();
        this.top = in.readInt();
    }
}
