/*
 * Parcelable.Creator behind EBDelTComment.CREATOR, calling the protected Parcel constructor from
 * within the same package.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

final class EBDelTCommentCreator implements Parcelable.Creator<EBDelTComment> {
    @Override
    public EBDelTComment createFromParcel(Parcel source) {
        return new EBDelTComment(source);
    }

    @Override
    public EBDelTComment[] newArray(int size) {
        return new EBDelTComment[size];
    }
}
