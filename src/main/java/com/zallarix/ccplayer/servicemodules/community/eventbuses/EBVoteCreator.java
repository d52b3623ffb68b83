/*
 * Rebuilds EBVote from a Parcel through its protected constructor, which this same-package class
 * may call; newArray returns an array of nulls.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBVoteCreator implements Parcelable.Creator<EBVote> {
    @Override
    public EBVote createFromParcel(Parcel source) {
        return new EBVote(source);
    }

    @Override
    public EBVote[] newArray(int size) {
        return new EBVote[size];
    }
}
