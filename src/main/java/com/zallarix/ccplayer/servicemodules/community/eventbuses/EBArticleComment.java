/*
 * Event describing an add or a delete of one comment on an article detail page. It pairs an action
 * code with the affected comment in public fields set through newInstance.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.CommentList;

/**
 * description:详情评论
 */

public class EBArticleComment {

    /** 添加评论 */
    public static final int ACTION_ADD = 0;
    /** 删除评论 */
    public static final int ACTION_DELETE = 1;

    /**
     * Holds ACTION_ADD (0) or ACTION_DELETE (1).
     */
    @Action public int mAction;

    public CommentList.Comment mComment;

    private EBArticleComment(@Action int action, CommentList.Comment comment) {
        mAction = action;
        mComment = comment;
    }

    public static EBArticleComment newInstance(@Action int action, CommentList.Comment comment) {
        return new EBArticleComment(action, comment);
    }

    /**
     * Marker annotation with no members, used to tag action ints.
     */
    public @interface Action { }

}
