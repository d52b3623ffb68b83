/*
 * Holds a post's elite change (board id, post id, elite string and earlier board id) as a BaseEB.
 * writeToParcel flattens it and CREATOR rebuilds it through the Parcel constructor.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * Description 帖子加精操作的事件载体EventBus
 */

public class EBPostElite extends BaseEB {

    /**
     * 版块id
     */
    public int id;

    /**
     * 帖子id
     */
    public int tId;

    /**
     * 加精/去精
     */
    public String elite;

    /**
     * 加精之前, 精所属的板块 id
     */
    public int oldId;

    /**
     * Parcelable
     */
    public static final Parcelable.Creator<EBPostElite> CREATOR = new EBPostEliteCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first, and the fields follow in the exact order the
        // Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeInt(this.tId);
        dest.writeString(this.elite);
        dest.writeInt(this.oldId);
    }

    public EBPostElite() {
    }

    protected EBPostElite(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.tId = in.readInt();
        // A null elite written by writeString comes back as null here.
        this.elite = in.readString();
        this.oldId = in.readInt();
    }
}
