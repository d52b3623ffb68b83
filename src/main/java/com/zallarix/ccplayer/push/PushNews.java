package com.zallarix.ccplayer.push;

import com.zallarix.ccplayer.servicemodules.RedPoint;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A news pushed over the socket (PushProtocol): its action tells what happened (11-14 discovery,
 * 21-35 and 91 community replies, 61-63 and 71-72 the other message groups), ext carries the
 * entity. The red point counts of the types the actions fall into are kept here.
 */
public class PushNews implements Serializable {
    private static final long serialVersionUID = 1L;

    public int entityId;
    public int action;
    public int badge;
    public String alert;
    public String sound;
    public int fromUid;
    public String fromName;
    public int toUid;
    public String toName;
    public String content;
    public int sourceId;
    public int parentId;
    public String parentName;
    public int sessionType;

    /**
     * Shared by every instance. It is read and written only inside the synchronized static
     * methods, under the class lock.
     */
    private static final Map<Integer, Integer> redPoints = new HashMap<>();

    public static PushNews newPushNewsOnAction(int action) {
        // Returns null for an action with no red point type, so callers can drop pushes they don't
        // know.
        return redPointType(action) < 0 ? null : new PushNews();
    }

    /** The red point type an action counts for, -1 for an action the app doesn't know. */
    static int redPointType(int action) {
        // Actions 0 and 1 count as type 0.
        if (action == 0 || action == 1) {
            return 0;
        } else if (action >= 11 && action <= 14) {
            return 3;
        } else if ((action >= 21 && action <= 35) || action == 91) {
            return 1;
        } else if (action >= 61 && action <= 63) {
            return 2;
        } else if (action == 71 || action == 72) {
            return 4;
        }
        return -1;
    }

    public static synchronized void initRedPointCounts() {
        for (int type = 0; type <= 4; type++) {
            // Seeds types 0 to 4 from the counts RedPoint holds, so counting resumes from the
            // saved values.
            redPoints.put(type, RedPoint.getRedPointCount(type));
        }
    }

    public static synchronized Map<Integer, Integer> getRedPointsMap() {
        // Returns a copy, so callers can read or iterate it outside the lock and cannot change the
        // shared counts.
        return new HashMap<>(redPoints);
    }

    /** Counts the news for its type and returns the new count of that type. */
    public static synchronized int handleRedPointCount(PushNews push) {
        int type = redPointType(push.action);
        Integer count = redPoints.get(type);
        // Each news adds its badge, and at least 1. For example, badge 0 adds 1 and badge 3 adds
        // 3.
        int next = (count == null ? 0 : count) + Math.max(push.badge, 1);
        redPoints.put(type, next);
        return next;
    }

    public int getUnreadTiebaMsgCount() {
        // Type 1 holds the community reply counts.
        Integer count = getRedPointsMap().get(1);
        return count == null ? 0 : count;
    }

    /** Reads the entity fields from the ext JSON object; a malformed ext leaves them unset. */
    public void initExt(String ext) {
        try {
            // A null ext throws a NullPointerException here and a malformed one throws a
            // JSONException. Both happen before any field is assigned, so the fields keep their
            // values.
            JSONObject json = new JSONObject(ext);
            // entityId keeps its current value when the key is absent. The other fields fall back
            // to 0 or "".
            entityId = json.optInt("entityId", entityId);
            fromUid = json.optInt("fromUid");
            fromName = json.optString("fromName");
            toUid = json.optInt("toUid");
            toName = json.optString("toName");
            content = json.optString("content");
            sourceId = json.optInt("sourceId");
            parentId = json.optInt("parentId");
            parentName = json.optString("parentName");
            sessionType = json.optInt("sessionType");
            sound = json.optString("sound");
        } catch (JSONException | NullPointerException e) {
            // no entity data
        }
    }

    @Override
    public String toString() {
        return "PushNews action=" + action + " entityId=" + entityId + " alert=" + alert;
    }
}
