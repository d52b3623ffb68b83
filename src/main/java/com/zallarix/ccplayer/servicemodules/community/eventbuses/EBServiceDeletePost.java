/*
 * Parcelable event that carries a local post id across processes, written on top of BaseEB's
 * parcel fields.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * description: 删除未发送成功的本地帖子（跨进程发到主进程）
 */
public class EBServiceDeletePost extends BaseEB {
    private int mSId;

    public EBServiceDeletePost(int sId) {
        mSId = sId;
    }

    public int getSId() {
        return mSId;
    }

    /**
     * Writes the superclass fields first and the id last. The Parcel constructor reads them in the
     * same order, and the two must stay aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.mSId);
    }

    protected EBServiceDeletePost(Parcel in) {
        super(in);
        this.mSId = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild the event from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<EBServiceDeletePost> CREATOR = new Parcelable.Creator<EBServiceDeletePost>() {
        @Override
        public EBServiceDeletePost createFromParcel(Parcel source) {
            return new EBServiceDeletePost(source);
        }

        @Override
        public EBServiceDeletePost[] newArray(int size) {
            return new EBServiceDeletePost[size];
        }
    };
}
