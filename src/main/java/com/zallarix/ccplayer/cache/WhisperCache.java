/*
 * Buffers session positions and messages that arrive during a chat sync, keyed by the other
 * party's id, and flushes them in updateSession, which acts only while ChatStateProtocol reports a
 * sync. updateSession recomputes the account's unread total, orders the account's session list,
 * posts EventBus events for sessions and messages, and writes the buffers to the database.
 * setPending records the latest session and message that updateSession reports; clearPending drops
 * them, empties both buffers and ends the sync.
 */
package com.zallarix.ccplayer.cache;

import android.util.SparseArray;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSparseList;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperTyped;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPosInfo;
import com.zallarix.ccplayer.socket.core.NodeServer;
import com.zallarix.ccplayer.socket.protocol.chat.ChatStateProtocol;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.util.stats.PerfStatsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WhisperCache {
    /**
     * Created lazily by getComparator and then reused.
     */
    public WhisperCache.WhisperPosComparator comparator;
    /**
     * Session positions keyed by rId; written to the database and emptied at the end of each
     * update during a sync.
     */
    private SparseArray<WhisperPos> whisperPosMap;
    /**
     * Message lists keyed by right id; updateSession saves them but leaves them in place, and only
     * clearPending empties this map.
     */
    private SparseArray<ArrayList<Whisper>> whisperListMap;
    private WhisperPos pendingPos;
    private Whisper pendingWhisper;

    public WhisperCache() {
        whisperPosMap = new SparseArray<>(20);
        whisperListMap = new SparseArray<>(18);
    }

    SparseArray<ArrayList<Whisper>> getWhisperListMap() {
        return whisperListMap;
    }

    void putWhisperPos(WhisperPos wpos) {
        whisperPosMap.put(wpos.rId, wpos);
    }

    /**
     * Appends to the list for the message's right id, creating the list on first use; the put is
     * what stores a newly created list.
     */
    void addWhisper(Whisper whisper) {
        ArrayList<Whisper> wlist = whisperListMap.get(whisper.getRightId());
        if (wlist == null) {
            wlist = new ArrayList<Whisper>(18);
        }
        wlist.add(whisper);
        whisperListMap.put(whisper.getRightId(), wlist);
    }

    void updateSession(boolean showInChatPage, boolean forceReload, boolean resort) {
        // Outside a sync the whole update is skipped, so buffers are kept and no events are
        // posted.
        if(ChatStateProtocol.getInstance().isSyncing()) {
            if(AppLogger.isDebugEnabled())
                AppLogger.debug("HomeActivity", "sendEventBusToUpdateSession " +
                        "\u4e0b\u53d1\u7684\u79bb\u7ebf\u6d88\u606f\u603b\u6570\u91cf: " + whisperPosMap.size());

            List<WhisperPos> topWpos = null;
            // With forceReload, each unread record marked top whose session the account lacks gets
            // a placeholder session with its unread count, the current time as newest and last
            // unread time, and empty content. Placeholders go into the buffer, so they are saved
            // at the end, and into topWpos.
            if (forceReload) {
                SparseArray<WhisperPosInfo> wposInfo = AppContext.getInstance().getAccount().getUnreadCounts();
                int count = wposInfo.size();
                Account user = AppContext.getInstance().getAccount();
                WhisperPosInfo info;
                for (int i = 0; i < count; i++) {
                    info = wposInfo.valueAt(i);
                    if (info != null && info.top > 0) {
                        int userId = wposInfo.keyAt(i);
                        WhisperPos wpos = user.getWhisperPosAfterCheck(userId);
                        if (wpos == null) {
                            wpos = new WhisperPos();
                            wpos.rId = userId;
                            wpos.sType = info.sessionType;
                            wpos.top = info.top;
                            wpos.disturb = info.disturb;
                            wpos.setUnread(info.unReadMsgCount);
                            wpos.newstTime = wpos.lastUnreadtime = TimeUtils.getCurrentSeconds();
                            wpos.setContent("");
                            whisperPosMap.put(userId, wpos);
                            if (topWpos == null)
                                topWpos = new ArrayList<WhisperPos>(count);
                            topWpos.add(wpos);
                        }
                    }
                }

                if (topWpos != null && topWpos.size() > 0) {
                    // Higher top values come first; equal ones keep their order because the sort
                    // is stable.
                    Collections.sort(topWpos, new TopComparator(this));
                }
            }
            Account user = AppContext.getInstance().getAccount();
            // The total is recomputed from the sessions rather than adjusted, so it reflects
            // everything merged so far.
            int allCount = user.getUnreadMsgCountFromSessions();
            user.setUnReadMessageNum(allCount);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("HomeActivity", "sendEventBusToUpdateSession all unread count: " + allCount);
            }

            ChatStateProtocol.getInstance().cancelTimer();
            List<WhisperPos> wposList = user.getWhisperPoses();
            if (resort) {
                // Sorting happens before the placeholders are inserted, so they sit at the head of
                // the list, ahead of existing pinned sessions whatever their index.
                Collections.sort(wposList, getComparator());
            }
            if (topWpos != null) {
                wposList.addAll(0, topWpos);
            }

            // Copies the cached user's chat and top onto each type 1 session and saves only the
            // sessions that differed. For example, a session with top 0 whose user has top 2 is
            // saved and then holds 2. Placeholders take part in this loop because they were just
            // added to the list.
            if (forceReload) {
                int count = wposList.size();
                WhisperPos temp = null;
                List<WhisperPos> rows = new ArrayList<WhisperPos>(10);
                User cacheUser;
                for (int i = 0; i < count; i++) {
                    temp = wposList.get(i);
                    if (temp.sType == 1) {
                        cacheUser = CommonDataManager.getInstance().getCachedUser(temp.rId);
                        if (cacheUser != null) {
                            if (temp.disturb != cacheUser.getChat() || temp.top != cacheUser.getTop()) {
                                rows.add(temp);
                            }
                            temp.disturb = cacheUser.getChat();
                            temp.top = cacheUser.getTop();
                        }
                    }
                }
                WhisperPosDao.saveAllList(rows);
            }
            // The session list event is always posted, carrying the unread total and the pending
            // session, which may be null.
            org.greenrobot.eventbus.EventBus.getDefault().post(WhisperSessionList.of(user.getUnReadMessageNum(), pendingPos));
            // Messages are posted on a forced reload, or when the pending message belongs to the
            // open chat, is not a draft and showInChatPage is set.
            if (forceReload || (pendingWhisper != null
                    && AppContext.getInstance().getAccount().getCurrentChatId() == pendingWhisper.getRightId()
                    && !pendingWhisper.isDraft() && showInChatPage)) {
                if (forceReload) {
                    // A forced reload hands the whole buffered map to subscribers; the timing
                    // report below runs only with debug logging on.
                    WhisperSparseList whispers = new WhisperSparseList();
                    whispers.whispersByType = whisperListMap;
                    org.greenrobot.eventbus.EventBus.getDefault().post(whispers);

                    if (AppLogger.isDebugEnabled()) {
                        long attemptTimeSpan = System.currentTimeMillis() - NodeServer.lastAttemptTime;
                        long timeSpan = System.currentTimeMillis() - NodeServer.lastConnectTime;
                        if(AppLogger.isLogEnabled())
                            AppLogger.info("HomeActivity", "离线消息下发完成, 接收离线消息耗时 ： " + timeSpan + " 从下发登陆数据开始到接收离线消息结束的总耗时: " + attemptTimeSpan);

                        PerfStatsReporter.getInstance().recordTiming(4, timeSpan);
                        PerfStatsReporter.getInstance().recordTiming(7, attemptTimeSpan);
                        PerfStatsReporter.getInstance().writeReport();
                    }

                } else {
                    // A single message event is posted only for an online message whose right id
                    // is not 10001.
                    if (pendingWhisper != null && pendingWhisper.getOffline() == Whisper.ONLINE && pendingWhisper.getRightId() != 10001) {
                        WhisperTyped whisperTyped = WhisperTyped.ofType1(pendingWhisper);
                        org.greenrobot.eventbus.EventBus.getDefault().post(whisperTyped);
                    }
                }
            }


            // Positions are saved and then cleared, so a later update does not write them again;
            // messages are saved but stay buffered until clearPending.
            if (whisperPosMap.size() > 0) {
                WhisperPosDao.saveAllSparse(whisperPosMap);
                whisperPosMap.clear();
            }
            if (whisperListMap.size() > 0) {
                WhisperDao.insertOrUpdateBatch(whisperListMap);
            }
        }
    }

    public WhisperCache.WhisperPosComparator getComparator() {
        if (comparator == null) {
            comparator = new WhisperCache.WhisperPosComparator();
        }
        return comparator;
    }

    /**
     * Only stored here; updateSession reads them for the session event and for the single-message
     * check.
     */
    void setPending(WhisperPos wpos, Whisper whisper) {
        pendingPos = wpos;
        pendingWhisper = whisper;
    }

    void clearPending() {
        pendingWhisper = null;
        pendingPos = null;
        whisperPosMap.clear();
        whisperListMap.clear();
        ChatStateProtocol.getInstance().endSync();
    }

    // top sessions first (higher index first), then the rest by newest time descending
    public static class WhisperPosComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByTopAndTime((WhisperPos) lhs, (WhisperPos) rhs);
        }

        /**
         * Pinned sessions with index 2 and 5 order 5 first, and any pinned session comes before
         * any unpinned one. Two unpinned sessions with newstTime 100 and 200 order 200 first.
         * Equal keys return 0.
         */
        public int compareByTopAndTime(WhisperPos wpos1, WhisperPos wpos2) {
            if (wpos1.top > 0 && wpos2.top > 0) {
                if (wpos1.index < wpos2.index) {
                    return 1;
                } else if (wpos1.index > wpos2.index) {
                    return -1;
                } else {
                    return 0;
                }
            } else if (wpos1.top > 0 && wpos2.top == 0) {
                return -1;
            } else if (wpos1.top == 0 && wpos2.top > 0) {
                return 1;
            } else {
                if (wpos1.newstTime < wpos2.newstTime) {
                    return 1;
                } else if (wpos1.newstTime > wpos2.newstTime) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }
}
