/*
 * Parcelable.Creator behind EBCommentCount.CREATOR; it sits in the same package so it can call the
 * protected Parcel constructor.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBCommentCountCreator implements Parcelable.Creator<EBCommentCount> {
    @Override
    public EBCommentCount createFromParcel(Parcel source) {
        return new EBCommentCount(source);
    }

    @Override
    public EBCommentCount[] newArray(int size) {
        return new EBCommentCount[size];
    }
}
