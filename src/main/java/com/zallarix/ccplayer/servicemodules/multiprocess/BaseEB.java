/*
 * Parcelable event base whose only payload is a target process name, so an event can travel inside
 * a Message bundle between processes. It also holds the message codes for registering and
 * unregistering a reply Messenger.
 */
package com.zallarix.ccplayer.servicemodules.multiprocess;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseEB implements Parcelable {

    static final int MSG_REGISTER_MESSENGER = 1000;
    static final int MSG_UNREGISTER_MESSENGER = 2000;

    /**
     * The messenger service reads this to pick recipients. It defaults to "main", and the value
     * "all" there means every registered process.
     */
    protected String mProcessName = "main";


    public BaseEB() {

    }

    protected BaseEB(Parcel in) {
        mProcessName = in.readString();
    }

    String getProcessName() {
        return mProcessName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mProcessName);
    }

    public static final Creator<BaseEB> CREATOR = new BaseEBCreator();
}
