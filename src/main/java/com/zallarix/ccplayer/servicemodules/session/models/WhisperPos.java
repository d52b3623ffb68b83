package com.zallarix.ccplayer.servicemodules.session.models;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One session of the session list: the other side (rId, of session type sType), its latest
 * message, unread count and top/disturb settings. sType 4 is the group of fans' sessions.
 */
public class WhisperPos implements java.io.Serializable {
    public static final String FANS_GROUP_AVATAR = "";
    /** The name of the fans group's row, as the screen it opens is titled. */
    public static final String FANS_GROUP_NAME = "粉丝消息";

    public int rId;
    public int sType;
    /** A group session's group id and member uids; cleared when a push opens the session. */
    public String gidAndUids;
    public int top;
    public int disturb;
    public int index;
    public int msgType;
    public int sender;
    public int state;
    public int isDraft;
    /** seconds */
    public long newstTime;
    public long lastUnreadtime;

    private int unread;
    /**
     * Never null: it starts empty and setContent turns null into empty, so callers need no null
     * check.
     */
    private String content = "";
    /**
     * Not serialized, so a deserialized session has no builder and getContent(Context) falls back
     * to the plain string.
     */
    private transient SpannableStringBuilder stringBuilder;
    /**
     * Used only when this is the fans group. getFansGroup hands out this live list, and clone
     * never copies it.
     */
    private final List<WhisperPos> fans = new ArrayList<>();

    public static boolean isSystemUser(int uid) {
        return uid == 10000 || uid == 10001 || uid == 10003;
    }

    /**
     * Only sType is set. rId, newstTime and unread stay 0 until the caller fills them, so
     * getFormatTime is empty at first.
     */
    public static WhisperPos createFansGroupSession() {
        WhisperPos pos = new WhisperPos();
        pos.sType = 4;
        return pos;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public boolean isTop() {
        return top > 0;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Every call clears and refills the same builder and returns that one object, so a result kept
     * from an earlier call changes with the next call.
     */
    public CharSequence getContent(Context context) {
        if (stringBuilder == null) {
            return content;
        }
        stringBuilder.clear();
        return stringBuilder.append(content);
    }

    public void setStringBuilder(SpannableStringBuilder stringBuilder) {
        this.stringBuilder = stringBuilder;
    }

    /**
     * Gives an empty name when the user is not cached or has no name.
     */
    public CharSequence getName() {
        if (isFansGroup()) {
            return FANS_GROUP_NAME;
        }
        User user = CommonDataManager.getInstance().getUser(rId);
        return user == null || user.getUserName() == null ? "" : user.getUserName();
    }

    /** The time of the latest message; none (empty) while the session holds none, e.g. a fans group without fans. */
    public String getFormatTime() {
        // Seconds to milliseconds: 1,700,000,000 s becomes 1,700,000,000,000 ms. Without the long
        // multiply an int value would overflow.
        return newstTime == 0 ? "" : TimeUtils.formatTimeOrDateTime(newstTime * 1000L);
    }

    /** Takes over the session data of another session, its fans aside. */
    public void clone(WhisperPos other) {
        // gidAndUids and the string builder are not copied either; this object keeps its own.
        rId = other.rId;
        sType = other.sType;
        top = other.top;
        disturb = other.disturb;
        index = other.index;
        msgType = other.msgType;
        sender = other.sender;
        state = other.state;
        isDraft = other.isDraft;
        newstTime = other.newstTime;
        lastUnreadtime = other.lastUnreadtime;
        unread = other.unread;
        content = other.content;
    }

    public boolean isFansGroup() {
        return sType == 4;
    }

    public List<WhisperPos> getFansGroup() {
        return fans;
    }

    public void addFansAtLast(WhisperPos pos) {
        fans.add(pos);
    }

    /**
     * unread is reset with the list, so it matches what updateUnReadNum would give for no fans.
     */
    public void clearFansGroup() {
        fans.clear();
        unread = 0;
    }

    /**
     * Replaces the count rather than adding to it. Fans with unread 2 and 3 give 5.
     */
    public void updateUnReadNum() {
        int count = 0;
        for (WhisperPos pos : fans) {
            count += pos.unread;
        }
        unread = count;
    }

    public void deleteAllFans() {
        // Must run before clearFansGroup, or removeAll gets an empty list and removes nothing.
        // WhisperPos has no equals of its own, so only these very objects leave the account's
        // list.
        AppContext.getInstance().getAccount().getWhisperPoses().removeAll(fans);
        clearFansGroup();
    }

    @Override
    public String toString() {
        return "WhisperPos rId=" + rId + " sType=" + sType + " unread=" + unread + " content=" + content;
    }
}
