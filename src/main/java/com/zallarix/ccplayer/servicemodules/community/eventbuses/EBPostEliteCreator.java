/*
 * Rebuilds EBPostElite from a Parcel through its protected constructor, which this same-package
 * class may call; newArray returns an array of nulls.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBPostEliteCreator implements Parcelable.Creator<EBPostElite> {
    @Override
    public EBPostElite createFromParcel(Parcel source) {
        return new EBPostElite(source);
    }

    @Override
    public EBPostElite[] newArray(int size) {
        return new EBPostElite[size];
    }
}
