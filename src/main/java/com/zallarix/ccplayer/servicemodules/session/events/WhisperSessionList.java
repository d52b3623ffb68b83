/*
 * Builds the account's whisper session list. loadSessionList copies the account's sessions, drops
 * those with rId 10001 and those with a repeated rId, and then calls arrange. arrangeAndSync folds
 * the sessions of cached fan users into one fans-group session (sType 4), inserts that group,
 * sorts with WhisperCache.WhisperPosComparator, and may request friend states for users that are
 * uncached or need refreshing. Each instance holds that list together with a type and a pos.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import android.util.SparseIntArray;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.cache.WhisperCache;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.socket.protocol.friend.FriendStateProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WhisperSessionList {
    private int type;
    private List<WhisperPos> sessionList;
    private WhisperPos pos;

    private WhisperSessionList() { }

    public static WhisperSessionList of(int type, WhisperPos pos) {
        WhisperSessionList obj = new WhisperSessionList();
        obj.type = type;
        obj.pos = pos;

        obj.sessionList = loadSessionList();

        return obj;
    }

    public static List<WhisperPos> loadSessionList() {
        List<WhisperPos> oldWhisperPoses = AppContext.getInstance().getAccount().getWhisperPoses();
        // Building a separate list means the removals and sort below leave the account's own list
        // unchanged, though the WhisperPos objects are still shared with it.
        List<WhisperPos> whisperPoses = new ArrayList<>(oldWhisperPoses.size());

        // 剔除 rId 为 10001 的会话
        whisperPoses.addAll(AppContext.getInstance().getAccount().getWhisperPoses());
        for (int i = whisperPoses.size() - 1;
            i >= 0;
            --i) {
            if (whisperPoses.get(i).rId == 10001) {
                whisperPoses.remove(i);
            }
        }
        // 剔除重复会话
        for (int i = whisperPoses.size() - 1;
            i >= 0;
            --i) {
            // An entry is dropped when any earlier entry has the same rId, so the first occurrence
            // of each rId is kept. For example, rIds [7, 3, 7] become [7, 3].
            int rId = whisperPoses.get(i).rId;
            for (int j = i - 1;
                 j >= 0;
                 --j) {
                if (rId == whisperPoses.get(j).rId) {
                    whisperPoses.remove(i);
                    break;
                }
            }
        }


        // 排序
        WhisperSessionList.arrange(whisperPoses);

        return whisperPoses;
    }

    // 注意, 此函数不执行copy操作
    public static void arrange(List<WhisperPos> whisperPoses) {
        arrangeAndSync(whisperPoses, true);
    }

    /**
     * Works on the given list in place. An empty list returns at once, so no fans-group session is
     * added to it.
     */
    public static void arrangeAndSync(List<WhisperPos> whisperPoses, boolean syncFriendState) {
        if (whisperPoses.size() == 0) {
            return;
        }

        WhisperPos fansGroupPos = null;

        /* 粉丝群 */
        // 现将已经有的粉丝群对象移除
        for (int i = 0;
             i < whisperPoses.size();
             ++i) {
            WhisperPos pos = whisperPoses.get(i);

            // 拖出已经有的粉丝群
            if (pos.sType == 4) {
                fansGroupPos = whisperPoses.remove(i);
                break;
            }
        }
        // 没有就直接创建一个
        if (fansGroupPos == null) {
            // A group left over from an earlier arrange is reused, but clearFansGroup below
            // empties it, so its members come only from this pass.
            fansGroupPos = WhisperPos.createFansGroupSession();
        }
        // 清空粉丝群, 重新填充
        fansGroupPos.clearFansGroup();

        // Holds the first index whose isTop is false, or -1 if every session is top; the fans
        // group is inserted at this index.
        int unTopStartPosition = -1;
        boolean hasFans = false;
        SparseIntArray fetchingState = null;

        for (int i = 0;
             i < whisperPoses.size();
             ++i) {
            WhisperPos pos = whisperPoses.get(i);

            if (!pos.isTop() && unTopStartPosition < 0) {
                unTopStartPosition = i;
            }

            User p;
            int rId = pos.rId;
            // Users that are missing from CommonDataManager or flagged needGetFromService are
            // queued by rId; a repeated rId just overwrites its own key.
            if ((p = CommonDataManager.getInstance().getUser(pos.rId)) == null || p
                    .needGetFromService()) {
                if (fetchingState == null) {
                    fetchingState = new SparseIntArray();
                }

                // 用于查询用户信息
                fetchingState.put(rId, rId);
            }

            if (p == null) {
                continue;
            }


            if (!p.isSystemUser() && !p.isSpecialAccount()) {
                // 粉丝会话归类
                if (p.isMyFans()) {
                    // The group is cloned from each fan session that is newer than it, so it ends
                    // up with the newest fan session's data. sType is then forced to 4 so later
                    // passes still find the group.
                    if (fansGroupPos.newstTime < pos.newstTime) {
                        fansGroupPos.clone(pos);
                    }

                    fansGroupPos.sType = 4;
                    fansGroupPos.addFansAtLast(pos);
                    hasFans = true;
                    // 从会话中删除
                    whisperPoses.remove(i);
                    // Stepping i back after the removal stops the loop from skipping the session
                    // that shifted into index i.
                    --i;
                }
            }
        }

        // 添加粉丝群消息到聊天记录
        if (unTopStartPosition >= 0 || hasFans) {

            fansGroupPos.updateUnReadNum();

            // The group goes at the first non-top index, or at the end if every session is top;
            // because Collections.sort is stable, this position holds among comparator ties.
            whisperPoses.add(unTopStartPosition >= 0 ? unTopStartPosition : whisperPoses.size(), fansGroupPos);
        }

        // N * Log(N) 算法复杂度
        Collections.sort(whisperPoses, new WhisperCache.WhisperPosComparator());

        if (syncFriendState && fetchingState != null) {
            FriendStateProtocol.getInstance().sendFriendStates(10001, fetchingState);
        }
    }

    public int getType() {
        return type;
    }

    /**
     * sysType 0 returns the stored list itself, so callers share it. Any other value returns the
     * members of the first fans-group session, or null if there is no such session.
     */
    public List<WhisperPos> getPoses(int sysType) {
        if (sysType != 0) {
            for (int j = 0;
                 j < sessionList.size();
                 ++j) {
                if (sessionList.get(j).isFansGroup()) {
                    return sessionList.get(j).getFansGroup();
                }
            }
            return null;
        }

        return sessionList;
    }

    public WhisperPos getPos() {
        return pos;
    }
}
