/*
 * Models a comment list read by Gson. Each comment carries its text, its target, an optional
 * quoted reply and details of the source article. The nested SourceInfo, ToCommentInfo and
 * ToComment classes are private and reached only through Comment's getters, which fall back to
 * placeholders when those objects are null. Display text is built into transient spannables
 * through EmotionManager on first request and cached per comment, so later content changes are not
 * shown and the caches are not kept by Java serialization.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.util.AgreementTextUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentList implements Serializable {

    private static final long serialVersionUID = -8539021424956840263L;
    @SerializedName("comments")
    private ArrayList<Comment> mComments = new ArrayList<Comment>();


    public ArrayList<Comment> getComments() {
        return mComments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.mComments = comments;
    }

    /**
     * Non-static inner class: every instance holds a reference to its enclosing CommentList, which
     * Java serialization writes along with it.
     */
    public class Comment implements Serializable {

        private static final long serialVersionUID = 5777343960521852878L;
        @SerializedName("id")
        private int mId;
        @SerializedName("fromUid")
        private int mFromUid;
        @SerializedName("type")
        private int mType;
        @SerializedName("rid")
        private int mRid;
        @SerializedName("content")
        private String mContent = "";
        @SerializedName("createTime")
        private long mCreateTime;
        @SerializedName("hasFavorId")
        private int mIsFavor;
        @SerializedName("favorCount")
        private int mFavorCount;
        @SerializedName("sourceInfo")
        private SourceInfo mSourceInfo = new SourceInfo();
        @SerializedName("toCommentInfo")
        private ToCommentInfo mToCommentInfo = new ToCommentInfo();
        @SerializedName("collectid")
        private int mCollectId;
        /**
         * Returned by getToId and kept apart from getToUid, which reads the reply target from
         * toCommentInfo.
         */
        @SerializedName("toId")
        private int toId;

        public boolean isSeeAll() {
            return isSeeAll;
        }

        public void setSeeAll(boolean seeAll) {
            isSeeAll = seeAll;
        }

        /**
         * Client-side expand state; unlike the spannable caches it is not transient.
         */
        private boolean isSeeAll=false;

        private transient SpannableString mToSpannableString;

        private transient SpannableStringBuilder mSpannableString;

        /**
         * Returns null only when getToContent() is null; a missing toCommentInfo gives "" and
         * still builds. It joins the name and content, for example "Ann" and "hi" give "Ann：hi",
         * and puts a UserSpan for getToUid() over characters 0 to 3. The Context passed on the
         * first call is the one kept in the cached span.
         */
        public SpannableString getToSpannableString(Context context) {
            if (getToContent() == null) {
                return null;
            }
            if (mToSpannableString == null) {
                mToSpannableString = new SpannableString(EmotionManager.buildSpannableDefault(getToName() + "：" + getToContent(),
                        false));
                mToSpannableString.setSpan(new AgreementTextUtil.UserSpan(context, getToUid(), getToName(), ""), 0, getToName().length(),
                        SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return mToSpannableString;
        }

        /**
         * Built on first call; a later setContent does not rebuild it.
         */
        public SpannableStringBuilder getSpannableString() {
            if (mSpannableString == null) {
                mSpannableString = EmotionManager.buildSpannableDefault(getContent(), false);
            }
            return mSpannableString;
        }

        /**
         * 评论id
         */
        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        /**
         * 评论者id
         */
        public int getFromUid() {
            return mFromUid;
        }

        public void setFromUid(int fromUid) {
            this.mFromUid = fromUid;
        }

        /**
         * 回复的uid
         */
        public int getToId() {
            return toId;
        }

        public void setToId(int toId) {
            this.toId = toId;
        }

        /**
         * 评论类型
         */
        public int getType() {
            return mType;
        }

        public void setType(int type) {
            this.mType = type;
        }

        /**
         * 评论对象id
         */
        public int getRid() {
            return mRid;
        }

        public void setRid(int rid) {
            this.mRid = rid;
        }

        /**
         * 评论内容
         */
        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        /**
         * 创建时间
         */
        public long getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(long createTime) {
            this.mCreateTime = createTime;
        }

        /**
         * 点赞数量
         */
        public int getFavorCount() {
            return mFavorCount;
        }

        public void setFavorCount(int favorCount) {
            // Negative counts are clamped, so a decrement that passes -1 stores 0.
            this.mFavorCount = (favorCount < 0) ? 0 : favorCount;
        }

        /**
         * 文章标题
         */
        public String getSourceTitle() {

            // 该文章已被删除
            return (mSourceInfo == null) ? "该文章已被删除" : mSourceInfo.mTitle;
        }

        /**
         * 文章图片
         */
        public PicUrl getSourcePicUrl() {
            // Null when source info is absent, so callers must handle a missing picture.
            return (mSourceInfo == null) ? null : mSourceInfo.getPicUrl();
        }


        /**
         * 文章链接
         */
        public String getSourceUrl() {
            return (mSourceInfo == null) ? "" : mSourceInfo.mUrl;
        }

        /**
         * 视频链接
         */
        public String getPlayLink() {
            return (mSourceInfo == null) ? "" : mSourceInfo.getPlayLink();
        }


        /**
         * Gives 1 when source info is absent, the same case in which getSourceTitle returns the
         * deleted-article text; otherwise gives the payload's sourceDelete, 0 by default.
         */
        public int getSourceDelete() {
            return (mSourceInfo == null) ? 1 : mSourceInfo.sourceDelete;
        }

        /**
         * 回复人uid
         */
        public int getToUid() {
            // 0 when there is no reply info.
            return (mToCommentInfo == null) ? 0 : mToCommentInfo.mToUid;
        }

        /**
         * 回复人名字
         */
        public String getToName() {
            // Prefers a non-empty remark over the nickname, so remark "" and nickname "Bo" give
            // "Bo"; "" when there is no reply info.
            return (mToCommentInfo == null) ? "" : TextUtils.isEmpty(mToCommentInfo.mToRemark) ? mToCommentInfo.mToNickName : mToCommentInfo.mToRemark;
        }

        /**
         * 回复内容
         */
        public String getToContent() {
            // "" when reply info is absent; otherwise the quoted comment's content, which defaults
            // to "".
            return (mToCommentInfo == null) ? "" : mToCommentInfo.getComment();
        }

        /**
         * 是否点赞
         */
        public boolean isFavor() {
            // Any positive hasFavorId counts as favored; 0 or a negative value does not.
            return mIsFavor > 0;
        }

        public void setIsFavor(int isFavor) {
            mIsFavor = isFavor;
        }

        /**
         * 收藏id
         */
        public int getCollectId() {
            return mCollectId;
        }

        public void setCollectId(int collectId) {
            mCollectId = collectId;
        }
    }

    /**
     * Read only through Comment's source getters.
     */
    private class SourceInfo implements Serializable {
        private static final long serialVersionUID = 8230610788572076727L;
        @SerializedName("title")
        private String mTitle = "";
        @SerializedName("img")
        private String mImg = "";

        /**
         * 访问文章的链接
         */
        @SerializedName("url")
        private String mUrl = "";

        /**
         * Builds the wrapper from mImg with PicUrl.newPicUrl on first call and caches it in
         * mPicUrl.
         */
        public PicUrl getPicUrl() {

            if (mPicUrl == null) {
                mPicUrl = PicUrl.newPicUrl(mImg);
            }

            return mPicUrl;

        }

        /**
         * 播放地址
         */
        @SerializedName("playLink")
        private String mPlayLink = "";

        public String getPlayLink() {
            return mPlayLink;
        }

        public void setPlayLink(String playLink) {
            this.mPlayLink = playLink;
        }

        @SerializedName("sourceDelete")
        private int sourceDelete;
        private PicUrl mPicUrl;
    }

    private class ToCommentInfo implements Serializable {
        private static final long serialVersionUID = 3127959079835286070L;
        @SerializedName("toUid")
        private int mToUid;
        @SerializedName("toNickname")
        private String mToNickName = "";
        @SerializedName("toRemark")
        private String mToRemark = "";
        @SerializedName("toComment")
        private ToComment mToComment = new ToComment();

        public String getComment() {
            return mToComment.mContent;
        }
    }

    private class ToComment implements Serializable {
        private static final long serialVersionUID = 206340343887136830L;
        @SerializedName("content")
        private String mContent = "";
    }

}
