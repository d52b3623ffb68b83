/*
 * Parcelable.Creator behind EBDelPost.CREATOR, calling the protected Parcel constructor from
 * within the same package.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBDelPostCreator implements Parcelable.Creator<EBDelPost> {
    @Override
    public EBDelPost createFromParcel(Parcel source) {
        return new EBDelPost(source);
    }

    @Override
    public EBDelPost[] newArray(int size) {
        return new EBDelPost[size];
    }
}
