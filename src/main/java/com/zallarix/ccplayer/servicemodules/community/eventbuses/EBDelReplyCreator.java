/*
 * Parcelable.Creator behind EBDelReply.CREATOR, delegating to the protected Parcel constructor in
 * this package.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBDelReplyCreator implements Parcelable.Creator<EBDelReply> {
    @Override
    public EBDelReply createFromParcel(Parcel source) {
        return new EBDelReply(source);
    }

    @Override
    public EBDelReply[] newArray(int size) {
        return new EBDelReply[size];
    }
}
