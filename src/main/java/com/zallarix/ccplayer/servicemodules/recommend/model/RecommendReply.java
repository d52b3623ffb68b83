/*
 * A reply row that reuses Recommend's fields unchanged, adding only its own serial id.
 */
package com.zallarix.ccplayer.servicemodules.recommend.model;

/**
 * 评论列表中的一条回复：与推荐同一结构（作者、内容、楼层在 ext 中）
 */
public class RecommendReply extends Recommend {

    private static final long serialVersionUID = 4180375529936250763L;
}
