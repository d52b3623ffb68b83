/*
 * Parcelable BaseEB event sent after candy is given to a post, carrying the post id, the candy
 * count and a sent flag. getInstance fills the three ints. writeToParcel writes the superclass
 * data and then tId, candyCount and isSendCandy, which the Parcel constructor reads back in the
 * same order when EBPostCandyCreator calls it.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * 送糖成功
 */

public class EBPostCandy extends BaseEB {
    public int tId;
    public int candyCount;

    public int isSendCandy;

    public static EBPostCandy getInstance(int tId, int candyCount, int isSendCandy) {
        EBPostCandy ebPostCandy = new EBPostCandy();
        ebPostCandy.tId = tId;
        ebPostCandy.candyCount = candyCount;
        ebPostCandy.isSendCandy = isSendCandy;
        return ebPostCandy;
    }

    /**
     * Leaves the process name at BaseEB's default, since getInstance sets none.
     */
    public EBPostCandy() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.tId);
        dest.writeInt(this.candyCount);
        dest.writeInt(this.isSendCandy);
    }

    protected EBPostCandy(Parcel in) {
        super(in);
        this.tId = in.readInt();
        this.candyCount = in.readInt();
        this.isSendCandy = in.readInt();
    }

    public static final Parcelable.Creator<EBPostCandy> CREATOR = new EBPostCandyCreator();
}
