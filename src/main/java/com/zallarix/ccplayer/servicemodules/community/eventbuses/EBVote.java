/*
 * Carries the Recommend of a post whose vote has ended, as a BaseEB. writeToParcel flattens it and
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

/**
 * Description 帖子投票结束的事件载体EventBus
 */

public class EBVote extends BaseEB {

    private Recommend mVotePost;

    public Recommend getVotePost() {
        return mVotePost;
    }

    public static EBVote getInstance(Recommend votePost) {
        EBVote instance = new EBVote();
        instance.mVotePost = votePost;
        return instance;
    }

    /**
     * @return 描述当前对象中的特殊对象
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 实现Parcelable的writeToParcel方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The post is written by Java serialization, so Recommend must be Serializable; a null
        // post is written too and reads back as null.
        dest.writeSerializable(this.mVotePost);
    }

    /**
     * 构造无参
     */
    public EBVote() {
    }

    /**
     * Parcel中的数据按序依次读
     */
    protected EBVote(Parcel in) {
        // Reads the superclass part first to match the write order, then the serialized post.
        super(in);
        this.mVotePost = (Recommend) in.readSerializable();
    }

    /**
     * Parcelable的对象
     */
    public static final Parcelable.Creator<EBVote> CREATOR = new EBVoteCreator();
}
