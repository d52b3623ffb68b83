/*
 * Parcelable.Creator behind EBPostCandy.CREATOR, calling the protected Parcel constructor from
 * within the same package.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBPostCandyCreator implements Parcelable.Creator<EBPostCandy> {
    @Override
    public EBPostCandy createFromParcel(Parcel source) {
        return new EBPostCandy(source);
    }

    @Override
    public EBPostCandy[] newArray(int size) {
        return new EBPostCandy[size];
    }
}
