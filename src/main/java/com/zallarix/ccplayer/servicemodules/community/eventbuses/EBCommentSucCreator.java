/*
 * Parcelable.Creator used by EBCommentSuc.CREATOR, delegating to the protected Parcel constructor,
 * which is reachable from this package.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBCommentSucCreator implements Parcelable.Creator<EBCommentSuc> {
    @Override
    public EBCommentSuc createFromParcel(Parcel source) {
        return new EBCommentSuc(source);
    }

    @Override
    public EBCommentSuc[] newArray(int size) {
        return new EBCommentSuc[size];
    }
}
