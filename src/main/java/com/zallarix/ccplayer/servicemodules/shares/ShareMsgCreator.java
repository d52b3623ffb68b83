/*
 * Rebuilds a ShareMsg from a Parcel through its Parcel constructor, and allocates ShareMsg arrays
 * of the requested size filled with null.
 */
package com.zallarix.ccplayer.servicemodules.shares;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of ShareMsg.
 */
class ShareMsgCreator implements Parcelable.Creator<ShareMsg> {

    @Override
    public ShareMsg createFromParcel(Parcel in) {
        return new ShareMsg(in);
    }

    @Override
    public ShareMsg[] newArray(int size) {
        return new ShareMsg[size];
    }
}
