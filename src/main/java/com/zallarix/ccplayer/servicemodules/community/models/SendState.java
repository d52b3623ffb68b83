/*
 * Wraps the status code of a send and maps it to user-facing text and to a reduced local state.
 * getDesc returns a string resource for codes 2 to 5, and an empty string for success, sending or
 * any other code.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.util.AppInfoUtil;
import com.google.gson.annotations.SerializedName;
import com.jiajiu.yxdm.R;

import java.io.Serializable;

public class SendState implements Serializable{

    /**
     * 序列Id
     */
    private static final long serialVersionUID = -228527829879643620L;

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_SEND_ING = 1;
    
    public static final int CODE_SEND_FAIL = 2;

    public static final int CODE_SENSITIVE = 3;

    public static final int CODE_VIDEO_TOO_LARGE = 4;

    public static final int CODE_VIDEO_COMPRESS_FAIL = 5;

    /**
     * These states share the values 1 to 3 with CODE_SEND_ING, CODE_SEND_FAIL and CODE_SENSITIVE,
     * which is why capping a code yields them.
     */
    public static final int LOADING_LOCAL_STATE = 1;

    public static final int FAIL_LOCAL_STATE = 2;

    public final static int ALERT_LOCAL_STATE = 3;

    @SerializedName("code")
    private int mCode;

    public String getDesc() {
        String desc = "";
        switch (mCode) {
            case CODE_SEND_FAIL:
                desc = AppInfoUtil.getString2(R.string.click_re_post);
                break;
            case CODE_SENSITIVE:
                desc = AppInfoUtil.getString2(R.string.sensitive_content_re_edit);
                break;
            case CODE_VIDEO_TOO_LARGE:
                desc = AppInfoUtil.getString2(R.string.video_too_large_re_edit);
                break;
            case CODE_VIDEO_COMPRESS_FAIL:
                desc = AppInfoUtil.getString2(R.string.video_compress_fail_re_edit);
                break;
        }

        return desc;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    /**
     * Codes up to 3 pass through and larger ones become ALERT_LOCAL_STATE. Example: code 4, video
     * too large, gives 3, while code 1 gives LOADING_LOCAL_STATE. Negative codes pass through
     * uncapped.
     */
    public int getHtml5LocalState() {
        return Math.min(mCode, ALERT_LOCAL_STATE);
    }
}
