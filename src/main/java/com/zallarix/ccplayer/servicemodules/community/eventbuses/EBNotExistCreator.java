/*
 * Parcelable.Creator behind EBNotExist.CREATOR, delegating to the protected Parcel constructor in
 * this package.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBNotExistCreator implements Parcelable.Creator<EBNotExist> {
    @Override
    public EBNotExist createFromParcel(Parcel source) {
        return new EBNotExist(source);
    }

    @Override
    public EBNotExist[] newArray(int size) {
        return new EBNotExist[size];
    }
}
