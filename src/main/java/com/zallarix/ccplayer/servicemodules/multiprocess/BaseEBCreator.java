/*
 * Rebuilds BaseEB instances from a parcel for BaseEB.CREATOR. The untyped Creator methods delegate
 * to typed helpers, which read back only the process name.
 */
package com.zallarix.ccplayer.servicemodules.multiprocess;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseEBCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel parcel) {
        return this.createBaseEB(parcel);
    }

    public Object[] newArray(int i) {
        return this.newBaseEBArray(i);
    }

    public BaseEB createBaseEB(Parcel parcel) {
        return new BaseEB(parcel);
    }

    public BaseEB[] newBaseEBArray(int i) {
        return new BaseEB[i];
    }
}
