/*
 * Parcelable BaseEB event saying a post or floor no longer exists. type holds TYPE_NOT_POST (1) or
 * TYPE_NOT_FLOOR (2), and id names the missing item. The public fields are set by the sender, and
 * writeToParcel and the Parcel constructor keep the superclass data first, then type and id.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * description:不存在的消息
 */

public class EBNotExist extends BaseEB {
/**
 * 文章不存在
 */
    public static final int TYPE_NOT_POST = 1;
    /**
     * 回复不存在
     */
    public static final int TYPE_NOT_FLOOR = 2;
    public int type;
    public int id;

    public EBNotExist() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.id);
    }

    protected EBNotExist(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<EBNotExist> CREATOR = new EBNotExistCreator();
}
