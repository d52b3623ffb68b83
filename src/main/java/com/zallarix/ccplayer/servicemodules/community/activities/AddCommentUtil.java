package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.models.HtmlResult;
import com.zallarix.ccplayer.servicemodules.database.TcDraftTable;
import com.zallarix.util.cache.AppCache;

/**
 * Keeps the editor's content as a draft: posts (type 0) by community id, replies by topic id.
 */
class AddCommentUtil {

    static void autoSaveDraft(WebCommunityPublishActivity activity, int type, HtmlResult htmlResult, int tId, int gId) {
        // Any type other than 0 is keyed by topic id, but only type 1 is marked in TcDraftTable.
        int rid = type == 0 ? gId : tId;
        // The activity's draft and the HTML draft are stored under the same rid.
        activity.saveDraft(rid);
        AppCache.saveHtmlDraft(rid, htmlResult);
        if (type == 1) {
            // A reply's row is marked 1: a draft is kept.
            TcDraftTable.insert(tId, 1);
        }
    }
}
