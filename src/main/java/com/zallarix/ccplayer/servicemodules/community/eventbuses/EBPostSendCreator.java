/*
 * Rebuilds EBPostSend from a Parcel through its protected constructor, which reads back the
 * serialized Recommend; newArray returns an array of nulls.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBPostSendCreator implements Parcelable.Creator<EBPostSend> {
    @Override
    public EBPostSend createFromParcel(Parcel source) {
        return new EBPostSend(source);
    }

    @Override
    public EBPostSend[] newArray(int size) {
        return new EBPostSend[size];
    }
}
