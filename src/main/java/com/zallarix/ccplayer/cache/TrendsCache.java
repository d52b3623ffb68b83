/*
 * Session cache for trend comments, favors and read article ids. Comments are kept per trend id in
 * a map of lists, alongside a parallel map of pending comments and two favor lists. The add and
 * put methods create the collections lazily. The save methods persist each collection through
 * AppCache, skipping visitor accounts. Read ids are loaded lazily and kept as strings. clear
 * empties the four comment and favor collections but leaves readIds alone.
 */
package com.zallarix.ccplayer.cache;

import android.annotation.SuppressLint;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.util.cache.AppCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @ClassName: TrendsCache
 * @Description: 朋友圈缓存
 */
@SuppressLint("UseSparseArrays")
class TrendsCache {

    private HashMap<Integer, ArrayList<TrendsComment>> comments = new HashMap<Integer, ArrayList<TrendsComment>>(); // 评论
    private HashMap<Integer, ArrayList<TrendsComment>> pendingComments = new HashMap<Integer, ArrayList<TrendsComment>>(); // 待删评论
    private ArrayList<TrendsFavor> favors = new ArrayList<TrendsFavor>(); // 赞
    private ArrayList<TrendsFavor> pendingFavors = new ArrayList<TrendsFavor>(); // 赞

    private ArrayList<String> readIds; // 文章ID || 本地持久化

    void saveComments() {
        if (!AppContext.getInstance().getAccount().isVisitor()) {
            AppCache.saveTrendsComments(comments);
        }
    }

    /**
     * Skips a comment already in the list, matching by equals. The put at the end is needed so
     * that a newly created list is registered under tid.
     */
    void addComment(TrendsComment comment, int tid) {
        if (comments == null) {
            comments = new HashMap<Integer, ArrayList<TrendsComment>>();
        }
        ArrayList<TrendsComment> trendComments = comments.get(tid);
        if (trendComments == null) {
            trendComments = new ArrayList<TrendsComment>();
            trendComments.add(comment);
        } else {
            if (!trendComments.contains(comment)) {
                trendComments.add(comment);
            }
        }
        comments.put(tid, trendComments);
    }

    /**
     * Unlike addComment, this does not remove duplicates. When a key is absent, the caller's list
     * object is stored as-is, so later additions also change that list. A null map throws
     * NullPointerException when entrySet is called.
     */
    void mergeComments(HashMap<Integer, ArrayList<TrendsComment>> map) {
        if (comments == null) {
            comments = new HashMap<Integer, ArrayList<TrendsComment>>();
        }
        Set<Map.Entry<Integer, ArrayList<TrendsComment>>> entrySet = map.entrySet();
        for (Map.Entry<Integer, ArrayList<TrendsComment>> entry : entrySet) {
            ArrayList<TrendsComment> c = comments.get(entry.getKey());
            if (c == null) {
                comments.put(entry.getKey(), entry.getValue());
            } else {
                c.addAll(entry.getValue());
            }
        }
    }

    /**
     * Appends without removing duplicates, and stores the given list by reference when trendsId
     * has no entry yet.
     */
    void putComments(int trendsId, ArrayList<TrendsComment> list) {
        if (comments == null) {
            comments = new HashMap<Integer, ArrayList<TrendsComment>>();
        }
        ArrayList<TrendsComment> item = comments.get(trendsId);
        if (item == null) {
            comments.put(trendsId, list);
        } else {
            item.addAll(list);
        }
    }

    /**
     * Always returns a new list holding the non-null comments for tId that are not in exList. A
     * null exList excludes nothing, and an unknown tId gives an empty list.
     */
    ArrayList<TrendsComment> getCommentsExcluding(ArrayList<TrendsComment> exList, int tId) {
        ArrayList<TrendsComment> result = new ArrayList<TrendsComment>();
        if (comments != null && !comments.isEmpty()) {
            ArrayList<TrendsComment> trendComments = getComments().get(tId);
            for (int i = 0; trendComments != null && i < trendComments.size(); ++i) {
                TrendsComment comment = trendComments.get(i);
                if (comment != null && (exList == null || !exList.contains(comment))) {
                    result.add(comment);
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when the list for tId held an element equal to com. Only that first equal
     * element is removed.
     */
    boolean removeComment(TrendsComment com, int tId) {
        boolean result = false;
        if (comments != null && !comments.isEmpty()) {
            ArrayList<TrendsComment> trendComments = comments.get(tId);
            if (trendComments != null) {
                result = trendComments.remove(com);
            }
        }
        return result;
    }

    void savePendingComments() {
        if (!AppContext.getInstance().getAccount().isVisitor()) {
            AppCache.saveTrendsDeletedComments(pendingComments);
        }
    }

    /**
     * Even a null com leaves an empty list registered under tId, because the put runs whatever the
     * check decides.
     */
    void addPendingComment(TrendsComment com, int tId) {
        if (pendingComments == null) {
            pendingComments = new HashMap<Integer, ArrayList<TrendsComment>>();
        }
        ArrayList<TrendsComment> list = pendingComments.get(tId);
        if (list == null) {
            list = new ArrayList<TrendsComment>();
        }
        if (com != null && !list.contains(com)) {
            list.add(com);
        }
        pendingComments.put(tId, list);
    }

    boolean removePendingComment(TrendsComment com, int tId) {
        boolean result = false;
        if (pendingComments != null && !pendingComments.isEmpty()) {
            ArrayList<TrendsComment> list = pendingComments.get(tId);
            if (list != null) {
                result = list.remove(com);
            }
        }
        return result;
    }

    void putPendingComments(int tId, ArrayList<TrendsComment> list) {
        if (pendingComments == null) {
            pendingComments = new HashMap<Integer, ArrayList<TrendsComment>>();
        }
        ArrayList<TrendsComment> item = pendingComments.get(tId);
        if (item == null) {
            pendingComments.put(tId, list);
        } else {
            item.addAll(list);
        }
    }

    void saveFavors() {
        if (!AppContext.getInstance().getAccount().isVisitor()) {
            AppCache.saveTrendsFavors(favors);
        }
    }

    /**
     * Null favors and favors already present, matched by equals, are not added.
     */
    void addFavor(TrendsFavor favor) {
        if (favors == null) {
            favors = new ArrayList<TrendsFavor>();
        }
        if (!favors.contains(favor) && favor != null) {
            favors.add(favor);
        }
    }

    /**
     * Returns the first favor whose trend id matches, or null when none matches.
     */
    TrendsFavor getFavor(int trendsId) {
        TrendsFavor result = null;
        if (favors != null) {
            for (int i = 0; i < favors.size(); ++i) {
                TrendsFavor favor = favors.get(i);
                if (favor != null && favor.getTrendsId() == trendsId) {
                    return favor;
                }
            }
        }
        return result;
    }

    void savePendingFavors() {
        if (!AppContext.getInstance().getAccount().isVisitor()) {
            AppCache.saveTrendsDeletedFavors(pendingFavors);
        }
    }

    void addPendingFavor(TrendsFavor favor) {
        if (pendingFavors == null) {
            pendingFavors = new ArrayList<TrendsFavor>();
        }
        if (favor != null && !pendingFavors.contains(favor)) {
            pendingFavors.add(favor);
        }
    }

    /**
     * The parameter shadows the favors field, so only the caller's list is changed. For favors
     * [A(trend 5, uid 9), B(trend 5, own uid)] and pendingFavors holding trend 5, A is skipped
     * because its uid differs, B is removed, and the method returns true at once.
     */
    boolean removeOwnFavors(ArrayList<TrendsFavor> favors) {
        boolean result = false;
        if (favors != null && !favors.isEmpty()) {
            if (pendingFavors != null && !pendingFavors.isEmpty()) {
                for (int i = 0; i < favors.size(); ++i) {
                    TrendsFavor favor = favors.get(i);
                    for (int j = 0; favor != null && j < pendingFavors.size(); ++j) {
                        TrendsFavor ownFavor = pendingFavors.get(j);
                        if (ownFavor != null && (favor.getTrendsId() == ownFavor.getTrendsId())
                                && (favor.getUid() == AppContext.getInstance().getAccount().getUid())) {
                            // 只移除第一个匹配的自己的赞
                            favors.remove(favor);
                            return true;
                        }
                    }
                }
            }
        }
        return result;
    }

    void clear() {
        if (comments != null) {
            comments.clear();
        }
        if (favors != null) {
            favors.clear();
        }
        if (pendingFavors != null) {
            pendingFavors.clear();
        }
        if (pendingComments != null) {
            pendingComments.clear();
        }
    }

    void loadReadIds() {
        readIds = AppCache.getReadArticleIds();
        if (readIds == null) {
            readIds = new ArrayList<String>();
        }
    }

    /**
     * Loads the ids on first use. An id such as 42 is matched as the string "42".
     */
    boolean hasReadId(int id) {
        if (readIds == null) {
            loadReadIds();
        }
        return readIds.contains(String.valueOf(id));
    }

    /**
     * Adds the id at most once. Calling hasReadId first also makes sure readIds is loaded before
     * the add.
     */
    void markIdRead(int id) {
        if (!hasReadId(id)) {
            readIds.add(String.valueOf(id));
        }
    }

    /**
     * Unlike the other save methods, this one does not check for a visitor account.
     */
    void saveReadIds() {
        AppCache.saveReadArticleIds(readIds);
    }

    HashMap<Integer, ArrayList<TrendsComment>> getComments() {
        return comments;
    }

    HashMap<Integer, ArrayList<TrendsComment>> getPendingComments() {
        return pendingComments;
    }

    ArrayList<TrendsFavor> getFavors() {
        return favors;
    }

    ArrayList<TrendsFavor> getPendingFavors() {
        return pendingFavors;
    }

    /**
     * Replaces the map reference; the caller's map becomes the live cache.
     */
    void setComments(HashMap<Integer, ArrayList<TrendsComment>> comments) {
        this.comments = comments;
    }

    void setPendingComments(HashMap<Integer, ArrayList<TrendsComment>> pendingComments) {
        this.pendingComments = pendingComments;
    }

}
