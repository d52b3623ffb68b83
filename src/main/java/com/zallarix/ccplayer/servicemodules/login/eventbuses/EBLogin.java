/*
 * Holds an int action code and the Intent from the screen that sent the user to sign in. getType
 * and getLoginType both read one byte field, which starts at the default login type and is
 * otherwise filled only from a Parcel. Writing to a Parcel and reading from one let the event be
 * rebuilt with its cross-process flag, account and intent, and both sides must keep the same field
 * order.
 */
package com.zallarix.ccplayer.servicemodules.login.eventbuses;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * Posted once a user has signed in. It carries the action that sent the user to sign in (the
 * last argument of LoginControlActivity.redirectIfVisitor), so the screen that asked can finish
 * that action; the callers read it as getAction, getOperateType or getFrom.
 */
public class EBLogin extends BaseEB {

    /**
     * Boxed Byte constants; assigning one to the byte field unboxes it, and LOGIN_SUCCESS is the
     * same value as LOGIN_TYPE_DEFAULT.
     */
    public static final Byte LOGIN_TYPE_DEFAULT = 0;
    public static final Byte LOGIN_SUCCESS = LOGIN_TYPE_DEFAULT;
    public static final byte TYPE_POST = 1;
    public static final byte TYPE_TIMELINE = 2;
    public static final byte TYPE_ARTICLE_COMMENT = 3;
    public static final byte TYPE_CLEAR_CACHE = 4;

    /**
     * Action codes passed as the last argument of LoginControlActivity.redirectIfVisitor and
     * returned unchanged by the getters; each is distinct, running from 1 to 34, and 0 is what a
     * plain requireLogin sends.
     */
    public static final int ACTION_SEND_POST = 1;
    public static final int ACTION_ENTER_CHAT_ROOM = 2;
    public static final int ACTION_COMMENT = 3;
    public static final int ACTION_FLOOR = 4;
    public static final int ACTION_VOTE = 5;
    public static final int ACTION_CANDY = 6;
    public static final int ACTION_SHARE_TO_DYNAMICS = 7;
    public static final int ACTION_PRAISE = 8;
    public static final int ACTION_SEND_RED_PACKET = 9;
    public static final int ACTION_SHARE_RED_PACKET = 10;
    public static final int ACTION_MAKE_FAVOR = 11;
    public static final int ACTION_SEND_CANDY = 12;
    public static final int OPERATE_POST = 13;
    public static final int OPERATE_ENTER_ROOM = 14;
    public static final int OPERATE_GROUP_ARMY_RANK = 15;
    public static final int OPERATE_REPLY = 16;
    public static final int OPERATE_FLOOR_FAVOR = 17;
    public static final int OPERATE_PRAISE = 18;
    public static final int FROM_SEND_POST = 19;
    public static final int FROM_FLOOR_REPLY = 20;
    public static final int FROM_GAME_GIFT = 21;
    public static final int FROM_GAME_HUB = 22;
    public static final int FROM_TRENDS = 23;
    public static final int FOLLOW_USER = 24;
    public static final int SHARE_TO_FRIEND = 25;
    public static final int SHARE_TO_HUB = 26;
    public static final int SHARE_TO_QQ = 27;
    public static final int SHARE_TO_WEIBO = 28;
    public static final int SHARE_TO_WX = 29;
    public static final int SHARE_TO_WX_SPACE = 30;
    public static final int COPY_LINK = 31;
    public static final int COLLECT = 32;
    public static final int GO_TO_YELLOW = 33;
    /** Joining a circle (YXCircleIntroActivity). */
    public static final int JOIN_CIRCLE = 34;

    private int action;
    private byte type = LOGIN_TYPE_DEFAULT;
    private boolean crossProcess;
    private Account account;
    private Intent intent;

    /**
     * The intent may be null, as when requireLogin asks with action 0.
     */
    public EBLogin(int action, Intent intent) {
        this.action = action;
        this.intent = intent;
    }

    public int getAction() {
        return action;
    }

    public int getOperateType() {
        return action;
    }

    public int getFrom() {
        return action;
    }

    public byte getType() {
        return type;
    }

    public byte getLoginType() {
        return type;
    }

    public Intent getIntent() {
        return intent;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public boolean isCrossProcess() {
        return crossProcess;
    }

    public void setCrossProcess(boolean crossProcess) {
        this.crossProcess = crossProcess;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields come first, then action, type, the flag as one byte, account and
        // intent, in exactly the order the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(action);
        dest.writeByte(type);
        dest.writeByte((byte) (crossProcess ? 1 : 0));
        dest.writeParcelable(account, flags);
        dest.writeParcelable(intent, flags);
    }

    protected EBLogin(Parcel in) {
        super(in);
        action = in.readInt();
        type = in.readByte();
        crossProcess = in.readByte() != 0;
        // Account is read with its own class loader so the app's Parcelable class can be found; a
        // null written earlier reads back as null.
        account = in.readParcelable(Account.class.getClassLoader());
        intent = in.readParcelable(Intent.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild the event from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<EBLogin> CREATOR = new Parcelable.Creator<EBLogin>() {
        @Override
        public EBLogin createFromParcel(Parcel source) {
            return new EBLogin(source);
        }

        @Override
        public EBLogin[] newArray(int size) {
            return new EBLogin[size];
        }
    };
}
