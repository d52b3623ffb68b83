/*
 * Rebuilds EBPostTop from a Parcel through its protected constructor, which this same-package
 * class may call; newArray returns an array of nulls.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBPostTopCreator implements Parcelable.Creator<EBPostTop> {
    @Override
    public EBPostTop createFromParcel(Parcel source) {
        return new EBPostTop(source);
    }

    @Override
    public EBPostTop[] newArray(int size) {
        return new EBPostTop[size];
    }
}
