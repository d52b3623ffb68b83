/*
 * Keeps unsent comment text in memory in two levels, keyed first by trend id and then by the id of
 * the comment being replied to, with the outer map created on the first save.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.util.SparseArray;

class CommentDraftCache {

    private SparseArray<SparseArray<String>> drafts;

    /**
     * Does nothing when sent is true; a second save for the same trend and comment pair overwrites
     * the first.
     */
    void saveDraft(boolean sent, int trendsId, int parentCommentId, String text) {
        if (!sent) {
            if (this.drafts == null) {
                this.drafts = new SparseArray(10);
            }
            if (this.drafts.get(trendsId) == null) {
                this.drafts.put(trendsId, new SparseArray());
            }
            ((SparseArray) this.drafts.get(trendsId)).put(parentCommentId, text);
        }
    }

    void removeDraft(int trendsId, int commentId) {
        if (this.drafts != null && this.drafts.get(trendsId) != null) {
            ((SparseArray) this.drafts.get(trendsId)).remove(commentId);
        }
    }

    public String getDraft(int trendsId, int commentId) {
        // Returns null when nothing is stored for either the trend or the comment id.
        return (this.drafts == null || this.drafts.get(trendsId) == null) ? null : (String) ((SparseArray) this.drafts.get(trendsId)).get(commentId);
    }
}
