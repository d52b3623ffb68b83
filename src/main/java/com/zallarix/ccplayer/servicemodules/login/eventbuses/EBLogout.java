/*
 * Sign-out event holding two booleans, success and a cross-process flag, that can be written to a
 * Parcel and rebuilt from one; of sets success, while the no-argument constructor leaves both
 * false.
 */
package com.zallarix.ccplayer.servicemodules.login.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * Posted when the user signs out (success false: the user asked for it; LogoutProtocol posts the
 * server's answer).
 */
public class EBLogout extends BaseEB {

    private boolean success;
    private boolean crossProcess;

    public static EBLogout of(boolean success) {
        EBLogout logout = new EBLogout();
        logout.success = success;
        return logout;
    }

    public EBLogout() {
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Reads the same field as isSuccess under a second name.
     */
    public boolean isLogoutSuccess() {
        return success;
    }

    public boolean isCrossProcess() {
        return crossProcess;
    }

    public void setCrossProcess(boolean crossProcess) {
        this.crossProcess = crossProcess;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean is one byte, 1 or 0, written after the superclass fields and read back in
        // this order, with any non-zero byte read as true.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeByte((byte) (crossProcess ? 1 : 0));
    }

    protected EBLogout(Parcel in) {
        super(in);
        success = in.readByte() != 0;
        crossProcess = in.readByte() != 0;
    }

    public static final Parcelable.Creator<EBLogout> CREATOR = new Parcelable.Creator<EBLogout>() {
        @Override
        public EBLogout createFromParcel(Parcel source) {
            return new EBLogout(source);
        }

        @Override
        public EBLogout[] newArray(int size) {
            return new EBLogout[size];
        }
    };
}
