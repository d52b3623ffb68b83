package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

/**
 * Description  发送成功/失败的事件载体EventBus
 */
@SuppressWarnings("unused")
public class EBPostSend extends BaseEB {

    /**
     * 编辑 最后一次 成功的 Recommend对象
     */
    private Recommend mPost;

    /**
     * 封装函数 构造 本类的 实例对象
     *
     * @param post 编辑 最后一次 成功的 Recommend对象
     * @return 本类的 实例对象
     */
    public static EBPostSend getInstance(Recommend post) {
        // The post is stored by reference, so later changes to it by the caller show up in this
        // event.
        EBPostSend instance = new EBPostSend();
        instance.mPost = post;
        return instance;
    }

    /**
     * @return 编辑 最后一次 成功的 Recommend对象
     */
    public Recommend getPost() {
        return mPost;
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
        // Only mPost is written, as a Serializable; Recommend must therefore be serializable, and
        // the Parcel constructor reads back this single value.
        dest.writeSerializable(this.mPost);
    }

    /**
     * 构造无参
     */
    public EBPostSend() {
    }

    /**
     * Parcel中的数据按序依次读
     */
    protected EBPostSend(Parcel in) {
        // Reads the one value written by writeToParcel; a null post written there comes back as
        // null.
        this.mPost = (Recommend) in.readSerializable();
    }

    /**
     * Parcelable的对象
     */
    public static final Parcelable.Creator<EBPostSend> CREATOR = new EBPostSendCreator();
}
