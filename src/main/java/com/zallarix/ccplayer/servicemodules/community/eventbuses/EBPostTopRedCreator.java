/*
 * Rebuilds EBPostTopRed from a Parcel through its protected constructor, which this same-package
 * class may call; newArray returns an array of nulls.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBPostTopRedCreator implements Parcelable.Creator<EBPostTopRed> {
    @Override
    public EBPostTopRed createFromParcel(Parcel source) {
        return new EBPostTopRed(source);
    }

    @Override
    public EBPostTopRed[] newArray(int size) {
        return new EBPostTopRed[size];
    }
}
